/*
 * Drives the login screen. onCreate binds views, applies theme colours and restores saved
 * credentials. It then starts a subscription check, repeated every 10 seconds by pollRunnable,
 * which stores the config id, login URL and config data. Logged-in users are sent straight to
 * OpenVPNClient. A button click runs a check and attemptLogin, which posts the credentials to the
 * stored login URL through ApiClient. Its callbacks update VpnSettings, set KEY_LOGGED_IN and open
 * OpenVPNClient after a delay. The busy flag keeps startCheck from starting while a fetch callback
 * is pending, and stopPolling cancels the loop before leaving.
 */
package app.pridevex.vpncore.ericavpn.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.view.MaterialEditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

import unnamed.ApiClient;
import unnamed.CipherUtil;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.ConfigFetcher;
import unnamed.StringDecoder;
import unnamed.SubscriptionFetcher;
import unnamed.VpnSettings;
import unnamed.ViewIds;
import unnamed.LayoutIds;

public class LoginActivity extends OpenVPNClientBase implements PrefKeys, View.OnClickListener {
    public EditText emailField;
    public EditText passwordField;

    public ImageView spinner;
    public VpnSettings config;
    public boolean busy = false;
    public BottomSheetBehavior sheetBehavior;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Shared by pollRunnable and stopPolling; removeCallbacks only cancels posts made to this same
     * handler.
     */
    public final Handler handler = new Handler();
    public ApiClient loginCall;
    /**
     * Re-posts itself every 10000 ms until stopPolling removes it, and skips the check while a
     * fetch is marked busy.
     */
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!LoginActivity.this.busy) {
                LoginActivity.this.startCheck();
            }
            LoginActivity.this.handler.postDelayed(this, 10000L);
        }
    };
    /**
     * Limits the notice-and-retry branch in onResult to one pass until retryLogin clears it.
     */
    public boolean alreadyNotified = false;

    /**
     * sheetBehavior has no null check, so this may only run after onCreate has assigned it.
     */
    private void hideSpinner() {
        if (spinner != null) {
            spinner.clearAnimation();
        }
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void showSpinner() {
        TextView bottomSheetTitle = findViewById(ViewIds.loading_text);
        bottomSheetTitle.setText(unnamed.StringDecoder.decode("", ""));
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The pivot is 0.37 of the parent's width and height, one turn takes 2000 ms, and the
        // animation repeats until hideSpinner clears it.
        Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_PARENT, 0.37f, Animation.RELATIVE_TO_PARENT, 0.37f);
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        spinner.startAnimation(rotate);
    }

    /**
     * Checks run in order: network, empty email, then empty password. Each failure returns before
     * anything is saved or sent.
     */
    public final void attemptLogin() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            NetworkUtil.showMessage(unnamed.StringDecoder.decode("", ""),
                    unnamed.StringDecoder.decode("", ""));
            return;
        }
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String subExp = prefs.getString(KEY_LOGIN_URL, "");
        if (email.isEmpty()) {
            emailField.setError(unnamed.StringDecoder.decode("", ""));
            return;
        } else if (password.isEmpty()) {
            passwordField.setError(unnamed.StringDecoder.decode("", ""));
            return;
        }
        // Credentials are saved before the login URL check, so they persist even when no request
        // is sent.
        prefsEditor.putString(KEY_USERNAME, email);
        prefsEditor.putString(KEY_PASSWORD, password);
        prefsEditor.apply();

        // Without a login URL from startCheck, unsubscribed users see a message; subscribed users
        // return silently without a request.
        if (subExp.isEmpty() && !this.config.isSubscribed()) {
            NetworkUtil.showMessage(unnamed.StringDecoder.decode("", ""),
                    unnamed.StringDecoder.decode("", ""));
            return;
        }
        if (subExp.isEmpty()) {
            return;
        }
        showSpinner();
        String device = OpenVPNClient.getDeviceHash();
        String model = Build.MODEL;
        // The body is email, password, device hash and device model, each preceded by a decoded
        // separator.
        String params = unnamed.StringDecoder.decode("", "") +
                email +
                unnamed.StringDecoder.decode("", "") +
                password +
                unnamed.StringDecoder.decode("", "") +
                device +
                unnamed.StringDecoder.decode("", "") +
                model;
        this.loginCall = new ApiClient(subExp, params, unnamed.StringDecoder.decode("", ""), false, new ApiClient.Callback() {
            @Override
            public void onError(String result) {
                // If KEY_SKIP_LOGIN is set, redirectIfRemembered schedules the jump to
                // OpenVPNClient. The error text is shown only when neither that flag nor a
                // subscription applies.
                try {
                    redirectIfRemembered();
                    if (!prefs.getBoolean(unnamed.PrefKeys.KEY_SKIP_LOGIN, false) && !config.isSubscribed()) {
                        NetworkUtil.showMessage(unnamed.StringDecoder.decode("", ""),
                                unnamed.StringDecoder.decode("", "") + result);
                    }
                } finally {
                    // Every callback ends the request and hides the sheet in finally, so the UI
                    // resets even if showing the message throws.
                    hideSpinner();
                    loginCall.stop();
                }
            }

            @Override
            public void onResult(String key, String content) {
                try {
                    // The decrypted key is stored as account status only when it matches the
                    // decoded value.
                    if (Objects.equals(unnamed.CipherUtil.decrypt(key), unnamed.StringDecoder.decode("", ""))) {
                        config.setAccountStatus(CipherUtil.decrypt(key));
                    }
                    // On the first reply matching both decoded values, a message is shown and the
                    // login is repeated 5000 ms later through retryLogin.
                    if (Objects.equals(unnamed.CipherUtil.decrypt(key), unnamed.StringDecoder.decode("", "")) && content.equals(unnamed.StringDecoder.decode("", ""))
                            && !alreadyNotified) {
                        alreadyNotified = true;
                        NetworkUtil.showMessage(unnamed.StringDecoder.decode("", ""),
                                unnamed.StringDecoder.decode("", ""));
                        new Handler(Looper.getMainLooper()).postDelayed(this::retryLogin, 5000L);
                    } else if (!Objects.equals(CipherUtil.decrypt(key), unnamed.StringDecoder.decode("", ""))
                            || content.equals(unnamed.StringDecoder.decode("", ""))) {
                        NetworkUtil.showMessage(unnamed.StringDecoder.decode("", ""),
                                unnamed.StringDecoder.decode("", ""));
                        config.setAccountData(content);
                        config.setAccountStatus(CipherUtil.decrypt(key));
                        config.setActiveSession(Boolean.TRUE);
                        prefsEditor.putBoolean(KEY_LOGGED_IN, true);
                        prefsEditor.apply();
                        stopPolling();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(getApplicationContext(), OpenVPNClient.class));
                                finish();
                            }
                        }, 3000);
                    }
                } catch (Exception ignored) {
                } finally {
                    hideSpinner();
                    loginCall.stop();
                }
            }

            @Override
            public void onDenied() {
                try {
                    NetworkUtil.showMessage(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                } catch (Exception ignored) {
                } finally {
                    hideSpinner();
                    loginCall.stop();
                }
            }

            @Override
            public void onFailure() {
                try {
                    NetworkUtil.showMessage(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                } catch (Exception ignored) {
                } finally {
                    hideSpinner();
                    loginCall.stop();
                }
            }

            // Resets the notice flag and retries the login
            public final void retryLogin() {
                alreadyNotified = false;
                attemptLogin();
            }
        });
        this.loginCall.start();
    }

    /**
     * The fetcher reports through a listener; each callback clears busy and cancels the fetch in
     * finally.
     */
    public final void startCheck() {
        boolean auto = false;
        String subs = unnamed.StringDecoder.decode("", "");
        final SubscriptionFetcher fetcher = new SubscriptionFetcher(this, subs, auto, this.config);
        this.busy = true;
        fetcher.setListener(new SubscriptionFetcher.ConfigListener() {
            @Override
            public void onError(String message) {
                try {
                    LoginActivity.this.busy = false;
                } finally {
                    fetcher.cancelFetch();
                }
            }

            @Override
            public void onConfigParsed(boolean flag, String text, String data, String configId, String configValue, boolean enabled, String loginUrl) {
                try {
                    LoginActivity.this.busy = false;
                    // Each value is written only when non-empty and different from the stored one,
                    // so an empty reply never erases a saved value. KEY_LOGIN_URL stored here is
                    // what attemptLogin needs.
                    if (!configId.isEmpty() && !configId.equals(LoginActivity.this.prefs.getString(KEY_CONFIG_ID, ""))) {
                        LoginActivity.this.prefsEditor.putString(KEY_CONFIG_ID, configId).apply();
                        LoginActivity.this.prefsEditor.putString(KEY_CONFIG_VALUE, configValue).apply();
                    }
                    if (!loginUrl.isEmpty() && !loginUrl.equals(LoginActivity.this.prefs.getString(KEY_LOGIN_URL, ""))) {
                        LoginActivity.this.prefsEditor.putString(KEY_LOGIN_URL, loginUrl).apply();
                    }
                    if (!data.isEmpty() && !data.equals(LoginActivity.this.prefs.getString(KEY_CONFIG_DATA, ""))) {
                        LoginActivity.this.prefsEditor.putString(KEY_CONFIG_DATA, data).apply();
                    }
                } finally {
                    fetcher.cancelFetch();
                }
            }
        });
        if (NetworkUtil.isNetworkAvailable(this)) {
            try {
                this.busy = false;
                fetcher.startFetchIfConnected();
            } catch (Exception e) {
                unnamed.StringDecoder.decode("", "");
                unnamed.StringDecoder.decode("", "");
            }
        } else {
            NetworkUtil.showMessage(unnamed.StringDecoder.decode("", ""),
                    unnamed.StringDecoder.decode("", ""));
        }
    }

    /**
     * Reads emailField, passwordField and spinner, so onCreate must assign them before calling
     * this.
     */
    public final void applyTheme() {
        TextView loginHead = findViewById(ViewIds.login_head);
        View emailParent = findViewById(ViewIds.email_container);
        View passwordParent = findViewById(ViewIds.password_container);
        MaterialEditText passwordInner = findViewById(ViewIds.password_input);


        emailParent.setBackgroundTintList(ColorStateList.valueOf(this.config.getAccentColor()));
        passwordParent.setBackgroundTintList(ColorStateList.valueOf(this.config.getAccentColor()));
        passwordInner.setTintColor(this.config.getAccentColor());
        findViewById(ViewIds.login_button).setBackgroundColor(this.config.getAccentColor());
        findViewById(ViewIds.accent_bottom).setBackgroundTintList(ColorStateList.valueOf(this.config.getAccentColor()));
        findViewById(ViewIds.accent_top).setBackgroundTintList(ColorStateList.valueOf(this.config.getAccentColor()));
        loginHead.setTextColor(this.config.getAccentColor());
        emailField.setTextColor(this.config.getTextColor());
        passwordField.setTextColor(this.config.getTextColor());
        findViewById(ViewIds.loading_sheet_background).setBackgroundColor(this.config.getBackgroundColor());
        spinner.setColorFilter(this.config.getAccentColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Used from onError: a remembered user is moved on to OpenVPNClient after 4000 ms instead of
     * staying on the login form.
     */
    public final void redirectIfRemembered() {
        if (prefs.getBoolean(KEY_SKIP_LOGIN, false)) {
            NetworkUtil.showMessage(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            stopPolling();
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    LoginActivity.this.startActivity(new Intent(LoginActivity.this.getApplicationContext(), OpenVPNClient.class));
                    LoginActivity.this.finish();
                }
            }, 4000);
        }
    }

    public final void stopPolling() {
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    public void onDestroy() {
        // Removes pending polls so pollRunnable cannot keep re-posting itself after the activity
        // is destroyed.
        stopPolling();
        super.onDestroy();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (!this.busy) {
            startCheck();
        }
        attemptLogin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_login);
        // Preferences and the editor must be set before applyTheme, startCheck and the credential
        // restore below use them.
        prefs = PrideVexApplication.getAppPrefs();
        prefsEditor = prefs.edit();

        config = VpnSettings.getInstance(this);
        emailField = findViewById(ViewIds.email_input);
        passwordField = findViewById(ViewIds.password_input);
        Button loginBtn = findViewById(ViewIds.login_button);

        SubscriptionFetcher.loadUpdateUrl(this, this.config);
        ConfigFetcher.launchUrlFetch(this.config);

        View bottomSheet = findViewById(ViewIds.loading_sheet);
        spinner = findViewById(ViewIds.loading_spinner);

        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        applyTheme();

        emailField.setText(prefs.getString(unnamed.PrefKeys.KEY_USERNAME, ""));
        passwordField.setText(prefs.getString(unnamed.PrefKeys.KEY_PASSWORD, ""));

        if (!this.busy) {
            startCheck();
        }

        // Starts the loop on the next message. Its first run calls startCheck again unless busy is
        // still set.
        this.handler.post(pollRunnable);
        loginBtn.setOnClickListener(this);

        // Users without KEY_LOGGED_IN and without an active session stay on the form. Otherwise
        // polling stops and OpenVPNClient opens at once.
        if (!prefs.getBoolean(unnamed.PrefKeys.KEY_LOGGED_IN, false) && !config.hasActiveSession()) {
            return;
        }

        stopPolling();
        startActivity(new Intent(getApplicationContext(), OpenVPNClient.class));
        finish();
    }
}
