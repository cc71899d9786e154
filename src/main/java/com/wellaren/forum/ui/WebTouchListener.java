/*
 * Gives a touched view focus when it lacks it. It returns false so the view's own touch handling,
 * such as scrolling and link taps, still runs.
 */
package com.wellaren.forum.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the WebView focus on touch, so its text fields take the keyboard.
 */
final class WebTouchListener implements View.OnTouchListener {
	final ForumMessageFragment fragment;

	WebTouchListener(ForumMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!v.hasFocus()) {
			v.requestFocus();
		}
		return false;
	}
}
