package com.wellaren.activity.auth;

/**
 * Told when a sign-in screen starts and finishes waiting on the forum.
 */
public interface AuthLoadingListener {
	void onLoadingStart(boolean showSpinner);

	void onLoadingFinish();
}
