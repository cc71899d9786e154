package com.wellaren.activity.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * The sign-in screens' options, read from a bundle (the host's manifest meta-data). A method is
 * off unless its option is true. A text option is a string or a string resource.
 */
public final class AuthConfig {
	private static final String KEY = "com.parse.ui.AuthConfig.";

	public Integer appLogo;
	public Boolean usernamePasswordLoginEnabled;
	public Boolean facebookLoginEnabled;
	public Boolean twitterLoginEnabled;
	public Boolean googleLoginEnabled;
	public Integer minPasswordLength;
	public CharSequence loginButtonText;
	public CharSequence signupButtonText;
	public CharSequence loginHelpText;
	public CharSequence facebookLoginButtonText;
	public CharSequence twitterLoginButtonText;
	public CharSequence googleLoginButtonText;
	public CharSequence signupSubmitButtonText;
	private boolean usingEmailAsUsername;
	private boolean loginOptionEnabled;
	private boolean signupOptionEnabled;

	public static AuthConfig fromBundle(Bundle options, Context context) {
		AuthConfig config = new AuthConfig();
		config.appLogo = (Integer) options.get(KEY + "APP_LOGO");
		config.usernamePasswordLoginEnabled = (Boolean) options.get(KEY + "USERNAME_PASSWORD_LOGIN_ENABLED");
		config.facebookLoginEnabled = (Boolean) options.get(KEY + "FACEBOOK_LOGIN_ENABLED");
		config.twitterLoginEnabled = (Boolean) options.get(KEY + "TWITTER_LOGIN_ENABLED");
		config.googleLoginEnabled = (Boolean) options.get(KEY + "GOOGLE_LOGIN_ENABLED");
		config.minPasswordLength = (Integer) options.get(KEY + "MIN_PASSWORD_LENGTH");
		config.usingEmailAsUsername = options.getBoolean(KEY + "USING_EMAIL_AS_USERNAME");
		config.loginButtonText = text(options, context, "LOGIN_BUTTON_TEXT");
		config.signupButtonText = text(options, context, "SIGNUP_BUTTON_TEXT");
		config.loginHelpText = text(options, context, "LOGIN_HELP_TEXT");
		config.facebookLoginButtonText = text(options, context, "FACEBOOK_LOGIN_BUTTON_TEXT");
		config.twitterLoginButtonText = text(options, context, "TWITTER_LOGIN_BUTTON_TEXT");
		config.googleLoginButtonText = text(options, context, "GOOGLE_LOGIN_BUTTON_TEXT");
		config.signupSubmitButtonText = text(options, context, "SIGNUP_SUBMIT_BUTTON_TEXT");
		return config;
	}

	private static CharSequence text(Bundle options, Context context, String name) {
		Object value = options.get(KEY + name);
		return value instanceof Integer ? context.getText((Integer) value) : (CharSequence) value;
	}

	public boolean isUsingEmailAsUsername() {
		return usingEmailAsUsername;
	}

	public void setLoginOptionEnabled(boolean enabled) {
		loginOptionEnabled = enabled;
	}

	public void setSignupOptionEnabled(boolean enabled) {
		signupOptionEnabled = enabled;
	}
}
