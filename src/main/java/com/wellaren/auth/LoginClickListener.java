package com.wellaren.auth;

import android.view.View;

import com.liste.diyet2.R;

/**
 * Checks the login fields in order, username first. An empty form therefore reports only the
 * missing username or email; the password is checked only once the username is filled. Filled
 * fields sign the forum account in.
 */
final class LoginClickListener implements View.OnClickListener {
    final AuthLoginFragment fragment;

    LoginClickListener(AuthLoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View v) {
        String username = this.fragment.usernameInput.getText().toString();
        String password = this.fragment.passwordInput.getText().toString();
        if (username.length() == 0) {
            int toastText;
            if (this.fragment.authConfig.isUsingEmailAsUsername()) {
                toastText = R.string.auth_no_email_toast;
            } else {
                toastText = R.string.auth_no_username_toast;
            }

            this.fragment.showToast(toastText);
        } else if (password.length() == 0) {
            this.fragment.showToast(R.string.auth_no_password_toast);
        } else {
            this.fragment.startLoading();
            this.fragment.run(() -> this.fragment.accounts.signIn(this.fragment.moduleId, username, password), this.fragment.authListener::onLoginSuccess);
        }
    }
}
