/*
 * Shows one forum message in a WebView that the fragment builds itself. onCreate reads the
 * message, box and module ids from the arguments and looks up the account. onViewCreated finds the
 * error view, progress bar and content frame, then calls setUpWebView. That method builds a
 * themed, configured WebView, places it in the frame and starts a MessageWebLoadTask to fill it.
 * Refresh cancels that task, destroys the WebView and repeats the setup. The lifecycle callbacks
 * pause, resume, save, restore and destroy the current WebView. The options menu offers refresh
 * and a new message to the author of the shown message, sending signed-out users to sign in
 * instead.
 */
package com.wellaren.forum.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.data.model.AppAccount;
import com.wellaren.data.model.ForumMessage;
import com.wellaren.activity.forum.ForumNewMessageActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.wellaren.explore.BaseFragment;
import com.wellaren.manager.ApplicationManager;
import com.liste.diyet2.R;

import java.io.File;

public final class ForumMessageFragment extends BaseFragment {

	/**
	 * These ids come from the fragment arguments in onCreate. They stay null if reading the
	 * arguments throws.
	 */
	String messageId;
	String boxId;
	Long moduleId;
	private AppAccount account;
	ApplicationContext app;
	private MessageWebLoadTask loadTask;
	WebView webView;
	private FrameLayout webContentFrame;

	ProgressBar progressBar;
	TextView errorView;
	String homeUrl = "http://wellaren_base";
	private String imageTag = "IMG_WELLAREN";
	/**
	 * Read by the new-message action. While it is null, a signed-in user's new-message tap does
	 * nothing.
	 */
	ForumMessage message;

	@SuppressWarnings("deprecation")
	private void setUpWebView() {

		webView = new WebView(getActivity());

		// Only the exact value "DARK" picks dark background and text colours. Any other value gets
		// the light ones.
		if (app.preferences.theme.PrimaryBgColor.equals("DARK"))
		{
			webView.setBackgroundColor(getResources().getColor(R.color.main_background_dark));
			errorView.setTextColor(getResources().getColor(R.color.main_text_dark));
		}
		else
		{
			webView.setBackgroundColor(getResources().getColor(R.color.main_background_light));
			errorView.setTextColor(getResources().getColor(R.color.main_text_light));
		}

		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);
		webView.setVerticalScrollBarEnabled(false);

		webView.setOnTouchListener(new WebTouchListener(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setDomStorageEnabled(true);
		}
		webView.setHorizontalScrollBarEnabled(false);

		// The chrome client, the page client and the download listener all receive this fragment,
		// so they can reach its fields.
		webView.setWebChromeClient(new ForumVideoChromeClient(this, (AppCompatActivity) getActivity()));

		webView.setWebViewClient(new ForumWebViewClient(this, (AppCompatActivity) getActivity()));

		webView.setDownloadListener(new ForumDownloadListener(this));

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings settings = webView.getSettings();

		// Form data and passwords are not saved, zoom and extra windows are off, and JavaScript
		// may not open windows on its own, though JavaScript itself runs.
		settings.setSaveFormData(false);
		settings.setSavePassword(false);

		settings.setUserAgentString(app.userAgent);

		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.OFF);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setSupportMultipleWindows(false);
		settings.setSupportZoom(false);

		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(false);

		settings.setGeolocationEnabled(false);

		try {

			// Uses external cache storage when available and falls back to internal cache storage
			// when it returns null.
			File appCacheDir = getActivity().getApplicationContext().getExternalCacheDir();
			if (appCacheDir == null)
				appCacheDir = getActivity().getApplicationContext().getCacheDir();
			File httpDir = new File(appCacheDir, "http");
			settings.setAppCachePath(httpDir.getAbsolutePath());
			// 100 × 1024 × 1024 = 104,857,600 bytes.
			settings.setAppCacheMaxSize(100 * 1024 * 1024); // 100 MB
			settings.setAppCacheEnabled(true);
			settings.setAllowFileAccess(true);
		} catch (Exception e) {
			// If any cache setup step throws, the app cache is switched off and the page still
			// loads.
			settings.setAppCacheEnabled(false);
			ErrorLogger.log(e);
		}

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Clearing the frame first means a refresh leaves only the new WebView in it.
		webContentFrame.removeAllViews();
		webContentFrame.addView(webView);

