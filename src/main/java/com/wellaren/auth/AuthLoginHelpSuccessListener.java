package com.wellaren.auth;

/**
 * Told when the user leaves the help screen after the reset email was sent.
 */
public interface AuthLoginHelpSuccessListener {
	void onLoginHelpSuccess();
}
