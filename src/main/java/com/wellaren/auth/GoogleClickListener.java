package com.wellaren.auth;

import android.view.View;

/**
 * Connects the Google client once: a tap while a sign-in runs does nothing.
 */
final class GoogleClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	GoogleClickListener(AuthLoginFragment loginFragment) {
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View v) {
		if (!this.fragment.signingIn && AuthLoginFragment.setSigningIn(this.fragment)) {
			this.fragment.googleApiClient.connect();
		}
	}
}
