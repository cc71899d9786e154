/*
 * Drives ForumSignInActivity for module 1 through login, sign-up, password help and the provider
 * buttons against the forum server. It checks each validation toast in order, and that a good
 * sign-in finishes with RESULT_OK and fills the account's user. Provider emails are set per test
 * through their setters; AppCase clears them first, so a provider click with none set reports no
 * account.
 */
package com.wellaren.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.liste.diyet2.R;
import com.twitter.sdk.android.core.TwitterCore;
import com.wellaren.AppCase;
import com.wellaren.activity.forum.ForumSignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The sign-in screens as ForumSignInActivity hosts them, and the rules they rest on. */
public class AuthTest extends AppCase {
	/**
	 * Prefix of the option keys the auth fragments read from their arguments Bundle; each option
	 * name is appended to it.
	 */
	private static final String KEY = "com.parse.ui.AuthConfig.";
	private ForumSignInActivity activity;

	@Before
	public void open() {
		// The module id extra tells the screens which account to update. It matches the module
		// whose server AppCase started.
		activity = Robolectric.buildActivity(ForumSignInActivity.class, new Intent(app, ForumSignInActivity.class).putExtra("ARG_MODULE_ID", 1L)).setup().get();
		shown = activity;
	}

	private void assertSignedIn(String name) throws Exception {
		// Sign-in completes after a background call, so the test waits for finish() before reading
		// the result code and the shared account.
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(name, app.accounts.getAccount(1).user.name);
	}

	@Test
	public void loginScreenShowsTheMethodsTheOptionsTurnOn() {
		// With default options every sign-in method button is visible.
		for (int id : new int[] {R.id.auth_login, R.id.facebook_login, R.id.twitter_login, R.id.google_login}) {
			assertEquals(View.VISIBLE, view(id).getVisibility());
		}
		assertNotNull(((ImageView) view(R.id.app_logo)).getDrawable());
		assertEquals("Username", ((TextView) view(R.id.login_username_input)).getHint().toString());
	}

	@Test
	public void logInChecksFieldsInOrderThenSignsIn() throws Exception {
		// Each click fills in one more field, which shows the checks run username first, then
		// password, then the server.
		click(R.id.auth_login_button);
		assertToast("Please enter a username.");
		type(R.id.login_username_input, "ayse");
		click(R.id.auth_login_button);
		assertToast("Please enter a password.");
		type(R.id.login_password_input, "wrong1");
		click(R.id.auth_login_button);
		assertToast("Wrong username or password.");
		type(R.id.login_password_input, "secret1");
		click(R.id.auth_login_button);
		assertSignedIn("ayse");
	}

	@Test
	public void signUpChecksFieldsInOrderThenCreatesTheAccount() throws Exception {
		// Text typed on the login screen carries over to the sign-up form, as the next assertion
		// checks.
		type(R.id.login_username_input, "deniz");
		type(R.id.login_password_input, "abc");
		click(R.id.auth_signup_button);
		assertEquals("deniz", text(R.id.signup_username_input));
		// Clicking without typing fails first on the short password "abc", below the six-character
		// minimum.
		create(0, null, "The password must have at least 6 characters.");
		create(R.id.signup_password_input, "denizpass", "Please enter your password again.");
		create(R.id.signup_confirm_password_input, "other", "The passwords do not match.");
		create(R.id.signup_confirm_password_input, "denizpass", "Please enter your email.");
		create(R.id.signup_email_input, "ayse@example.org", "Please enter your name.");
		// With every field filled the server check runs and rejects an email already in use.
		// Changing only the email then lets the account be created.
		create(R.id.signup_name_input, "Deniz", "That username or email is taken.");
		type(R.id.signup_email_input, "deniz@example.org");
		click(R.id.create_account);
		assertSignedIn("deniz");
	}

