package com.wellaren.auth;

import android.view.View;

/**
 * Opens the sign-up form with what is typed in the login fields.
 */
final class SignupClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	SignupClickListener(AuthLoginFragment loginFragment) {
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.loginListener.onSignUpClicked(this.fragment.usernameInput.getText().toString(), this.fragment.passwordInput.getText().toString());
	}
}
