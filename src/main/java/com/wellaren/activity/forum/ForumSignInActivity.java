package com.wellaren.activity.forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import de.greenrobot.event.EventBus;

import com.liste.diyet2.R;
import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.activity.auth.AuthLoginSuccessListener;
import com.wellaren.auth.AuthLoginFragment;
import com.wellaren.auth.AuthLoginFragmentListener;
import com.wellaren.auth.AuthLoginHelpFragment;
import com.wellaren.auth.AuthLoginHelpSuccessListener;
import com.wellaren.auth.AuthSignupFragment;
import com.wellaren.event.AuthEvent;
import com.wellaren.util.ErrorLogger;

/**
 * Signs a forum module's account (ARG_MODULE_ID) in, or up with ARG_SIGNUP; the screens' options
 * are this activity's manifest meta-data.
 */
public final class ForumSignInActivity extends AppCompatActivity implements AuthLoginFragmentListener, AuthLoginSuccessListener, AuthLoadingListener, AuthLoginHelpSuccessListener {
	private final Bundle options = new Bundle();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				options.putAll(metaData);
			}
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.log(e);
		}
		options.putLong("ARG_MODULE_ID", getIntent().getLongExtra("ARG_MODULE_ID", 0));
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, AuthLoginFragment.newInstance(options)).commitNow();
			if (getIntent().getBooleanExtra("ARG_SIGNUP", false)) {
				onSignUpClicked(null, null);
			}
		}
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}

	@Override
	public void onSignUpClicked(String username, String password) {
		show(AuthSignupFragment.newInstance(options, username, password));
	}

	@Override
	public void onLoginHelpClicked() {
		show(AuthLoginHelpFragment.newInstance(options));
	}

	@Override
	public void onLoginHelpSuccess() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onLoginSuccess() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onLoadingStart(boolean showSpinner) {
		if (showSpinner) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.progress_title), true);
		}
	}

	@Override
	public void onLoadingFinish() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/** Hands results, such as a Google resolution's, to the fragments as an AuthEvent. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EventBus.getDefault().post(new AuthEvent(requestCode, resultCode));
	}
}
