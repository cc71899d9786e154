/*
 * Plays WebView video full screen. It moves the custom view the WebView supplies into the
 * activity's custom frame and hides the main content frame and action bar. It also forces
 * landscape and sets the fullscreen window flag. Hiding the view reverses each of those steps.
 * Only one custom view is shown at a time. A request arriving while one is already shown is
 * refused at once through its callback.
 */
package com.wellaren.forum.ui;

import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.wellaren.context.ApplicationContext;
import com.liste.diyet2.R;

final class ForumVideoChromeClient extends WebChromeClient {

	/**
	 * Non-null exactly while a full-screen view is shown. Both show and hide test this field.
	 */
	private View customView;
	private FrameLayout customFrame;
	private FrameLayout contentFrame;

	private CustomViewCallback customViewCallback;
	private ProgressBar loadingProgress;
	private ApplicationContext app;
	private AppCompatActivity activity;
	final ForumMessageFragment fragment;

	public ForumVideoChromeClient(final ForumMessageFragment fragment, AppCompatActivity activity) {
		super();
		this.fragment = fragment;
		this.activity = activity;
		this.app = (ApplicationContext) this.activity.getApplicationContext();
	}

	/**
	 * Makes the full-screen view fill the custom frame, centred.
	 */
	private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

	@Override
	public View getVideoLoadingProgressView() {
		// Created once with the application context and reused for every later video load.
		if (loadingProgress == null) {
			loadingProgress = new ProgressBar(app);
		}
		return loadingProgress;
	}

	@Override
	public void onHideCustomView() {
		// Does nothing unless a custom view is showing, so a repeated hide is harmless.
		if (customView != null) {
			customView.setVisibility(View.GONE);

			this.customFrame.removeView(customView);
			customView = null;
			this.customFrame.setVisibility(View.GONE);

			// Tells the WebView the custom view is gone. This is the callback kept when the view
			// was shown.
			this.customViewCallback.onCustomViewHidden();

			contentFrame.setVisibility(View.VISIBLE);

			activity.getSupportActionBar().show();

			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// A second show request while one is active is refused by telling its caller the view is
		// already hidden.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}

		// Both frames are looked up from the activity layout on each show, and hide later uses the
		// frames stored here.
		this.contentFrame = activity.findViewById(R.id.main_content_frame);
		this.customFrame = activity.findViewById(R.id.main_custom_frame);

		this.customFrame.addView(view, layoutParams);
		customView = view;
		customViewCallback = callback;

		contentFrame.setVisibility(View.GONE);

		activity.getSupportActionBar().hide();
		// Landscape is forced while the video plays. Hide sets the orientation back to
		// unspecified.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		customFrame.setVisibility(View.VISIBLE);
		// bringToFront keeps the custom frame above its siblings in the activity layout.
		customFrame.bringToFront();
	}
}
