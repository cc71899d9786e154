/*
 * Builds the signup form and prefills it with the username and password passed to newInstance.
 * When a press passes validation, the fields go to the inherited accounts.signUp through run, and
 * the host activity's onLoginSuccess follows. Whether the email doubles as the username decides
 * both how the form looks and where onClick reads the email from.
 */
package com.wellaren.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.activity.auth.AuthLoginSuccessListener;
import com.liste.diyet2.R;

/**
 * Signup form. Fields are validated in a fixed order, and only the first problem is reported.
 * Valid fields create the forum account and sign it in.
 */
public final class AuthSignupFragment extends AuthBaseFragment implements View.OnClickListener {
    private AuthLoginSuccessListener signupListener;
    private AuthConfig authConfig;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private EditText emailInput;
    private EditText nameInput;
    private Button createButton;
    /**
     * The shortest password accepted; 6 unless the config supplies its own value.
     */
    private int minPasswordLength;

    /**
     * The prefilled values go into a copy of configOptions, so the caller's bundle is left
     * unchanged; these keys must match the ones read in onCreateView.
     */
    public static AuthSignupFragment newInstance(Bundle configOptions, String username, String password) {
        AuthSignupFragment signupFragment = new AuthSignupFragment();
        Bundle args = new Bundle(configOptions);
        args.putString("com.parse.ui.AuthSignupFragment.USERNAME", username);
        args.putString("com.parse.ui.AuthSignupFragment.PASSWORD", password);
        signupFragment.setArguments(args);
        return signupFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The success listener is checked before the loading listener; the first one missing
        // throws IllegalArgumentException.
        if (activity instanceof AuthLoginSuccessListener) {
            this.signupListener = (AuthLoginSuccessListener) activity;
            if (activity instanceof AuthLoadingListener) {
                this.loadingListener = (AuthLoadingListener) activity;
            } else {
                throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
            }
        } else {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoginSuccessListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Bundle configOptions = this.getArguments();
        this.authConfig = AuthConfig.fromBundle(configOptions, this.getActivity());
        // Default minimum password length
        this.minPasswordLength = 6;
        if (this.authConfig.minPasswordLength != null) {
            this.minPasswordLength = this.authConfig.minPasswordLength;
        }

        // A missing key gives null here, and setText(null) leaves the field empty.
        String username = configOptions.getString("com.parse.ui.AuthSignupFragment.USERNAME");
        String password = configOptions.getString("com.parse.ui.AuthSignupFragment.PASSWORD");
        View v = inflater.inflate(R.layout.auth_signup_fragment, parent, false);
        ImageView logo = v.findViewById(R.id.app_logo);
        this.usernameInput = v.findViewById(R.id.signup_username_input);
        this.passwordInput = v.findViewById(R.id.signup_password_input);
        this.confirmInput = v.findViewById(R.id.signup_confirm_password_input);
        this.emailInput = v.findViewById(R.id.signup_email_input);
        this.nameInput = v.findViewById(R.id.signup_name_input);
        this.createButton = v.findViewById(R.id.create_account);
        this.usernameInput.setText(username);
        this.passwordInput.setText(password);
        if (logo != null && this.authConfig.appLogo != null) {
            logo.setImageResource(this.authConfig.appLogo);
        }

        // When the email is the username, the username field takes email input and a separate
        // email field is hidden.
        if (this.authConfig.isUsingEmailAsUsername()) {
            this.usernameInput.setHint(R.string.auth_email_input_hint);
            this.usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // The separate email field is hidden only if the layout has one.
            if (this.emailInput != null) {
                this.emailInput.setVisibility(View.GONE);
            }
        }

        if (this.authConfig.signupSubmitButtonText != null) {
            this.createButton.setText(this.authConfig.signupSubmitButtonText);
        }

        this.createButton.setOnClickListener(this);
        return v;
    }

    @Override
    public final void onClick(View v) {
        String username = this.usernameInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        String confirm = this.confirmInput.getText().toString();
        // email stays null when there is no email field and the email is not the username, and a
        // null email skips the email check below; name works the same way with its own field.
        String email = null;
        // In email-as-username mode the email is the username text, so an empty one is already
        // caught by the username check.
        if (this.authConfig.isUsingEmailAsUsername()) {
            email = this.usernameInput.getText().toString();
        } else if (this.emailInput != null) {
            email = this.emailInput.getText().toString();
        }

        String name = null;
        if (this.nameInput != null) {
            name = this.nameInput.getText().toString();
        }

        // For example, with the default minimum of 6, the password "abc12" and an empty confirm
        // field report only the length problem, because length is checked before the confirm
        // field.
        if (username.length() == 0) {
            int toastText;
            if (this.authConfig.isUsingEmailAsUsername()) {
                toastText = R.string.auth_no_email_toast;
            } else {
                toastText = R.string.auth_no_username_toast;
            }

            this.showToast(toastText);
        } else if (password.length() == 0) {
            this.showToast(R.string.auth_no_password_toast);
        } else if (password.length() < this.minPasswordLength) {
            // The minimum both picks the plural form and fills in the number, so a minimum of 6
            // gives the message for 6 characters.
            String warning = this.getResources().getQuantityString(R.plurals.auth_password_too_short_toast, this.minPasswordLength, this.minPasswordLength);
            this.showToast(warning);
        } else if (confirm.length() == 0) {
            this.showToast(R.string.auth_reenter_password_toast);
        } else if (!password.equals(confirm)) {
            this.showToast(R.string.auth_mismatch_confirm_password_toast);
            // Selecting the confirm text and focusing it lets the user retype it at once.
            this.confirmInput.selectAll();
            this.confirmInput.requestFocus();
        } else if (email != null && email.length() == 0) {
            this.showToast(R.string.auth_no_email_toast);
        } else if (name != null && name.length() == 0) {
            this.showToast(R.string.auth_no_name_toast);
        } else {
            this.startLoading();
            // These are copied into final locals because email and name are reassigned above, and
            // a lambda may only capture effectively final locals.
            final String signupEmail = email;
            final String signupName = name;
            // signUp runs through the inherited run, with the activity's onLoginSuccess as the
            // follow-up action.
            this.run(() -> this.accounts.signUp(this.moduleId, username, password, signupEmail, signupName), this.signupListener::onLoginSuccess);
        }
    }
}
