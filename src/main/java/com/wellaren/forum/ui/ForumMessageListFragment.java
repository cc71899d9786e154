package com.wellaren.forum.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.liste.diyet2.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.model.ForumMessage;

/**
 * A box's messages, page by page: the next loads at the list's end, until a short page.
 */
public final class ForumMessageListFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	ApplicationContext app;
	Long moduleId;
	String boxId;
	int page = 0;
	int pageSize = 5;
	ProgressBar progressBar;
	ListView listView;
	ForumMessageCardAdapter adapter;
	View footerView;
	boolean hasMore = true;
	private MessageLoadTask loadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ApplicationContext) getActivity().getApplicationContext();
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		boxId = getArguments().getString("ARG_BOX_ID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.forum_message_list, container, false);
		progressBar = v.findViewById(R.id.progress);
		listView = v.findViewById(R.id.list);
		footerView = new ProgressBar(getActivity());
		footerView.setVisibility(View.GONE);
		if (hasMore) {
			listView.addFooterView(footerView, null, false);
		}
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		updateTitle();
		if (adapter == null) {
			loadNextPage();
		} else {
			listView.setAdapter(adapter);
		}
		return v;
	}

	private void loadNextPage() {
		if (hasMore && (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
			loadTask = new MessageLoadTask(this);
			loadTask.execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (adapter != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ForumMessage message = (ForumMessage) parent.getItemAtPosition(position);
		Bundle args = new Bundle();
		args.putString("ARG_MESSAGE_ID", message.id);
		args.putString("ARG_BOX_ID", boxId);
		args.putLong("ARG_MODULE_ID", moduleId);
		ForumMessageFragment messageFragment = new ForumMessageFragment();
		messageFragment.setArguments(args);
		((MainActivity) getActivity()).open(messageFragment);
	}

	void showFooterLoading() {
		footerView.setVisibility(View.VISIBLE);
	}

	void disableLoadMore() {
		hasMore = false;
	}

	void updateTitle() {
		getActivity().setTitle("inbox".equals(boxId) ? R.string.messages : R.string.conversations);
	}

	void updateMenu() {
		getActivity().supportInvalidateOptionsMenu();
	}
}
