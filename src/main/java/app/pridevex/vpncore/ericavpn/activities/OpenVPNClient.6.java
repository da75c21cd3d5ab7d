package app.pridevex.vpncore.ericavpn.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;
import app.pridevex.vpncore.ericavpn.view.CircleProgressBar;
import app.pridevex.vpncore.ericavpn.view.LinearInView;
import app.pridevex.vpncore.ericavpn.view.LinearOutView;
import app.pridevex.vpncore.ericavpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import java.util.Objects;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.ApiClient;
import unnamed.CipherUtil;
import unnamed.ConfigStore;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PopupMenuHelper;
import unnamed.PrefKeys;
import unnamed.StringDecoder;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback,
        Logger.StateListener, PrefKeys, Logger.ByteCountListener, View.OnClickListener {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean pendingAutoConnect = false;
    public boolean autoConnectOnNextLoad = false;
    public final Handler delayHandler = new Handler();
    public Runnable pendingRunnable;

    public final void setBackgroundSafely(int resId) {
        try {
            findViewById(ViewIds.mainBackground).setBackgroundResource(resId);
        } catch (OutOfMemoryError e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            findViewById(ViewIds.mainBackground).setBackgroundResource(DrawableIds.connectBackground);
        }
    }

    public EditText inputField;
    public RadioGroup modeRadioGroup;
    public TextView infoText, actionText;
    public Spinner firstSpinner, secondSpinner;
    public RelativeLayout contentLayout;
    public ImageView flagImage, bottomSheetArrow, iconView;
    public BottomSheetBehavior bottomSheetBehavior, bottomSheetBehavior2;
    public AlertDialog dialog;
    public CheckBox checkBox;
    public LinearLayout contentLayout2;
    public Button connectButton;
    public CircleProgressBar progressBar;
    public LinearInView inView;
    public LinearOutView outView;
    public RecyclerView recyclerView;
    public static long connectStartTime;
    public static boolean connected;
    public ApiClient apiClient;
    public RotateLoading loadingView;
    public Animation rotateAnimation;
    public static long bytesOut;
    public boolean resumeReady = false;
    public int fetchAttempts = 0;

    public ConfigStore configHolder;

    public final void showOptionsMenu(View view) {
        PopupMenuHelper popupMenu = new PopupMenuHelper(this, view);
        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));
        popupMenu.setOnMenuItemClickListener(item -> handleOptionsItem(item));
        popupMenu.show();
    }

    // Resets the connection after 55 s while the limit is still active
    public final void scheduleAutoDisconnect() {
        if (getConfig().isAutoDisconnectEnabled() && getConfig().isLimitActive()) {
            if (OpenVPNClient.connected) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getConfig().isLimitActive()) {
                            resetConnectionState();
                        }
                    }
                }, 55000);
            }
        }
    }

    public final void toggleBottomSheet(View view) {
        if (flagImage.getRotation() == 0) {
            bottomSheetBehavior.setState(3);
        } else {
            bottomSheetBehavior.setState(4);
        }
    }

    public final void updateConnectionState(boolean animate) {
        if (getConfig().isConnectRequested() && NetworkUtil.isNetworkAvailable(OpenVPNClient.this)) {
            if (connected) {
                connectButton.clearAnimation();
                setBackgroundSafely(DrawableIds.connectBackground);
                if (loadingView.isStarted()) {
                    loadingView.stop();
                }
                progressBar.setProgressWithAnimation(100);
                if (rotateAnimation != null) rotateAnimation.cancel();
            } else {
                if (animate) {
                    if (!loadingView.isStarted()) {
                        loadingView.start();
                        connectButton.startAnimation(rotateAnimation);
                        progressBar.setProgressWithAnimation(0.0f);
                    }
                    setBackgroundSafely(DrawableIds.connectBackground);
                } else {
                    resetConnectionView(true);
                }
            }
        } else {
            connectButton.clearAnimation();
            boolean wasConnected = connected;
            setBackgroundSafely(DrawableIds.connectBackground);
            if (loadingView.isStarted()) {
                loadingView.stop();
            }
            progressBar.setProgressWithAnimation(connected ? 100 : 0.0f);
            if (rotateAnimation != null) rotateAnimation.cancel();
            resetConnectionView(!animate);
        }
    }

    public final void onConnectButtonClick(View view) {
        hideSheet();
        closeDrawer2();
    }

    public final void showInfoDialog(String title, String uri) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        View dialogView1 = LayoutInflater.from(OpenVPNClient.this).inflate(LayoutIds.customDialog, null);
        dialog = new AlertDialog.Builder(OpenVPNClient.this).create();
        TextView dialogTitle = dialogView1.findViewById(ViewIds.dialogTitle);
        TextView dialogContent = dialogView1.findViewById(ViewIds.dialogMessage);
        TextView confirmButton = dialogView1.findViewById(ViewIds.dialogCancelText);
        TextView persistButton = dialogView1.findViewById(ViewIds.dialogActionText);
        RelativeLayout btnCon = dialogView1.findViewById(ViewIds.dialogActionButton);

        confirmButton.setTextColor(getConfig().getAccentColor());
        dialogView1.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        btnCon.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        dialogContent.setTextColor(getConfig().getTextColor());

        dialogTitle.setText(StringDecoder.decode("", ""));
        dialogContent.setText(title);
        confirmButton.setText(StringDecoder.decode("", ""));
        persistButton.setText(StringDecoder.decode("", ""));

        dialogView1.findViewById(ViewIds.dialogCancelButton).setOnClickListener(view -> dismissDialog2(view));
        btnCon.setOnClickListener(view -> openLinkIntent(uri, view));
        dialog.setView(dialogView1);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        dialog.show();
    }

    public final boolean onOverflowItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                startActivity(
                        new Intent(OpenVPNClient.this, webActivity.class).putExtra(StringDecoder.decode("", ""), getConfig().getWebUrl())
                );
                return true;
            case 1:
                showStatusDialog();
                return true;
            case 2:
                if (PrideVexService.isRunning()) {
                    resetConnectionState();
                }
                finishAndRemoveTask();
                System.exit(0);
                return true;
            case 3:
                if (PrideVexService.isRunning()) {
                    resetConnectionState();
                }
                returnToLogin(false);
                return true;
        }
        return true;
    }

    public final void showMessageOnUiThread(String title, String message) {
        runOnUiThread(() -> showDialog(title, message));
    }

    public final void showMainMenu(View view) {
        PopupMenuHelper popupMenu = new PopupMenuHelper(this, view);
        popupMenu.getMenu().add(0, 0, 0, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(1, 1, 1, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(2, 2, 2, StringDecoder.decode("", ""));
        popupMenu.getMenu().add(3, 3, 3, StringDecoder.decode("", ""));
        popupMenu.setOnMenuItemClickListener(item -> onOverflowItemSelected(item));
        popupMenu.show();
    }

    public final void showDeviceReportDialog() {
        if (NetworkUtil.isNetworkAvailable(OpenVPNClient.this)) {
            String planText = getPref().getString(PrefKeys.KEY_PLAN, "");
            String appName = getPref().getString(PrefKeys.KEY_APP_NAME, "");
            String version = getPref().getString(PrefKeys.KEY_VERSION, "");
            String manufacturer = Build.MODEL;
            String deviceId = getDeviceId();
            getConfig().setDeviceInfo(

                    appName + StringDecoder.decode("", "") +
                            deviceId + StringDecoder.decode("", "") +
                            manufacturer + StringDecoder.decode("", "") +
                            version + StringDecoder.decode("", "") +
                            getAndroidId() + StringDecoder.decode("", "") +
                            getPref().getString(PrefKeys.KEY_EXTRA_INFO, "")
            );
            actionText.setTextColor(getConfig().getAccentColor());

            if (!appName.isEmpty() && !version.isEmpty()) {
                actionText.setVisibility(View.VISIBLE);

                String string = StringDecoder.decode("", "") +
                        appName + StringDecoder.decode("", "") +
                        version + StringDecoder.decode("", "") +
                        deviceId + StringDecoder.decode("", "") +
                        manufacturer;
                (apiClient = new ApiClient(
                        planText,
                        string,
                        getConfig().getApiEndpoint(),
                        connected,
                        new ApiClient.Callback() {
                            @Override
                            public void onError(String errorMessage) {
                                try {
                                    scheduleDelayedUpdate();
                                } finally {
                                    getApiClient(OpenVPNClient.this).close();
                                }
                            }

                            @Override
                            public void onSuccess(String data, String url) {
                                try {
                                    if (Objects.equals(CipherUtil.decode(data), StringDecoder.decode("", ""))) {
                                        setCurrentUrl(OpenVPNClient.this, StringDecoder.decode("", ""));
                                        getEditor().putString(PrefKeys.KEY_STATUS_TEXT, getCurrentUrl(OpenVPNClient.this))
                                                .apply();
                                        getConfig().setExpiry(CipherUtil.decode(data));
                                        getUploadText(OpenVPNClient.this).setText(getCurrentUrl(OpenVPNClient.this));
                                        getConfig().setSavedExpiry(CipherUtil.decode(data));
                                        getConfig().setLink(url);
                                        getUploadText(OpenVPNClient.this).setTextColor(getConfig().getAccentColor());
                                    }
                                    if (!Objects.equals(CipherUtil.decode(data), StringDecoder.decode("", ""))) {
                                        setCurrentUrl(OpenVPNClient.this, StringDecoder.decode("", "") +
                                                formatDate(CipherUtil.decode(data)) + StringDecoder.decode("", "") +
                                                formatDaysRemaining(OpenVPNClient.this, CipherUtil.decode(data)));
                                        getEditor().putString(PrefKeys.KEY_STATUS_TEXT, getCurrentUrl(OpenVPNClient.this))
                                                .apply();
                                        getConfig().setExpiry(CipherUtil.decode(data));
                                        getUploadText(OpenVPNClient.this).setText(getCurrentUrl(OpenVPNClient.this));
                                        getConfig().setLink(url);
                                        getConfig().setSavedExpiry(CipherUtil.decode(data));
                                        getUploadText(OpenVPNClient.this).setTextColor(getConfig().getAccentColor());
                                    }
                                } catch(Exception e) {
                                    throw new RuntimeException(e);
                                } finally {
                                    getApiClient(OpenVPNClient.this).close();
                                }
                            }

                            @Override
                            public void onRejected() {
                                try {
                                    String savedStatus = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    getEditor()
                                            .putString(PrefKeys.KEY_STATUS_TEXT, savedStatus).apply();
                                    String shownStatus = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    getUploadText(OpenVPNClient.this).setText(shownStatus);
                                    getUploadText(OpenVPNClient.this).setTextColor(Color.RED);
                                    String serverLabel = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    String serverDetail = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    saveServer(OpenVPNClient.this, serverLabel, serverDetail);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    getApiClient(OpenVPNClient.this).close();
                                }
                            }

                            @Override
                            public void onExpired() {
                                try {
                                    String savedStatus = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    getEditor()
                                            .putString(PrefKeys.KEY_STATUS_TEXT, savedStatus).apply();
                                    String shownStatus = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    getUploadText(OpenVPNClient.this).setText(shownStatus);
                                    getUploadText(OpenVPNClient.this).setTextColor(Color.RED);
                                    String serverLabel = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    String serverDetail = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    saveServer(OpenVPNClient.this, serverLabel, serverDetail);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    getApiClient(OpenVPNClient.this).close();
                                }
                            }
                            }
                )).start();
            }
        }
    }

    public final void onCheckBoxChanged(CompoundButton compoundButton, boolean b) {
        if (!Logger.isVpnActive()) {
            getEditor().putBoolean(StringDecoder.decode("", ""), b)
                    .apply();
        } else {
            checkBox.setChecked(getPref().getBoolean(StringDecoder.decode("", ""), false));
        }
    }

    public final void showLoadingAnimation() {
        TextView animationText = findViewById(ViewIds.loadingStatusText);
        animationText.setText(StringDecoder.decode("", ""));
        bottomSheetBehavior2.setState(3);
        Animation rotateAnimation = new RotateAnimation(0, 360, 2, 0.37F, 2, 0.37F);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(1);
        bottomSheetArrow.startAnimation(rotateAnimation);
    }

    public final void onClearDataClick(View view) {
        try {
            ((ActivityManager) getSystemService(StringDecoder.decode("", ""))).clearApplicationUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

    public final void showProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        View dialogView = LayoutInflater.from(OpenVPNClient.this).inflate(LayoutIds.customDialog, null);
        dialog = new AlertDialog.Builder(OpenVPNClient.this).create();
        RelativeLayout btnCon = dialogView.findViewById(ViewIds.dialogActionButton);
        TextView dialogTitle = dialogView.findViewById(ViewIds.dialogTitle);
        TextView dialogContent = dialogView.findViewById(ViewIds.dialogMessage);
        TextView persistButton = dialogView.findViewById(ViewIds.dialogActionText);

        dialogContent.setTextColor(getConfig().getTextColor());
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        btnCon.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        persistButton.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        dialogTitle.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        dialogTitle.setText(StringDecoder.decode("", ""));
        persistButton.setText(StringDecoder.decode("", ""));
        dialogView.findViewById(ViewIds.dialogCancelButton).setVisibility(View.GONE);
        btnCon.setOnClickListener(view -> openWebActivity(view));

        String message = StringDecoder.decode("", "");
        Handler handler = new Handler();
        new Thread(
                        () -> typeAnimation2(
                                message,
                                handler,
                                dialogContent
                        )
                )
            .start();
        dialog.setView(dialogView);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        dialog.show();
    }

    public final void onDismissClick2(View view) {
        dialog.dismiss();
    }

    public final void showConfirmDialog(String title, String content) {
        resetConnectionState();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        View dialogView = LayoutInflater.from(OpenVPNClient.this).inflate(LayoutIds.customDialog, null);
        dialog = new AlertDialog.Builder(OpenVPNClient.this).create();
        TextView dialogTitle = dialogView.findViewById(ViewIds.dialogTitle);
        TextView dialogContent = dialogView.findViewById(ViewIds.dialogMessage);
        TextView confirmButton = dialogView.findViewById(ViewIds.dialogCancelText);
        TextView persistButton = dialogView.findViewById(ViewIds.dialogActionText);
        RelativeLayout btnCon = dialogView.findViewById(ViewIds.dialogActionButton);

        confirmButton.setTextColor(getConfig().getAccentColor());
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        btnCon.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        dialogContent.setTextColor(getConfig().getTextColor());
        dialogTitle.setTextColor(getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        dialogTitle.setText(title);
        dialogContent.setText(content);
        confirmButton.setText(StringDecoder.decode("", ""));
        persistButton.setText(StringDecoder.decode("", ""));

        dialogView.findViewById(ViewIds.dialogCancelButton).setOnClickListener(view -> onStopClick(view));
        btnCon.setOnClickListener(view -> onDisconnectClick(view));
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        dialog.show();
    }
}
