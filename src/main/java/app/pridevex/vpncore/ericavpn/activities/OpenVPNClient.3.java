package app.pridevex.vpncore.ericavpn.activities;

import static unnamed.StringDecoder.decode;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ericavpn.utils.PrefUtil;
import app.pridevex.vpncore.ericavpn.view.LinearOutView;
import app.pridevex.vpncore.ericavpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AccessRequest;
import unnamed.AnimRes;
import unnamed.ClientController;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.StatusEvents;
import unnamed.StringIds;
import unnamed.SubscriptionFetcher;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener,
        ColorChooserFragment.ColorFragmentCallback, StatusEvents.StateListener, PrefKeys,
        StatusEvents.ByteCountListener, View.OnClickListener {

    public boolean flag = false;

    public static boolean connected;
    public TextView labelText1, labelText2;
    public ImageView iconView, flagImage;
    public LinearLayout serverLayout, contentLayout2;

    public TextView detailText;
    public TextView byteCountText;
    public TextView statusText;
    public Button connectButton;
    public BottomSheetBehavior bottomSheetBehavior, bottomSheetBehavior2;
    public RecyclerView recyclerView;
    public EditText hostInput;
    public LinearOutView outView;
    public RotateLoading loadingView;
    public AlertDialog dialog;
    public Switch autoConnectSwitch;
    public PrefUtil prefUtil;
    public RadioGroup modeRadioGroup;
    public ClientController controller;

    public final Handler delayHandler = new Handler();

    public boolean hasLoaded = false;
    public boolean requestPending = false;

    public final void startAccessRequest() {
        AccessRequest request = new AccessRequest(OpenVPNClient.this, getConfig().getBaseUrl(), connected,
                getConfig());
        request.setListener(new AccessRequest.Callback() {
            @Override
            public void onResult(boolean success, String token) {
                try {
                    if (success) {
                        OpenVPNClient.saveCredentials(OpenVPNClient.this, decode("",
                                ""), token);
                    }
                } finally {
                    request.cancel();
                }

            }

            @Override
            public void onError(String message) {
                request.cancel();
            }
        });
        if (NetworkUtil.isNetworkAvailable(this)) {
            try {
                request.start();
            } catch (Exception e) {
                // a failed start is ignored
            }
        }
    }

    public final void refreshNetworkView() {
        JSONObject networkObj = null;
        try {
            serverLayout.setVisibility(contentLayout2.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);

            if (labelText1.getVisibility() == View.GONE) {
                serverLayout.setVisibility(View.GONE);
                return;
            }

            networkObj = networkArrayDragaPosition().getJSONObject(getNetworkPositionN());

            labelText2.setText(networkObj.getString(decode("", "")));

            TextView levelText = findViewById(ViewIds.tv_level);
            TextView subtitleText = findViewById(ViewIds.tv_subtitle);

            if (networkObj.has(decode("", "")) &&
                    !networkObj.getString(decode("", "")).isEmpty()) {
                subtitleText.setText(networkObj.getString(decode("", "")));
            } else {
                subtitleText.setText(StringIds.free_internet);
            }
            String networkLevel = getServerLabel(networkObj);

            if (networkLevel.contains(decode("", ""))) {
                levelText.setText(
                        decode("", ""));
            } else {
                levelText.setText(networkLevel);
            }

            final String flag = decode(
                    "", "")
                    + networkObj.getString(decode("", ""))
                    + decode("", "");
            try (InputStream ims = getAssets().open(flag)) {
                Drawable d = Drawable.createFromStream(ims, null);
                ((ImageView) findViewById(ViewIds.tv_icon)).setImageDrawable(d);
            } catch (IOException ignored) {
                decode("", "");
                decode("", "");
            }

            labelText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);

            getPref().getBoolean(decode("", ""), false);

            findViewById(ViewIds.home_second_frame).setVisibility(View.GONE);

            findViewById(ViewIds.home_change_mode_for_activate).setVisibility(View.GONE);

            if (networkLevel.equals(decode("", ""))) {
                modeRadioGroup.check(ViewIds.mode_1_2);
            } else if (networkLevel.equals(decode("", ""))) {
                modeRadioGroup.check(ViewIds.mode_1_3);
            } else if (networkLevel.equals(decode("", ""))) {
                modeRadioGroup.check(ViewIds.mode_1_4);
            } else {
                if ((networkObj.getInt(decode("",
                        "")) != 2)
                        && (networkObj.getInt(decode("",
                                "")) != 3)) {
                    modeRadioGroup.check(ViewIds.mode_1_1);
                    ((TextView) findViewById(ViewIds.home_change_mode_for_activate))
                            .setText(
                                    decode(
                                            "",
                                            ""));

                } else {
                    modeRadioGroup.check(ViewIds.mode_1_5);

                    ((TextView) findViewById(ViewIds.home_change_mode_for_activate))
                            .setText(
                                    decode(
                                            "",
                                            ""));
                }
                findViewById(ViewIds.home_second_frame).setVisibility(View.GONE);
                findViewById(ViewIds.home_change_mode_for_activate).setVisibility(View.GONE);
                findViewById(ViewIds.home_third_frame).setVisibility(View.VISIBLE);
            }
            serverLayout.setVisibility(View.VISIBLE);
            reLoad_Configs();
            updateSpinnerVisibility();
            refreshServerInfo();

        } catch (JSONException ex) {
            decode("", "");
            decode("", "");
            serverLayout.setVisibility(View.VISIBLE);

        } catch (Exception ignored) {
            decode("", "");
            decode("", "");

            getEditor().putInt(modeKey, 0).apply();
            serverLayout.setVisibility(View.VISIBLE);
        }

    }

    public final void startSubscriptionFetch() {
        SubscriptionFetcher fetcher = new SubscriptionFetcher(OpenVPNClient.this,
                getConfig().getBaseUrl(), connected, getConfig());
        this.flag = true;
        fetcher.setListener(new SubscriptionFetcher.ConfigListener() {
            @Override
            public void onConfigParsed(boolean success, String token, String remoteList, String subUrl,
                    String subPass, boolean subscriptionActive, String fullName) {
                try {
                    OpenVPNClient.setStopRequested(OpenVPNClient.this, false);
                    getConfig().setSubscriptionActive(subscriptionActive);

                    if (!subUrl.isEmpty() && !subUrl.equals(getPref().getString(subUrlKey, ""))) {
                        getEditor().putString(subUrlKey, subUrl).apply();
                        getEditor().putString(subPassKey, subPass).apply();
                    }

                    if (!fullName.isEmpty() && !fullName.equals(getPref().getString(userFullNameKey, ""))) {
                        getEditor().putString(userFullNameKey, fullName).apply();
                    }

                    if (!remoteList.isEmpty() && !remoteList.equals(getPref().getString(remoteListKey, ""))) {
                        getEditor().putString(remoteListKey, remoteList).apply();
                    }

                    if (success) {
                        OpenVPNClient.saveCredentials(OpenVPNClient.this, decode(
                                "",
                                ""), token);
                    }
                } finally {
                    fetcher.cancel();
                }

            }

            @Override
            public void onError(String message) {
                try {
                    OpenVPNClient.setStopRequested(OpenVPNClient.this, false);
                } finally {
                    fetcher.cancel();
                }
            }
        });
        if (NetworkUtil.isNetworkAvailable(this)) {
            try {
                this.flag = false;
                fetcher.startFetchIfConnected();
            } catch (Exception e) {
                // a failed start is ignored
            }
        } else {
            NetworkUtil.showMessage(
                    decode(
                            "", ""),
                    decode(
                            "",
                            ""));
        }
    }

    public final void refreshServerInfo() {
        try {
            final JSONObject currentServer = serverArrayDragaPosition()
                    .getJSONObject(getPref().getInt(
                            currentServerPositionKey, 0));

            labelText1.setText(currentServer.getString(decode(
                    "", "")));

            TextView subtitleText1 = findViewById(ViewIds.tv_subtitle_1);

            if (getPref().getString(decode("", ""), "").isEmpty()
                    || getPref().getBoolean(
                            decode("", ""), false)) {
                subtitleText1.setText(StringIds.free_internet);
            } else {
                subtitleText1
                        .setText(getPref().getString(decode("", ""), ""));
            }

            TextView levelText2 = findViewById(ViewIds.tv_level_2);
            View serverTypeBg = findViewById(ViewIds.server_type_bg);

            levelText2.setText(getLevelName(currentServer));

            final InputStream ims = getAssets()
                    .open(
                            decode(
                                    "", "")
                                    + currentServer.getString(decode(
                                            "",
                                            ""))
                                    + decode("", ""));
            Drawable d = Drawable.createFromStream(ims, null);
            ((ImageView) findViewById(ViewIds.flag_image_2))
                    .setImageDrawable(d);

            labelText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            levelText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);

            // background by server level
            if (currentServer.getInt(decode(
                    "", "")) == 0) {
                serverTypeBg.setBackgroundResource(DrawableIds.circle_free);
            } else if (currentServer.getInt(decode(
                    "", "")) == 1) {
                serverTypeBg.setBackgroundResource(DrawableIds.circle_vip);
            } else if (currentServer.getInt(decode(
                    "", "")) == 2) {
                serverTypeBg.setBackgroundResource(DrawableIds.circle_gold);
            }

            if (getPref().getBoolean(decode("", ""), false)
                    && getPref().getBoolean(
                            decode("", ""), false)) {
                labelText1.setText(
                        decode(
                                "",
                                ""));
                levelText2.setText(
                        decode(
                                "", ""));
                ((ImageView) findViewById(ViewIds.flag_image_2))
                        .setImageResource(DrawableIds.server_image);
                serverTypeBg
                        .setBackgroundResource(DrawableIds.circle_stop);
            }

            contentLayout2.setVisibility(View.VISIBLE);

            if (getPref().getBoolean(packageNotSetKey, false)) {
                serverTypeBg
                        .setBackgroundResource(DrawableIds.circle_stop);
                levelText2
                        .setText(decode(
                                "", ""));
            }

            updateSpinnerVisibility();
            ims.close();

        } catch (Exception ignored) {
            contentLayout2.setVisibility(View.VISIBLE);
            getEditor().putInt(currentServerPositionKey, 0);
            updateSpinnerVisibility();
        }
    }

    public final void scheduleDelayedChecks() {
        final Handler scheduler = new Handler();
        scheduler.postDelayed(() -> scheduleLoggedV1Check(scheduler), 10000L);
        scheduler.postDelayed(() -> scheduleStatusCheck(scheduler), 37000L);
    }

    public final void showBatteryDialog() {
        final View dialogView = LayoutInflater.from(OpenVPNClient.this)
                .inflate(LayoutIds.dialog_common, null);
        final AlertDialog dialog = new AlertDialog.Builder(OpenVPNClient.this).create();

        TextView titleText = dialogView.findViewById(ViewIds.tv_title);
        TextView messageText = dialogView.findViewById(ViewIds.tv_message);
        TextView cancelText = dialogView.findViewById(ViewIds.tv_cancel);
        TextView actionText = dialogView.findViewById(ViewIds.tv_action);
        RelativeLayout layoutLogoutBtn = dialogView.findViewById(ViewIds.layout_logout_btn);

        dialogView.findViewById(ViewIds.layout_top_background).setBackgroundColor(getConfig().getPrimaryColor());
        layoutLogoutBtn.setBackgroundTintList(ColorStateList.valueOf(getConfig().getPrimaryColor()));

        messageText.setTextColor(getConfig().getTextColor());
        messageText.setText(StringIds.battery_message);
        cancelText.setTextColor(getConfig().getPrimaryColor());
        actionText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        titleText.setTextColor(Color.WHITE);

        titleText.setText(decode(
                "", ""));
        actionText.setText(decode(
                "", ""));

        cancelText.setOnClickListener(v -> dialog.dismiss());

        layoutLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PowerManager batteryManagerService = (PowerManager) getSystemService(
                            decode(
                                    "", ""));

                    if (!batteryManagerService
                            .isIgnoringBatteryOptimizations(getPackageName())) {
                        Intent pintent = new Intent(decode(
                                "",
                                ""));

                        pintent.setData(Uri.parse(
                                decode(
                                        "", "") + getPackageName()));

                        try {
                            startActivity(pintent);
                        } catch (ActivityNotFoundException a) {
                            decode("", "");
                            decode("",
                                    "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }

            }
        });

        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialog_animation;
        dialog.show();
    }

    public final void checkLatencyLimit() {
        try {
            int mapServer = 965;
            String latencyValue = getPref().getString(
                    pingDisconnectionKey, decode("", ""));
            int serverLatency = Integer.parseInt(
                    latencyValue.isEmpty() ? decode("", "")
                            : latencyValue);

            if (mapServer < serverLatency) {
                showInfoDialog(
                        getPref().getString(
                                pingDisconnectionTitleKey,
                                decode(
                                        "",
                                        "")),
                        getPref().getString(
                                pingDisconnectionMessageKey, ""));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void showStatusDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        final View dialogView = LayoutInflater.from(OpenVPNClient.this)
                .inflate(LayoutIds.dialog_common, null);
        dialog = new AlertDialog.Builder(OpenVPNClient.this).create();

        RelativeLayout layoutLogoutBtn = dialogView.findViewById(ViewIds.layout_logout_btn);
        TextView titleText = dialogView.findViewById(ViewIds.tv_title);
        TextView messageText = dialogView.findViewById(ViewIds.tv_message);
        TextView actionText = dialogView.findViewById(ViewIds.tv_action);
        TextView cancelText = dialogView.findViewById(ViewIds.tv_cancel);

        messageText.setTextColor(getConfig().getTextColor());
        cancelText.setTextColor(getConfig().getPrimaryColor());

        dialogView.findViewById(ViewIds.layout_top_background).setBackgroundColor(getConfig().getPrimaryColor());
        layoutLogoutBtn.setBackgroundTintList(ColorStateList.valueOf(getConfig().getPrimaryColor()));

        titleText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        actionText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);

        titleText.setText(decode(
                "", ""));
        messageText.setText(
                decode("",
                        ""));
        actionText.setText(
                decode("", ""));
        cancelText.setText(
                decode("", ""));

        layoutLogoutBtn.setOnClickListener(v -> {
            onClearDataClick(v);
        });

        dialogView.findViewById(ViewIds.layout_cancel_btn).setOnClickListener(v -> {
            onDismissClick2(v);
        });

        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialog_animation;
        dialog.show();
    }

    public final void returnToLogin(boolean rememberPassword) {
        getEditor().putBoolean(rememberMeKey, rememberPassword);
        getEditor().putBoolean(logoutClickedKey, true);
        getConfig().setRememberMe(rememberPassword);
        getEditor().apply();

        NetworkUtil.showMessage(
                decode("", ""),
                decode(
                        "",
                        ""));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (OpenVPNClient.getDialog(OpenVPNClient.this) != null
                        && OpenVPNClient.getDialog(OpenVPNClient.this).isShowing()) {
                    OpenVPNClient.getDialog(OpenVPNClient.this).dismiss();
                }

                startActivity(
                        new Intent(OpenVPNClient.this, LoginActivity.class));
                OpenVPNClient.this.finish();
            }
        }, 3000L);
    }

    public final void showMessageDialog(String message) {
        final View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialog_common, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        TextView titleText = dialogView.findViewById(ViewIds.tv_title);
        TextView messageText = dialogView.findViewById(ViewIds.tv_message);
        TextView actionText = dialogView.findViewById(ViewIds.tv_action);
        RelativeLayout logoutButton = dialogView.findViewById(ViewIds.layout_logout_btn);

        messageText.setTextColor(getConfig().getTextColor());

        dialogView.findViewById(ViewIds.layout_top_background).setBackgroundColor(getConfig().getPrimaryColor());
        logoutButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getPrimaryColor()));
        actionText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        titleText.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);

        titleText.setText(decode("",
                ""));
        messageText.setText(message);
        actionText.setText(decode("", ""));

        dialogView.findViewById(ViewIds.tv_cancel).setVisibility(View.GONE);

        logoutButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialog_animation;
        dialog.show();
    }

}
