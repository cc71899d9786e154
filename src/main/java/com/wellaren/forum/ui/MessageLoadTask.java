/*
 * Background task that loads the next page of forum messages for ForumMessageListFragment and
 * updates that fragment's list when it finishes. The owner's page counter, page size and adapter
 * are shared state: page only advances on success, and the adapter is created on the first
 * successful load and appended to afterwards. A short page stops further paging. Failures show the
 * owner's progress view in place of the list, plus a toast with the service message or a standard
 * error.
 */
package com.wellaren.forum.ui;

import android.view.View;
import android.widget.Toast;

import com.wellaren.data.model.ForumMessage;
import com.wellaren.util.ErrorLogger;
import com.wellaren.task.BackgroundTask;
import com.wellaren.manager.ServiceResult;
import com.liste.diyet2.R;

import java.util.List;

final class MessageLoadTask extends BackgroundTask {
	final ForumMessageListFragment owner;

	MessageLoadTask(final ForumMessageListFragment owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Requests page number page + 1 with the owner's page size. For example, page 0 and size 20
	 * ask for page 1 of 20 items. Any exception is logged and turned into a null result.
	 */
	private ServiceResult<List<ForumMessage>> fetchMessages()
	{
		ServiceResult<List<ForumMessage>> result = null;

		try
		{
			result = this.owner.app.accounts.getMessages(this.owner.moduleId, this.owner.boxId, this.owner.page + 1, this.owner.pageSize);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
		return result;
	}

	@Override
	protected void onPreExecute()
	{
		// The full-screen progress bar is hidden because loading is shown in the list footer
		// instead.
		this.owner.progressBar.setVisibility(View.GONE);
		this.owner.showFooterLoading();
	}

	@Override
	protected void onPostExecute(Object taskResult)
	{
		ServiceResult<List<ForumMessage>> result = (ServiceResult<List<ForumMessage>>) taskResult;

		// Skips all view work when the fragment is no longer attached, since getString and its
		// views would then be unusable.
		if (this.owner.isAdded())
		{
			// if something went wrong
			if (result == null || !result.success || result.data.size() < 0)
			{
				this.owner.listView.setVisibility(View.GONE);
				this.owner.progressBar.setVisibility(View.VISIBLE);

				String message;
				// The service's own message is shown when it is present and not empty. Otherwise
				// the standard error text is used.
				if (result == null || result.message == null || result.message.length() <= 0)
				{
					message = this.owner.getString(R.string.standard_error_message);
				}
				else
				{
					message = result.message;
				}
				Toast.makeText(this.owner.getActivity(), message, Toast.LENGTH_LONG).show();
			}
			else
			{
				// Page advances only on success, so a failed load asks for the same page again
				// next time.
				this.owner.page++;

				// The first successful load creates the adapter with the dark or light card
				// layout. Later loads append to it.
				if (this.owner.adapter == null)
				{
					if (!this.owner.app.preferences.theme.PrimaryBgColor.equals("DARK"))
						this.owner.adapter = new ForumMessageCardAdapter(this.owner, this.owner.app, result.data, R.layout.forum_message_box_card_light);
					else
						this.owner.adapter = new ForumMessageCardAdapter(this.owner, this.owner.app, result.data, R.layout.forum_message_box_card_dark);

					this.owner.listView.setAdapter(this.owner.adapter);
				}
				else
				{
					this.owner.adapter.addAll(result.data);
					if (this.owner.listView.getAdapter() == null)
						this.owner.listView.setAdapter(this.owner.adapter);
				}

				// A page shorter than pageSize ends paging. For example, 12 results with a page
				// size of 20 call disableLoadMore.
				if (result.data.size() < this.owner.pageSize) this.owner.disableLoadMore();

				if (!this.owner.hasMore) {
					this.owner.listView.removeFooterView(this.owner.footerView);
				}

				// An empty adapter hides the list and shows the progress view in its place.
				if (this.owner.adapter == null || this.owner.adapter.getCount() == 0)
				{
					this.owner.listView.setVisibility(View.GONE);
					this.owner.progressBar.setVisibility(View.VISIBLE);
				}
				else
				{
					this.owner.listView.setVisibility(View.VISIBLE);
					this.owner.progressBar.setVisibility(View.GONE);
				}

				if (this.owner.page == 0) this.owner.listView.setSelectionAfterHeaderView();

				this.owner.updateTitle();
				this.owner.updateMenu();
			}

			// The menu is refreshed on both the failure and success paths.
			this.owner.updateMenu();
		}
	}

	@Override
	protected Object doInBackground()
	{
		// The returned result is what onPostExecute receives.
		return fetchMessages();
	}

	/**
	 * Cancellation leaves the owner's page, list and views exactly as they were.
	 */
	@Override
	protected void onCancelled()
	{

	}

}