	/**
	 * Types value into field unless field is 0, then clicks create and waits for the expected
	 * toast.
	 */
	private void create(int field, String value, String toast) throws Exception {
		if (field != 0) {
			type(field, value);
		}
		click(R.id.create_account);
		assertToast(toast);
	}

	@Test
	public void loginHelpSendsTheResetAndReturnsToLogin() throws Exception {
		// An empty email is refused locally first, then the server refuses an unknown one.
		click(R.id.auth_login_help);
		click(R.id.login_help_submit);
		assertToast("Please enter your email.");
		type(R.id.login_help_email_input, "nobody@example.org");
		click(R.id.login_help_submit);
		assertToast("No account with that email.");
		type(R.id.login_help_email_input, "ayse@example.org");
		click(R.id.login_help_submit);
		waitFor(() -> text(R.id.login_help_instructions).startsWith("We sent you a link"));
		// The server records each reset request, so this proves the email actually reached it.
		assertTrue(forum.resets.contains("ayse@example.org"));
		// Once the link is sent, the same submit button returns to the login screen.
		click(R.id.login_help_submit);
		assertNotNull(view(R.id.auth_login_button));
	}

	@Test
	public void facebookAndTwitterSignInByTheProvidersEmail() throws Exception {
		// With no provider email set, the click reports no account. With an email the forum has no
		// account for, the sign-in is refused.
		click(R.id.facebook_login);
		assertToast("No Facebook account on this device.");
		LoginManager.getInstance().setAccountEmail("nobody@example.org");
		click(R.id.facebook_login);
		assertToast("No forum account uses nobody@example.org.");
		TwitterCore.getInstance().setAccountEmail("mehmet@example.org");
		// A provider email that matches a forum account signs in as that account's user.
		click(R.id.twitter_login);
		assertSignedIn("mehmet");
	}

	@Test
	public void googleStartsTheResolutionAndSignsInOnceConnected() throws Exception {
		click(R.id.google_login);
		// This provider first starts a resolution through an IntentSender with request code 0.
		assertEquals(0, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		GoogleApiClient.setAccountName("ayse@example.org");
		// A tap while the resolution runs does not connect again.
		click(R.id.google_login);
		// The second tap shows no error dialog.
		assertNull(ShadowDialog.getLatestDialog());
		// Delivering the result for request code 0 lets the client finish connecting and sign in
		// with the account name set above.
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, null);
		assertSignedIn("ayse");
	}

	@Test
	public void optionsSetEmailAsUsernameTheMinimumPasswordLengthAndTurnAMethodOff() throws Exception {
		// Options are built by hand and given straight to the fragments, which replace the
		// activity's content.
		Bundle options = new Bundle();
		options.putBoolean(KEY + "USERNAME_PASSWORD_LOGIN_ENABLED", true);
		options.putBoolean(KEY + "USING_EMAIL_AS_USERNAME", true);
		options.putBoolean(KEY + "FACEBOOK_LOGIN_ENABLED", false);
		// A minimum of 1 lets the one-letter password "a" pass, so the next failing check is the
		// confirmation.
		options.putInt(KEY + "MIN_PASSWORD_LENGTH", 1);
		options.putLong("ARG_MODULE_ID", 1);
		// commitNow attaches the fragment synchronously, so its views can be checked right away.
		activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, AuthLoginFragment.newInstance(options)).commitNow();
		assertEquals(View.GONE, view(R.id.facebook_login).getVisibility());
		// Using email as username relabels the field and changes its empty-field toast.
		assertEquals("Email", ((TextView) view(R.id.login_username_input)).getHint().toString());
		click(R.id.auth_login_button);
		assertToast("Please enter your email.");
		activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, AuthSignupFragment.newInstance(options, "deniz@example.org", "a")).commitNow();
		// With email as username, the separate email field is hidden.
		assertEquals(View.GONE, view(R.id.signup_email_input).getVisibility());
		click(R.id.create_account);
		assertToast("Please enter your password again.");
	}
}
