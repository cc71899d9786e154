/*
 * Keeps pages whose url starts with the fragment's homeUrl inside the WebView. Other links go to
 * an app that handles ACTION_VIEW, and when no app can, the WebView loads them itself. Each
 * finished page hides the fragment's progress bar.
 */
package com.wellaren.forum.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the progress bar when the page is done; a link leaving homeUrl opens in an app that handles it.
 */
final class ForumWebViewClient extends WebViewClient {
	final ForumMessageFragment fragment;
	private final AppCompatActivity activity;

	ForumWebViewClient(ForumMessageFragment fragment, AppCompatActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView load the url itself. Because this is a prefix match,
		// homeUrl + "/thread/7" stays inside.
		if (url.startsWith(fragment.homeUrl) || !ForumMessageFragment.canOpenWithViewIntent(activity, url)) {
			return false;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
