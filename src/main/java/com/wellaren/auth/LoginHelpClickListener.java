package com.wellaren.auth;

import android.view.View;

final class LoginHelpClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	LoginHelpClickListener(AuthLoginFragment loginFragment) {
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.loginListener.onLoginHelpClicked();
	}
}
