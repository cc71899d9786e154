package com.twitter.sdk.android.core;

import android.app.Activity;

/**
 * Stand-in for Twitter's sign-in: there is no Twitter account on this machine unless a test's
 * own call gives one.
 */
public final class TwitterCore {
	private static final TwitterCore INSTANCE = new TwitterCore();
	private String accountEmail;

	public static TwitterCore getInstance() {
		return INSTANCE;
	}

	/** For tests: the account's email, or null for none. */
	public void setAccountEmail(String email) {
		accountEmail = email;
	}

	/** Signs in and gives the account's email, or null when there is no account. */
	public String logIn(Activity activity) {
		// Twitter's SDK reports sign-in through a callback, returning no email.
		return accountEmail;
	}
}
