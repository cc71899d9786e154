package com.wellaren.auth;

/**
 * The login screen's host opens the sign-up and help screens.
 */
public interface AuthLoginFragmentListener {
	void onSignUpClicked(String username, String password);

	void onLoginHelpClicked();
}
