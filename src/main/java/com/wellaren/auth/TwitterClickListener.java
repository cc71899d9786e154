package com.wellaren.auth;

import android.view.View;

import com.twitter.sdk.android.core.TwitterCore;
import com.liste.diyet2.R;

/**
 * Signs in with Twitter, then signs the forum account in by the email Twitter gives.
 */
final class TwitterClickListener implements View.OnClickListener {
	final AuthLoginFragment fragment;

	TwitterClickListener(AuthLoginFragment loginFragment) {
		this.fragment = loginFragment;
	}

	@Override
	public final void onClick(View v) {
		String email = TwitterCore.getInstance().logIn(this.fragment.getActivity());
		if (email == null) {
			this.fragment.showToast(this.fragment.getString(R.string.auth_no_provider_account, "Twitter"));
		} else {
			new LoadProfileTask(this.fragment).execute(email);
		}
	}
}