		// The task is kept in a field so that refresh can cancel it before building a replacement.
		this.loadTask = new MessageWebLoadTask(this, webView);
		this.loadTask.execute();
	}

	/**
	 * Returns true when at least one installed activity can handle ACTION_VIEW for the given URL.
	 */
	public static boolean canOpenWithViewIntent(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		PackageManager pm = context.getPackageManager();

		return (pm.resolveActivity(intent, 0) != null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// onViewCreated has already built a WebView at this point, so saved history is restored
		// into that new instance.
		if (savedInstanceState != null) {
			try {
				if (webView != null)
					webView.restoreState(savedInstanceState);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The application context is taken first because the account lookup below depends on it.
		this.app = (ApplicationContext) getActivity().getApplicationContext();
		setHasOptionsMenu(true);
		try
		{
			messageId = this.getArguments().getString("ARG_MESSAGE_ID");
			boxId = this.getArguments().getString("ARG_BOX_ID");
			// getLong returns 0 when the argument is missing, so the account lookup then uses
			// module 0.
			moduleId  = this.getArguments().getLong("ARG_MODULE_ID");
			account = app.accounts.getAccount(moduleId);
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_message_option_menu, menu);
		try
		{
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			MenuItem newMessageItem = menu.findItem(R.id.menu_new_message);

			// Picks white or black icons to contrast with the action bar background colour. A
			// colour string that won't parse is only logged.
			final int textColor = ColorUtils.getTextColor(Color.parseColor(app.preferences.theme.ActionBarBgColor));
			if (textColor == Color.WHITE) {
				refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
				newMessageItem.setIcon(R.drawable.ic_mode_edit_white_24dp);
			}
			else
			{
				refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
				newMessageItem.setIcon(R.drawable.ic_mode_edit_black_24dp);
			}
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated with no parent.
		return inflater.inflate(R.layout.forum_message, null);
	}

	@Override
	public void onDestroy()
	{
		if (webView != null) webView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent;
		switch (item.getItemId())
		{

			case R.id.menu_new_message:
				// Signed-out users are sent to sign in for this module instead of getting the
				// compose screen.
				if (!account.isSignedIn())
				{
					intent = new Intent(app, ForumSignInActivity.class);
					intent.putExtra("ARG_MODULE_ID", this.moduleId);
					// started from the application context, so a new task is required
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					app.startActivity(intent);
					break;
				}
				// Composing needs a loaded message whose author name is not empty. Otherwise the
				// tap is ignored.
				if (message == null || TextUtils.isEmpty(message.userName)) break;
				intent = new Intent(app, ForumNewMessageActivity.class);
				intent.putExtra("ARG_MODULE_ID", this.moduleId);
				intent.putExtra("ARG_USER_NAME", message.userName);
				intent.putExtra("ARG_SUBJECT", message.subject);
				// Request code 5 is used, but onActivityResult only forwards to the superclass.
				this.startActivityForResult(intent, 5);
				break;

			case R.id.menu_refresh:
				// Refresh stops the current load and WebView, then builds and loads new ones in their place.
				if (loadTask != null) loadTask.cancel(true);
				if (webView != null) webView.destroy();
				setUpWebView();
				break;
		}
		// Handled items still fall through to the superclass result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		if (webView != null) webView.onPause();
		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Refresh is enabled every time the menu is prepared.
		menu.findItem(R.id.menu_refresh).setEnabled(true);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		ApplicationManager.attach(getActivity());

		if (webView != null) {
			// Before Honeycomb, WebView.onResume is not public API, so it is looked up and called
			// by reflection. A failure only prints a stack trace.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onResume();
			} else {
				try {
					Class.forName("android.webkit.WebView")
							.getMethod("onResume", (Class[]) null)
							.invoke(webView, (Object[]) null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the WebView's history into the same bundle that onActivityCreated later restores
		// from.
		if (this.webView != null)
			webView.saveState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		try
		{
			errorView = view.findViewById(R.id.error);

			// The error view starts hidden for each new view.
			errorView.setVisibility(View.GONE);

			// A WebView left over from an earlier view is paused, stopped and destroyed before
			// setUpWebView replaces it.
			if (this.webView != null)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					webView.onPause();
				} else {
					try {
						Class.forName("android.webkit.WebView")
								.getMethod("onPause", (Class[]) null)
								.invoke(webView, (Object[]) null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				webView.stopLoading();
				webView.destroy();
			}

			progressBar = view.findViewById(R.id.progress);

			webContentFrame = view.findViewById(R.id.webview_content_frame);

			setUpWebView();

		}
		catch (final Exception ex)
		{
			ErrorLogger.log(ex);
		}
		super.onViewCreated(view, savedInstanceState);
	}
}
