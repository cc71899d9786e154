/*
 * Builds the login screen from an AuthConfig read out of the fragment arguments and drives a Plus
 * API sign-in client. onAttach requires the host activity to implement three listener interfaces.
 * onCreate builds the GoogleApiClient and registers on the default EventBus, and onCreateView
 * shows only the sign-in methods that the config turns on and the layout provides. Clicks are
 * handled by separate listener classes that receive this fragment and read its package-private
 * fields, such as the inputs, authConfig and authListener. The resolving flag links
 * onConnectionFailed, which starts a resolution with request code 0, to onEventMainThread, which
 * ends it when an AuthEvent with that code arrives.
 */
package com.wellaren.auth;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthLoadingListener;
import com.wellaren.activity.auth.AuthLoginSuccessListener;
import com.wellaren.context.ApplicationContext;
import com.wellaren.event.AuthEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.liste.diyet2.R;

/**
 * Acts as its own connection callback, failure listener and result callback, so the client built
 * in onCreate reports straight back to this fragment.
 */
public final class AuthLoginFragment extends AuthBaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback {
    AuthLoginFragmentListener loginListener;
    AuthLoginSuccessListener authListener;
    AuthConfig authConfig;
    GoogleApiClient googleApiClient;
    /**
     * True while a resolution launched by onConnectionFailed is pending; it keeps a second one
     * from starting and is cleared by onEventMainThread or when launching fails.
     */
    private boolean resolving;
    private View loginPanel;
    EditText usernameInput;
    EditText passwordInput;
    private Button loginButton;
    private Button signupButton;
    private TextView helpButton;
    private Button facebookButton;
    private Button twitterButton;
    private Button googleButton;
    /**
     * setSigningIn sets it, and onEventMainThread clears it when the resolution result is not
     * RESULT_OK.
     */
    boolean signingIn;
    ApplicationContext appContext;

    /**
     * The bundle is stored as given and only parsed into an AuthConfig later, in onCreateView.
     */
    public static AuthLoginFragment newInstance(Bundle configOptions) {
        AuthLoginFragment loginFragment = new AuthLoginFragment();
        loginFragment.setArguments(configOptions);
        return loginFragment;
    }

