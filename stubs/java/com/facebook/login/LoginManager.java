package com.facebook.login;

import android.app.Activity;

/**
 * Stand-in for Facebook's sign-in: there is no Facebook account on this machine unless a test's
 * own call gives one.
 */
public final class LoginManager {
	private static final LoginManager INSTANCE = new LoginManager();
	private String accountEmail;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	/** For tests: the account's email, or null for none. */
	public void setAccountEmail(String email) {
		accountEmail = email;
	}

	/** Signs in and gives the account's email, or null when there is no account. */
	public String logIn(Activity activity) {
		// Facebook's logIn returns nothing; its result reaches a registered callback.
		return accountEmail;
	}
}
