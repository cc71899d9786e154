package com.wellaren.auth;

import android.view.View;

import com.facebook.login.LoginManager;
import com.liste.diyet2.R;

/**
 * Signs in with Facebook, then signs the forum account in by the email Facebook gives.
 */
final class FacebookClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	FacebookClickListener(AuthLoginFragment loginFragment) {
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View v) {
		String email = LoginManager.getInstance().logIn(this.fragment.getActivity());
		if (email == null) {
			this.fragment.showToast(this.fragment.getString(R.string.auth_no_provider_account, "Facebook"));
		} else {
			new LoadProfileTask(this.fragment).execute(email);
		}
	}
}
