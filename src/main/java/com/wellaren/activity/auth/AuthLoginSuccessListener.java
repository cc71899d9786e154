package com.wellaren.activity.auth;

/**
 * Told when the forum account has signed in (or signed up and in).
 */
public interface AuthLoginSuccessListener {
	void onLoginSuccess();
}
