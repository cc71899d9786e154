package com.wellaren.auth;

import android.os.AsyncTask;

import com.google.android.gms.plus.Plus;
import com.wellaren.data.model.AppAccount;
import com.wellaren.manager.ServiceResult;

/**
 * Signs in by a sign-in provider's email: the one given, or the connected Google account's.
 */
final class LoadProfileTask extends AsyncTask<String, Void, ServiceResult<AppAccount>> {
	final AuthLoginFragment fragment;

	LoadProfileTask(AuthLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		this.fragment.startLoading();
	}

	@Override
	protected ServiceResult<AppAccount> doInBackground(String... emails) {
		String email = emails.length > 0 ? emails[0] : Plus.AccountApi.getAccountName(this.fragment.googleApiClient);
		return this.fragment.accounts.signInByEmail(this.fragment.moduleId, email);
	}

	@Override
	protected void onPostExecute(ServiceResult<AppAccount> result) {
		this.fragment.signingIn = false;
		this.fragment.finish(result, this.fragment.authListener::onLoginSuccess);
	}
}
