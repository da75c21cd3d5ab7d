package app.pridevex.vpncore.ericavpn.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import app.pridevex.vpncore.ericavpn.view.CircleProgressBar;
import app.pridevex.vpncore.ericavpn.view.LinearInView;
import app.pridevex.vpncore.ericavpn.view.LinearOutView;
import app.pridevex.vpncore.ericavpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.CipherUtil;
import unnamed.Codec;
import unnamed.ConfigStore;
import unnamed.DrawableIds;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.ProfileFetcher;
import unnamed.StringDecoder;
import unnamed.StringIds;
import unnamed.ViewIds;

// This part of OpenVPNClient covers profile fetching and import, custom server
// dialogs, connection state resets and delayed refresh scheduling. Members used
// here but declared in other parts of the class:
//   public final Runnable statsUpdater
//   public static TextView getDownloadText(OpenVPNClient client)
//   public static ProfileFetcher getServiceConnection(OpenVPNClient client)
//   public static TextView getStatusText(OpenVPNClient client)
//   public static void setInProgress(OpenVPNClient client, boolean value)
//   public static void refreshUi(OpenVPNClient client)
//   public static void importJson(OpenVPNClient client, String json)
//   public static void showStatus(OpenVPNClient client)
//   public static void showNotice(OpenVPNClient client, int icon, String title, String message, int code)
//   public static void startPolling(OpenVPNClient client)
//   public static void stopPolling(OpenVPNClient client)
//   public final int getServerPosition()
//   public boolean onNavigationItemSelected(MenuItem item)
//   public final void scheduleStatusCheck(Handler handler)
//   public final void showProgressDialog()
@SuppressLint("NewApi")
public class OpenVPNClient
        extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.StateListener, PrefKeys, Logger.LogListener, View.OnClickListener {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean busy = false;
    public boolean autoRetry = false;

    public static boolean connected;
    public static long connectStartTime;
    public static long bytesOut;

    public ImageView iconView;
    public Animation rotateAnimation;
    public CircleProgressBar progressBar;
    public Button connectButton;
    public TextView infoText3;
    public CheckBox checkBox;
    public RotateLoading loadingView;
    public LinearInView inView;
    public LinearOutView outView;
    public ConfigStore configHolder;
    public ImageView flagImage;
    public BottomSheetBehavior bottomSheetBehavior;
    public BottomSheetBehavior bottomSheetBehavior2;
    public Runnable pendingRunnable;

    public androidx.appcompat.app.a dialog;

    public final void initCallbacks() {
        Logger.addStateListener(this);
        Logger.addLogListener(this);
    }

    public final Handler delayHandler = new Handler();


    public float alpha = 0.0F;

    public float animatedProgress = 0.0F;

    public boolean hasLoaded = false;

    public boolean inProgress = false;

    public ProfileFetcher optionsHelper;

    public int retryCount2 = 0;
    public int fetchAttempts = 0;

    public final void fetchRemoteProfile() {
        if (!NetworkUtil.isNetworkAvailable(this)) return;

        inProgress = true;

        String profileUrl = getPref().getString(PrefKeys.PROFILE_URL, "");

        optionsHelper = new ProfileFetcher(profileUrl, getConfig().getRequestKey(), connected, new ProfileFetcher.Callback() {
            @Override
            public void onError(String errorMsg) {
                try {
                    setInProgress(OpenVPNClient.this, false);
                } finally {
                    getServiceConnection(OpenVPNClient.this).release();
                }
            }

            @Override
            public void onSuccess(String encodedJson) {
                try {
                    setInProgress(OpenVPNClient.this, false);

                    String serversJson = Codec.decodeBody(encodedJson);

                    JSONArray mergedServers = new JSONArray();
                    JSONArray mergedNetworks = new JSONArray();

                    JSONObject mainJson = new JSONObject(serversJson);

                    if (getConfig().isNewVersion(mainJson.getString(StringDecoder.decode("", "")),
                            getPref().getString(PrefKeys.PROFILE_VERSION, StringDecoder.decode("", "")))) {

                        if (mainJson.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int i = 0; i < mainJson.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                mergedServers.put(mainJson.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                            }
                        }
                        if (mainJson.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int i = 0; i < mainJson.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                mergedNetworks.put(mainJson.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                            }
                        }
                        if (mainJson.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int i = 0; i < mainJson.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                mergedNetworks.put(mainJson.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                            }
                        }

                        if (addOrEditedServers().length() != 0) {
                            for (int i = 0; i < addOrEditedServers().length(); i++) {
                                mergedServers.put(addOrEditedServers().getJSONObject(i));
                            }
                        }
                        if (addOrEditedNetwork().length() != 0) {
                            for (int i = 0; i < addOrEditedNetwork().length(); i++) {
                                mergedNetworks.put(addOrEditedNetwork().getJSONObject(i));
                            }
                        }

                        getServerData().save(StringDecoder.decode("", ""), mergedServers.toString());
                        getNetworkData().save(StringDecoder.decode("", ""), mergedNetworks.toString());

                        loadServerArrayDragaPosition();
                        loadNetworkArrayDragaPosition();

                        if (getPref().getBoolean(StringDecoder.decode("", ""), false) &&
                                getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                            getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                        } else {
                            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                            getEditor().putInt(PrefKeys.SERVER_POSITION, getPref().getInt(PrefKeys.SERVER_POSITION, 0)).apply();
                            getEditor().putInt(PrefKeys.NETWORK_POSITION, getNetworkPositionN()).apply();
                        }

                        getEditor().putString(PrefKeys.PROFILE_VERSION, mainJson.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.PROFILE_NAME, mainJson.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.PROFILE_NOTES, mainJson.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.PROFILE_CONTACT, mainJson.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.PROFILE_WEBSITE, mainJson.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.PROFILE_MESSAGE, mainJson.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.PROFILE_UPDATE_DATE, mainJson.getString(StringDecoder.decode("", ""))).apply();

                        getEditor().putString(PrefKeys.PROFILE_PAYLOAD,
                                Codec.decodeField(mainJson.getString(StringDecoder.decode("", "")))).apply();

                        getEditor().putString(PrefKeys.PROFILE_SECRET,
                                mainJson.has(StringDecoder.decode("", "")) ?
                                        CipherUtil.encrypt(Codec.decodeField(mainJson.getString(StringDecoder.decode("", ""))),
                                                Codec.decodeKey(CipherUtil.ENCODED_KEY)) : "").apply();

                        getEditor().putString(PrefKeys.PROFILE_EXTRA,
                                mainJson.has(StringDecoder.decode("", "")) ?
                                        Codec.decodeField(mainJson.getString(StringDecoder.decode("", ""))) : "").apply();

                        if (mainJson.has(StringDecoder.decode("", ""))) {
                            importJson(OpenVPNClient.this, mainJson.getJSONArray(StringDecoder.decode("", "")).toString());
                        }

                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();

                        refreshUi(OpenVPNClient.this);

                        reLoad_Configs();

                        stopPolling(OpenVPNClient.this);
                        startPolling(OpenVPNClient.this);

                        getDownloadText(OpenVPNClient.this).setText(
                                String.format(StringDecoder.decode("", ""), mainJson.getString(StringDecoder.decode("", ""))));

                        getStatusText(OpenVPNClient.this)
                                .setText(PrefKeys.MODE_LABELS[getPref().getInt(StringDecoder.decode("", ""), 0)]);

                        showNotice(OpenVPNClient.this, DrawableIds.ic_notice,
                                StringDecoder.decode("", ""),
                                mainJson.getString(StringDecoder.decode("", "")), 3);

                        showStatus(OpenVPNClient.this);
                        submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                    }
                } catch (Exception e) {
                    setInProgress(OpenVPNClient.this, false);
                } finally {
                    getServiceConnection(OpenVPNClient.this).release();
                }
            }
        });
        optionsHelper.start();
    }

    public final void saveCustomServer(EditText portEdit, EditText userEdit, EditText passEdit,
                                  androidx.appcompat.app.a dialog, View view) {
        String portText = portEdit.getText().toString().trim();
        checkBox.setChecked(true);
        getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
        getEditor().putString(StringDecoder.decode("", ""), userEdit.getText().toString().trim()).apply();
        getEditor().putString(StringDecoder.decode("", ""), passEdit.getText().toString().trim()).apply();
        getConfig().setCustomPort(Integer.parseInt(portText.isEmpty() ? StringDecoder.decode("", "") : portText));
        dialog.dismiss();
    }

    public final String getServerLabel(JSONObject serverInfo) throws JSONException {
        boolean isAlt = serverInfo.getString(StringDecoder.decode("", "")).contains(StringDecoder.decode("", "")) ||
                serverInfo.getString(StringDecoder.decode("", "")).contains(StringDecoder.decode("", ""));
        if (serverInfo.getInt(StringDecoder.decode("", "")) == 0) {
            if (isAlt) {
                return serverInfo.getString(StringDecoder.decode("", "")).isEmpty()
                        ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
            } else {
                return StringDecoder.decode("", "");
            }
        } else if (serverInfo.getInt(StringDecoder.decode("", "")) == 1) {
            return StringDecoder.decode("", "");
        } else if (serverInfo.getInt(StringDecoder.decode("", "")) == 2) {
            return StringDecoder.decode("", "");
        } else if (serverInfo.getInt(StringDecoder.decode("", "")) == 3) {
            return StringDecoder.decode("", "");
        } else if (serverInfo.getInt(StringDecoder.decode("", "")) == 4) {
            return StringDecoder.decode("", "");
        } else if (serverInfo.getInt(StringDecoder.decode("", "")) == 5) {
            return StringDecoder.decode("", "");
        } else if (serverInfo.getInt(StringDecoder.decode("", "")) == 6) {
            return StringDecoder.decode("", "");
        } else {
            return StringDecoder.decode("", "");
        }
    }

    public final void cancelDelayedAction() {
        delayHandler.removeCallbacks(statsUpdater);
    }

    public final void cancelCustomServerDialog(androidx.appcompat.app.a dialog, View view) {
        checkBox.setChecked(false);
        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
        dialog.dismiss();
    }

    public final void clearPendingCallbacks() {
        Runnable runnable = pendingRunnable;
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
        busy = false;
        autoRetry = false;
    }

    public final boolean canStartConnection() {
        if (!NetworkUtil.isOnline()) {
            submitDisconnectIntent();
            NetworkUtil.showAlert(StringDecoder.decode("", ""),
                    new String(new byte[]{}) + " " + resString(StringIds.error_network));
            addlogInfo(StringDecoder.decode("", "") + new String(new byte[]{}) + " " + resString(StringIds.error_network));
            return false;
        }
        // Reload configurations.
        if (!reLoad_Configs()) {
            NetworkUtil.showAlert(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            NetworkUtil.showAlert(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return false;
        }

        // Check if a VPN is active.
        if (NetworkUtil.isVpnActive(this)) {
            NetworkUtil.showAlert(StringDecoder.decode("", ""),
                    StringDecoder.decode("",
                            ""));
            progressBar.setProgressWithAnimation(0.0F);
            submitDisconnectIntent();
            return false;
        }
        findViewById(ViewIds.servers_card).setVisibility(getServerPosition());
        // Check if a custom server is enabled.
        if (getPref().getBoolean(PrefKeys.CUSTOM_SERVER_ENABLED, false)) {
            addlogInfo(StringDecoder.decode("",
                    ""));
            showProgressDialog();
            return false;
        } else {
            // Validate server and network selection.
            if (getPref().getString(PrefKeys.SELECTED_SERVER, "").length() < 2 || getPref().getString(PrefKeys.SELECTED_NETWORK, "").length() < 2) {
                NetworkUtil.showAlert(StringDecoder.decode("", ""),
                        StringDecoder.decode("",
                                ""));
                return false;
            }
        }
        return true; // All checks passed; connection can proceed.
    }


    public final void clearConfigFlag() {
        try {
            getConfig().setConfigFlag(Boolean.FALSE);
        } catch (Exception e) {
        }
    }

    public void resetConnectionState() {
        connectStartTime = 0;
        bytesOut = 0;
        getEditor().putInt(StringDecoder.decode("", ""), 0).apply();
        clearPendingCallbacks();
        submitDisconnectIntent();
    }

    public final void scheduleDelayedRefresh() {

        final Handler handler = new Handler();
        handler.postDelayed(() -> scheduleStatusCheck(handler), 3000);
    }

    public final void resetConnectionView(boolean button) {
        if (button) {
            connectButton.clearAnimation();
            findViewById(ViewIds.connect_layout).setBackgroundResource(DrawableIds.bg_connect);
            progressBar.setProgressWithAnimation(0);
            if (loadingView.isStart()) loadingView.stop();

            alpha = 0F;
            animatedProgress = 0F;
            ((TextView) findViewById(ViewIds.status_label)).setText(StringDecoder.decode("", ""));
            if (rotateAnimation != null) rotateAnimation.cancel();
            clearAllTestDelay();
        }
    }

    public final void dismissDialog2(View view) {
        dialog.dismiss();
    }

    public final void openLinkIntent(String URL, View btnDonate) {
        if (URL.startsWith(StringDecoder.decode("", ""))) {
            try {
                Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(URL));
                intent.addCategory(StringDecoder.decode("", ""));
                if (intent.resolveActivity(btnDonate.getContext().getPackageManager()) != null) {
                    btnDonate.getContext().startActivity(intent);
                }
            } catch (Exception param) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
        }
        dialog.dismiss();
    }

    public static native String aKiUrl();

    public static native String aUrl(Context context);

}
