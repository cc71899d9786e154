/*
 * Builds the account card for ForumAccountFragment: a header showing the signed-in user's name and
 * avatar, or a generic title, above a list of action rows chosen from the fragment account's
 * sign-in state, permissions and sign-up flag. Each row is a ForumAccountItemCard holding a label,
 * an action string and an icon resource. The row binder copies those values onto the label, value
 * and icon views of the row layout. The theme's primary background colour picks a dark or light
 * layout for the rows.
 */
package com.wellaren.forum.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liste.diyet2.R;

import it.gmariotti.cardslib.library.a.e_2;
import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.prototypes.g;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountCard extends a_2 {

	final ForumAccountFragment forumAccountFragment;
	/**
	 * Replaced by a fresh list each time c() runs, so it only holds the rows from the latest
	 * build.
	 */
	private List<g> items;

	public ForumAccountCard(final ForumAccountFragment forumAccountFragment, Context context)
	{
		super(context);
		this.forumAccountFragment = forumAccountFragment;

	}

	@Override
	protected List<g> c()
	{
		// The list is rebuilt from the account's current state on every call. For example, a
		// signed-out account with signUpEnabled "1" yields SIGNIN then SIGNUP. A signed-in account
		// allowed both messages and conversations yields MESSAGE, CONVERSATION, PROFILE, SIGNOUT
		// in that order.
		items = new ArrayList<g>();

		if (!this.forumAccountFragment.account.isSignedIn())
		{
			ForumAccountItemCard signInItem = new ForumAccountItemCard(this);
			signInItem.label = this.forumAccountFragment.getString(R.string.sign_in);
			// Sign-in, sign-up and sign-out share one icon resource, so the action string is what
			// tells those rows apart.
			signInItem.action = "SIGNIN";
			signInItem.iconRes = R.drawable.ic_person_grey600_18dp;

			items.add(signInItem);
		}

		// sign-up is offered only when the forum configuration flag is "1"
		if (!this.forumAccountFragment.account.isSignedIn()
				&& this.forumAccountFragment.account.config != null
				&& this.forumAccountFragment.account.config.signUpEnabled != null
				&& this.forumAccountFragment.account.config.signUpEnabled.equals("1"))
		{
			// A null config, a null flag or any value other than exactly "1" leaves this row out.
			ForumAccountItemCard signUpItem = new ForumAccountItemCard(this);
			signUpItem.label = this.forumAccountFragment.getString(R.string.sign_up);
			signUpItem.action = "SIGNUP";
			signUpItem.iconRes = R.drawable.ic_person_grey600_18dp;

			items.add(signUpItem);
		}

		if (this.forumAccountFragment.account.isSignedIn() && this.forumAccountFragment.account.canViewMessages())
		{
			ForumAccountItemCard messageItem = new ForumAccountItemCard(this);
			messageItem.label = this.forumAccountFragment.getString(R.string.messages);
			messageItem.action = "MESSAGE";
			messageItem.iconRes = R.drawable.ic_message_grey600_18dp;

			items.add(messageItem);
		}

		if (this.forumAccountFragment.account.isSignedIn() && this.forumAccountFragment.account.canViewConversations())
		{
			ForumAccountItemCard conversationItem = new ForumAccountItemCard(this);
			conversationItem.label = this.forumAccountFragment.getString(R.string.conversations);
			conversationItem.action = "CONVERSATION";
			conversationItem.iconRes = R.drawable.ic_message_grey600_18dp;

			items.add(conversationItem);
		}

		if (this.forumAccountFragment.account.isSignedIn())
		{
			ForumAccountItemCard profileItem = new ForumAccountItemCard(this);
			profileItem.label = this.forumAccountFragment.getString(R.string.profile);
			profileItem.action = "PROFILE";
			profileItem.iconRes = R.drawable.ic_account_circle_grey600_48dp;

			items.add(profileItem);
		}

		if (this.forumAccountFragment.account.isSignedIn())
		{
			ForumAccountItemCard signOutItem = new ForumAccountItemCard(this);
			signOutItem.label = this.forumAccountFragment.getString(R.string.sign_out);
			signOutItem.action = "SIGNOUT";
			signOutItem.iconRes = R.drawable.ic_person_grey600_18dp;

			items.add(signOutItem);
		}

		return items;
	}

	@Override
	protected void b()
	{
		// b() does nothing but call the inherited o().
		o();
	}

	@Override
	public int d()
	{
		// Only the exact string "DARK" selects the dark row layout. Every other value falls back
		// to the light one.
		if (this.forumAccountFragment.app.preferences.theme.PrimaryBgColor.equals("DARK"))
		{
			return R.layout.forum_account_cardwithlist_item_dark;
		}
		else
		{
			return R.layout.forum_account_cardwithlist_item_light;
		}
	}

	@Override
	protected e_2 a()
	{
		AccountHeaderCard header = new AccountHeaderCard(v);
		// Signed-out users, and signed-in users with an empty name, get the generic account title
		// with no avatar URL set.
		if (this.forumAccountFragment.account.isSignedIn() && !TextUtils.isEmpty(this.forumAccountFragment.account.user.name))
		{
			header.title = this.forumAccountFragment.account.user.name;
			header.avatarUrl = this.forumAccountFragment.account.user.avatarUrl;
		}
		else
		{
			header.title = this.forumAccountFragment.getString(R.string.account);
		}

		return header;
	}

	@Override
	public View a(g row, View view)
	{
		TextView title = view.findViewById(R.id.row_label);
		TextView value = view.findViewById(R.id.row_value);
		ImageView icon = view.findViewById(R.id.icon);

		// The cast holds because c() only ever adds ForumAccountItemCard rows.
		ForumAccountItemCard item = (ForumAccountItemCard) row;

		title.setText(item.label);
		value.setText(item.value);
		icon.setImageResource(item.iconRes);
		// Every icon gets the same tint, whichever theme is active: alpha 200 of 255 over RGB 60,
		// 178, 239.
		icon.setColorFilter(Color.argb(200, 60, 178, 239));
		return view;
	}
}
