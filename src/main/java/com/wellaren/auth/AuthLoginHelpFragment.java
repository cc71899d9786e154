/*
 * Runs a two-step password reset. The first button press sends a reset request for the typed
 * email, and the follow-up action turns the screen into an email-sent notice whose button leads
 * back to login. emailMode records which step the button is on, so one onClick serves both steps.
 */
package com.wellaren.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthLoadingListener;
import com.liste.diyet2.R;

public final class AuthLoginHelpFragment extends AuthBaseFragment implements View.OnClickListener {
    private AuthLoginHelpSuccessListener loginHelpListener;
    private AuthConfig authConfig;
    private TextView instructions;
    private EditText emailInput;
    private Button submitButton;
    /**
     * Stays false until the reset request's follow-up action runs; after that, the button no
     * longer sends anything.
     */
    private boolean emailMode = false;

    public static AuthLoginHelpFragment newInstance(Bundle configOptions) {
        AuthLoginHelpFragment loginHelpFragment = new AuthLoginHelpFragment();
        loginHelpFragment.setArguments(configOptions);
        return loginHelpFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both interfaces are required, the loading listener first; the first one missing throws
        // IllegalArgumentException.
        if (activity instanceof AuthLoadingListener) {
            this.loadingListener = (AuthLoadingListener) activity;
            if (activity instanceof AuthLoginHelpSuccessListener) {
                this.loginHelpListener = (AuthLoginHelpSuccessListener) activity;
            } else {
                throw new IllegalArgumentException("Activity must implemement AuthOnLoginHelpSuccessListener");
            }
        } else {
            throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Bundle configOptions = this.getArguments();
        this.authConfig = AuthConfig.fromBundle(configOptions, this.getActivity());
        View v = inflater.inflate(R.layout.auth_login_help_fragment, parent, false);
        ImageView logo = v.findViewById(R.id.app_logo);
        this.instructions = v.findViewById(R.id.login_help_instructions);
        this.emailInput = v.findViewById(R.id.login_help_email_input);
        this.submitButton = v.findViewById(R.id.login_help_submit);
        if (logo != null && this.authConfig.appLogo != null) {
            logo.setImageResource(this.authConfig.appLogo);
        }

        this.submitButton.setOnClickListener(this);
        return v;
    }

    @Override
    public final void onClick(View v) {
        if (!this.emailMode) {
            String email = this.emailInput.getText().toString();
            // An empty field shows a toast and sends nothing; the text is not trimmed, so a single
            // space passes this check.
            if (email.length() == 0) {
                this.showToast(R.string.auth_no_email_toast);
                return;
            }

            this.startLoading();
            // The request goes through the inherited run. Its second action hides the input, swaps
            // the instructions and relabels the button, so the next press takes the else branch.
            this.run(() -> this.accounts.resetPassword(this.moduleId, email), () -> {
                this.emailMode = true;
                this.emailInput.setVisibility(View.GONE);
                this.instructions.setText(R.string.auth_login_help_email_sent);
                this.submitButton.setText(R.string.auth_login_help_back_to_login);
            });
        } else {
            // On the second press, control goes back to the activity through onLoginHelpSuccess.
            this.loginHelpListener.onLoginHelpSuccess();
        }

    }
}
