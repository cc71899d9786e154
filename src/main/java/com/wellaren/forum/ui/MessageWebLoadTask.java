/*
 * Fetches one forum message on a worker thread and renders it into a WebView. onPreExecute hides
 * the error text and shows the progress bar. doInBackground calls AccountManager.getMessage with
 * the fragment's module, box and message ids. onPostExecute then either loads HTML or shows the
 * error. Only the failure branch hides the progress bar here.
 */
package com.wellaren.forum.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.wellaren.data.model.ForumMessage;
import com.wellaren.manager.ServiceResult;
import com.wellaren.task.BackgroundTask;

/**
 * Shows the message's subject, sender and body in the WebView, or the error text.
 */
final class MessageWebLoadTask extends BackgroundTask {
	final ForumMessageFragment fragment;
	private final WebView webView;

	MessageWebLoadTask(ForumMessageFragment fragment, WebView webView) {
		this.fragment = fragment;
		this.webView = webView;
	}

	@Override
	protected void onPreExecute() {
		fragment.errorView.setVisibility(View.GONE);
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Object doInBackground() {
		return fragment.app.accounts.getMessage(fragment.moduleId, fragment.boxId, fragment.messageId);
	}

	@Override
	protected void onPostExecute(Object taskResult) {
		ServiceResult<ForumMessage> result = (ServiceResult<ForumMessage>) taskResult;
		// The fragment may have been detached while the call ran, so the result is dropped instead
		// of touching its views or activity.
		if (!fragment.isAdded()) {
			return;
		}
		if (result.success) {
			fragment.message = result.data;
			// Subject and sender are HTML-escaped, so a subject "a<b" shows as "a&lt;b". The body
			// is inserted as markup unchanged.
			String html = "<h3>" + TextUtils.htmlEncode(result.data.subject) + "</h3><p><b>"
					+ TextUtils.htmlEncode(result.data.userName) + "</b></p>" + result.data.body;
			// Using homeUrl as the base makes relative links resolve under the forum, which
			// ForumWebViewClient then keeps inside the view.
			webView.loadDataWithBaseURL(fragment.homeUrl, html, "text/html", "UTF-8", null);
		} else {
			fragment.progressBar.setVisibility(View.GONE);
			fragment.errorView.setText(result.errorMessage(fragment.getActivity()));
			fragment.errorView.setVisibility(View.VISIBLE);
		}
	}
}