    /**
     * Static so other classes in the package can flag a sign-in in progress; it always returns
     * true, so a caller can use it inside a boolean expression.
     */
    static boolean setSigningIn(AuthLoginFragment fragment) {
        fragment.signingIn = true;
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The interfaces are checked in order: login listener, success listener, then the
        // inherited loadingListener's type. The first one the activity lacks throws
        // IllegalArgumentException, so attaching to any other activity fails at once.
        if (activity instanceof AuthLoginFragmentListener) {
            this.loginListener = (AuthLoginFragmentListener) activity;
            if (activity instanceof AuthLoginSuccessListener) {
                this.authListener = (AuthLoginSuccessListener) activity;
                if (activity instanceof AuthLoadingListener) {
                    this.loadingListener = (AuthLoadingListener) activity;
                } else {
                    throw new IllegalArgumentException("Activity must implemement AuthOnLoadingListener");
                }
            } else {
                throw new IllegalArgumentException("Activity must implemement AuthOnLoginSuccessListener");
            }
        } else {
            throw new IllegalArgumentException("Activity must implemement AuthLoginFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the app to run with ApplicationContext as its Application class,
        // otherwise it throws ClassCastException.
        this.appContext = (ApplicationContext) this.getActivity().getApplicationContext();
        // The client gets the Plus API with profile and login scopes and reports to this fragment;
        // it is only built here, not connected.
        this.googleApiClient = new GoogleApiClient.Builder(this.getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_PROFILE).addScope(Plus.SCOPE_PLUS_LOGIN).build();

        // Guarded because EventBus rejects registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Bundle configOptions = this.getArguments();
        this.authConfig = AuthConfig.fromBundle(configOptions, this.getActivity());
        this.authConfig.setLoginOptionEnabled(false);
        this.authConfig.setSignupOptionEnabled(false);
        View v = inflater.inflate(R.layout.auth_login_fragment, parent, false);
        ImageView appLogo = v.findViewById(R.id.app_logo);
        this.loginPanel = v.findViewById(R.id.auth_login);
        this.usernameInput = v.findViewById(R.id.login_username_input);
        this.passwordInput = v.findViewById(R.id.login_password_input);
        this.helpButton = v.findViewById(R.id.auth_login_help);
        this.loginButton = v.findViewById(R.id.auth_login_button);
        this.signupButton = v.findViewById(R.id.auth_signup_button);
        this.facebookButton = v.findViewById(R.id.facebook_login);
        this.twitterButton = v.findViewById(R.id.twitter_login);
        this.googleButton = v.findViewById(R.id.google_login);

        if (appLogo != null && this.authConfig.appLogo != null) {
            appLogo.setImageResource(this.authConfig.appLogo);
        }

        // Each sign-in method follows the same two steps: read a Boolean config flag, where null
        // counts as off, then check that the views it needs exist. For example, a null
        // googleLoginEnabled leaves configured false, and the Google button keeps whatever
        // visibility the layout gave it.
        boolean configured = false;
        if (this.authConfig.usernamePasswordLoginEnabled != null) {
            configured = this.authConfig.usernamePasswordLoginEnabled;
        } else {
            configured = false;
        }

        if (configured) {
            // The username/password panel needs all five views; if any one is missing, the whole
            // panel stays as the layout defines it.
            configured = this.usernameInput != null && this.passwordInput != null && this.loginButton != null && this.signupButton != null && this.helpButton != null;
        }

        if (configured) {
            // Panels and buttons are shown only for configured methods.
            this.loginPanel.setVisibility(View.VISIBLE);
            if (this.authConfig.isUsingEmailAsUsername()) {
                this.usernameInput.setHint(R.string.auth_email_input_hint);
                // Email-address text, matching the email hint.
                this.usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

            if (this.authConfig.loginButtonText != null) {
                this.loginButton.setText(this.authConfig.loginButtonText);
            }

            // LoginClickListener validates the fields and signs in through this fragment's run,
            // then reports to authListener.
            this.loginButton.setOnClickListener(new LoginClickListener(this));
            if (this.authConfig.signupButtonText != null) {
                this.signupButton.setText(this.authConfig.signupButtonText);
            }

            this.signupButton.setOnClickListener(new SignupClickListener(this));
            if (this.authConfig.loginHelpText != null) {
                this.helpButton.setText(this.authConfig.loginHelpText);
            }

            this.helpButton.setOnClickListener(new LoginHelpClickListener(this));
        }

        // configured is reused for every method, so it is reset before each flag is read.
        configured = false;
        if (this.authConfig.facebookLoginEnabled != null) {
            configured = this.authConfig.facebookLoginEnabled;
        } else {
            configured = false;
        }

        if (configured) {
            if (this.facebookButton == null) {
                configured = false;
            } else {
                configured = true;
            }
        }

        if (configured) {
            this.facebookButton.setVisibility(View.VISIBLE);
            if (this.authConfig.facebookLoginButtonText != null) {
                this.facebookButton.setText(this.authConfig.facebookLoginButtonText);
            }

            this.facebookButton.setOnClickListener(new FacebookClickListener(this));
        }

        configured = false;
        if (this.authConfig.twitterLoginEnabled != null) {
            configured = this.authConfig.twitterLoginEnabled;
        } else {
            configured = false;
        }

        if (configured) {
            if (this.twitterButton == null) {
                configured = false;
            } else {
                configured = true;
            }
        }

        if (configured) {
            this.twitterButton.setVisibility(View.VISIBLE);
            if (this.authConfig.twitterLoginButtonText != null) {
                this.twitterButton.setText(this.authConfig.twitterLoginButtonText);
            }

            this.twitterButton.setOnClickListener(new TwitterClickListener(this));
        }

        configured = false;
        if (this.authConfig.googleLoginEnabled != null) {
            configured = this.authConfig.googleLoginEnabled;
        } else {
            configured = false;
        }

        if (configured) {
            if (this.googleButton == null) {
                configured = false;
            } else {
                configured = true;
            }
        }

        if (configured) {
            this.googleButton.setVisibility(View.VISIBLE);
            if (this.authConfig.googleLoginButtonText != null) {
                this.googleButton.setText(this.authConfig.googleLoginButtonText);
            }

            this.googleButton.setOnClickListener(new GoogleClickListener(this));
        }

        return v;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // Requests the visible people, with the result going to onResult, and starts
        // LoadProfileTask on this fragment; both start only once the client has connected.
        PendingResult<People.LoadPeopleResult> result = Plus.PeopleApi.loadVisible(this.googleApiClient, null);
        result.setResultCallback(this);
        new LoadProfileTask(this).execute();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // The fragment acts only on a failure that has a resolution and arrives while no
        // resolution is pending; every other failure is left alone.
        if (!this.resolving && result.hasResolution()) {
            try {
                // Set before launching, so a failure reported while the resolution screen is open
                // does not launch another one.
                this.resolving = true;
                // Started through the activity with request code 0, which is the code
                // onEventMainThread checks for in AuthEvent.
                this.getActivity().startIntentSenderForResult(result.getResolution().getIntentSender(), 0, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // Launching failed, so the flag is cleared and the client simply tries to connect
                // again.
                this.resolving = false;
                this.googleApiClient.connect();
            }
        }

    }

    @Override
    public final void onConnectionSuspended(int i) {
        this.googleApiClient.connect();
    }

    @Override
    public final void onDestroy() {

        // Unregistered before super.onDestroy so that no event reaches a destroyed fragment; the
        // guard skips the call if registration never happened.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Handles only the outcome of the resolution started with request code 0. Any result but
     * RESULT_OK ends the sign-in attempt. resolving is cleared either
     * way, and the client reconnects if not connected.
     */
    public final void onEventMainThread(AuthEvent event) {
        // Events with any other request code are ignored here.
        if (event.requestCode == 0) {
            if (event.resultCode != Activity.RESULT_OK) {
                this.signingIn = false;
            }

            this.resolving = false;
            if (!this.googleApiClient.isConnected()) {
                this.googleApiClient.reconnect();
            }
        }
    }

    @Override
    public final void onResult(Result result) {
    }
}
