package com.wellaren.forum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.model.AppAccount;
import com.wellaren.task.BackgroundTask;

import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.prototypes.g;

/**
 * A forum module's screen: the account card, rebuilt from the forum each time it shows.
 */
public final class ForumAccountFragment extends Fragment implements a_2.OnRowClickListener {
	ApplicationContext app;
	AppAccount account;
	private long moduleId;
	private LinearLayout cardFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		account = app.accounts.getAccount(moduleId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cardFrame = new LinearLayout(getActivity());
		cardFrame.setOrientation(LinearLayout.VERTICAL);
		return cardFrame;
	}

	@Override
	public void onResume() {
		super.onResume();
		load(false);
	}

	/** Refreshes the account, or signs it out, then shows the card. */
	private void load(final boolean signOut) {
		new BackgroundTask() {
			@Override
			protected Object doInBackground() {
				return signOut ? app.accounts.signOut(moduleId) : app.accounts.refresh(moduleId);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (isAdded()) {
					ForumAccountCard card = new ForumAccountCard(ForumAccountFragment.this, getActivity());
					card.b();
					card.render(cardFrame, ForumAccountFragment.this);
				}
			}
		}.execute();
	}

	@Override
	public void onRowClick(g row) {
		String action = ((ForumAccountItemCard) row).action;
		if (action.equals("SIGNIN") || action.equals("SIGNUP")) {
			Intent intent = new Intent(getActivity(), ForumSignInActivity.class);
			intent.putExtra("ARG_MODULE_ID", moduleId);
			intent.putExtra("ARG_SIGNUP", action.equals("SIGNUP"));
			startActivity(intent);
		} else if (action.equals("MESSAGE") || action.equals("CONVERSATION")) {
			Bundle args = new Bundle();
			args.putLong("ARG_MODULE_ID", moduleId);
			args.putString("ARG_BOX_ID", action.equals("MESSAGE") ? "inbox" : "conversations");
			ForumMessageListFragment list = new ForumMessageListFragment();
			list.setArguments(args);
			((MainActivity) getActivity()).open(list);
		} else if (action.equals("SIGNOUT")) {
			load(true);
		}
	}
}
