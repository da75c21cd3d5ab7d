package app.pridevex.vpncore.ericavpn.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.adapter.ConfigSpinnerAdapter;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;
import app.pridevex.vpncore.ericavpn.service.OpenVPNService;
import app.pridevex.vpncore.ericavpn.utils.PrefUtil;
import app.pridevex.vpncore.ericavpn.view.LinearOutView;
import app.pridevex.vpncore.ericavpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;
import unnamed.AnimationIds;
import unnamed.Codec;
import unnamed.ColorLoader;
import unnamed.ConfigStore;
import unnamed.CipherUtil;
import unnamed.LayoutIds;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.ServiceHelper;
import unnamed.StringDecoder;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener,
        ColorChooserFragment.ColorFragmentCallback,
        Logger.StateListener,
        PrefKeys,
        Logger.ByteCountListener,
        View.OnClickListener {

    public static boolean connected;
    public static long connectStartTime;
    public static long bytesOut;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean autoRetry = false;
    public ConfigStore configHolder;
    public ImageView iconView;
    public float alpha = 0;
    public Button connectButton;
    public ImageView flagImage;
    public TextView byteCountText;
    public boolean hasLoaded = false;
    public BottomSheetBehavior bottomSheetBehavior;
    public boolean flag = false;
    public PrefUtil prefUtil;
    public androidx.appcompat.app.a dialog;
    public Runnable pendingRunnable;
    public boolean autoRetry2 = false;
    public TextView detailText;
    public RotateLoading loadingView;
    public RadioGroup modeRadioGroup;
    public Animation rotateAnimation;
    public int defaultColor;
    public TextView modeText;
    public String currentUrl = StringDecoder.decode("", "");
    public LinearLayout serverLayout;
    public TextView actionText;
    public Handler uiHandler;
    public LinearOutView outView;
    public Switch autoConnectSwitch;
    public LinearLayout contentLayout2;
    public TextView ipText;
    public TextView downloadText;
    public int retryCount = 0;
    public TextView downloadLabelView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1) {
            if (requestCode != 2) {
                super.onActivityResult(requestCode, resultCode, data);
            } else if (resultCode == RESULT_OK) {
                String content = Codec.readText(Codec.openStream(this, data.getData()));
                try {
                    JSONArray servers = new JSONArray();
                    JSONArray networks = new JSONArray();
                    JSONObject profile = new JSONObject(content);
                    if (getConfig()
                            .matchesProfile(profile.getString(StringDecoder.decode("", "")), getPref()
                                    .getString(
                                            PrefKeys.PROFILE_NAME,
                                            StringDecoder.decode("", "")))) {
                        // Local entries first, then the imported ones
                        if (addOrEditedServers().length() != 0) {
                            for (int i = 0; i < addOrEditedServers().length(); ++i) {
                                servers.put(addOrEditedServers().getJSONObject(i));
                            }
                        }

                        if (profile.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int i = 0; i < profile.getJSONArray(StringDecoder.decode("", ""))
                                    .length(); ++i) {
                                servers.put(profile.getJSONArray(StringDecoder.decode("", ""))
                                        .getJSONObject(i));
                            }
                        }

                        if (profile.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int i = 0; i < profile.getJSONArray(StringDecoder.decode("", ""))
                                    .length(); ++i) {
                                networks.put(profile.getJSONArray(StringDecoder.decode("", ""))
                                        .getJSONObject(i));
                            }
                        }

                        if (profile.getJSONArray(StringDecoder.decode("", ""))
                                .length() != 0) {
                            for (int i = 0; i < profile.getJSONArray(StringDecoder.decode("", ""))
                                    .length(); ++i) {
                                networks.put(profile.getJSONArray(StringDecoder.decode("", ""))
                                        .getJSONObject(i));
                            }
                        }

                        if (addOrEditedNetwork().length() != 0) {
                            for (int i = 0; i < addOrEditedNetwork().length(); ++i) {
                                networks.put(addOrEditedNetwork().getJSONObject(i));
                            }
                        }

                        getServerData().putValue(StringDecoder.decode("", ""), servers.toString());
                        getNetworkData().putValue(StringDecoder.decode("", ""), networks.toString());
                        loadServerArrayDragaPosition();
                        loadNetworkArrayDragaPosition();
                        getEditor()
                                .putInt(SERVER_POSITION, getPref().getInt(SERVER_POSITION, 0))
                                .apply();
                        getEditor().putInt(NETWORK_POSITION, getNetworkPositionN()).apply();
                        getEditor()
                                .putString(PROFILE_NAME, profile.getString(StringDecoder.decode("", "")))
                                .apply();
                        getEditor()
                                .putString(SERVER_URL, profile.getString(StringDecoder.decode("", "")))
                                .apply();
                        getEditor()
                                .putString(USERNAME, profile.getString(StringDecoder.decode("", "")))
                                .apply();
                        getEditor()
                                .putString(PASSWORD, profile.getString(StringDecoder.decode("", "")))
                                .apply();
                        getEditor()
                                .putString(CA_CERT, profile.getString(StringDecoder.decode("", "")))
                                .apply();
                        getEditor()
                                .putString(CLIENT_CERT, profile.getString(StringDecoder.decode("", "")))
                                .apply();
                        getEditor()
                                .putString(CLIENT_KEY, profile.getString(StringDecoder.decode("", "")))
                                .apply();
                        getEditor()
                                .putString(TLS_AUTH, Codec.encode(profile.getString(StringDecoder.decode("", ""))))
                                .apply();
                        getEditor()
                                .putString(
                                        KEY_PASSWORD,
                                        profile.has(StringDecoder.decode("", "")) ? CipherUtil.encrypt(
                                                Codec.encode(
                                                        profile.getString(StringDecoder.decode("", ""))),
                                                Codec.toBytes(CipherUtil.KEY)
                                        ) : ""
                                )
                                .apply();
                        getEditor()
                                .putString(
                                        TLS_CRYPT_KEY,
                                        profile.has(StringDecoder.decode("", "")) ? Codec.encode(
                                                profile.getString(StringDecoder.decode("", ""))
                                        ) : ""
                                )
                                .apply();
                        if (profile.has(StringDecoder.decode("", ""))) {
                            loadConfigJson(
                                    profile.getJSONArray(StringDecoder.decode("", "")).toString());
                        }

                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                        downloadText.setText(String.format(
                                StringDecoder.decode("", ""),
                                getPref().getString(
                                        PrefKeys.PROFILE_NAME,
                                        StringDecoder.decode("", "")
                                )
                        ));
                        showMessageOnUiThread(StringDecoder.decode("", ""), profile.getString(StringDecoder.decode("", "")));
                        reLoad_Configs();
                        refreshServerInfo();
                        refreshNetworkView();
                        modeText.setText(PrefKeys.MODE_LABELS[getPref()
                                .getInt(StringDecoder.decode("", ""), 0)]);
                        submitReloadProfileIntent(getPref()
                                .getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                        if (PrideVexService.isVpnActive()) {
                            resetConnectionState();
                        }
                    } else {
                        showMessageOnUiThread(
                                StringDecoder.decode("", ""),
                                getPref().getString(
                                        PrefKeys.SERVER_URL,
                                        ""
                                )
                        );
                    }
                } catch (Exception e) {
                    NetworkUtil.logError(StringDecoder.decode("", ""), e.getMessage());
                }

                if (PrideVexService.isVpnActive()) {
                    resetConnectionState();
                }
            } else {
                recreate();
            }
        } else if (resultCode == RESULT_OK) {
            requestVpnPermission();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.CONNECT_BUTTON) {
            startVpnConnection();
        } else if (id == ViewIds.SERVER_ROW) {
            startActivity(new Intent(
                            this, ConfigSpinnerAdapter.class)
                            .putExtra(
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "")
                            )
            );
        } else if (id == ViewIds.NETWORK_ROW) {
            startActivity(new Intent(
                            this, ConfigSpinnerAdapter.class)
                            .putExtra(
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "")
                            )
            );
        }
    }

    @Override
    public void onColorSelection(int selectedColor) {
        defaultColor = selectedColor;
        applyThemeColor(selectedColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored instance: restart from the splash screen in a fresh task
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setContentView(LayoutIds.MAIN);
            new NetworkUtil(this);
            uiHandler = new Handler();
            prefUtil = new PrefUtil(
                    PrideVexApplication.getDefaultPrefs());
            new Codec(this);
            new ServiceHelper(PrideVexApplication.getDefaultPrefs());
            rotateAnimation = AnimationUtils.loadAnimation(this, AnimationIds.ROTATE);
            doBindService();
            importJsonConfig();
            refreshConfig();
            findViewById(ViewIds.ROOT_LAYOUT)
                    .setBackgroundColor(getConfig().getThemeColor());
            bindViews();
            OBSidriver();
            bkeyauth();
            loadV2RaySetups();
            modeText = (TextView) findViewById(ViewIds.MODE_TEXT);
            modeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0f);
            modeText.setText(PrefKeys.MODE_LABELS[getPref()
                    .getInt(StringDecoder.decode("", ""), 0)]);
            serverLayout.setOnClickListener(this);
            contentLayout2.setOnClickListener(this);
            connectButton.setOnClickListener(this);
            submitReloadProfileIntent(getPref()
                    .getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            if (ColorLoader.checkPermission(this,
                    StringDecoder.decode("",
                            "")) != 0) {
                requestPermissions(new String[]{StringDecoder.decode(
                        "",
                        "")
                }, 1234);
            }

            modeRadioGroup = (RadioGroup) findViewById(ViewIds.MODE_GROUP);
            modeRadioGroup.check((new int[]{
                    ViewIds.MODE_OPTION_1,
                    ViewIds.MODE_OPTION_2,
                    ViewIds.MODE_OPTION_3,
                    ViewIds.MODE_OPTION_4,
                    ViewIds.MODE_OPTION_5
            })[getPref()
                    .getInt(StringDecoder.decode("", ""), 0)]);
            OpenVPNClient client = this;
            modeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> client.onNetworkModeChanged(group, checkedId));
            getEditor()
                    .putInt(SERVER_POSITION, getPref().getInt(SERVER_POSITION, 0))
                    .apply();
            getEditor().putInt(NETWORK_POSITION, getNetworkPositionN()).apply();
            autoConnectSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> client.onSwitchChanged(buttonView, isChecked));
            boolean autoConnect = getPref()
                    .getBoolean(StringDecoder.decode("", ""), false);
            autoConnectSwitch.setChecked(autoConnect);
            startI3Auth();
            if (!autoRetry2) {
                scheduleRetry();
            }

            checkLatencyLimit();
            new Handler(Looper.getMainLooper()).postDelayed(() -> client.mergeListsInBackground(), 2500);
            getEditor().putString(PrefKeys.DEVICE_ID, NetworkUtil.getDeviceId(this)).apply();
            new Handler(Looper.getMainLooper()).postDelayed(() -> client.startWcAuth(), 15000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelDelayedAction();
        cleanup();
    }

    @Override
    public void onFragmentDone(String tag) {
        if (tag.equals(StringDecoder.decode("", ""))) {
            getConfig().saveColor(defaultColor);
            applyThemeColor(defaultColor);
        } else {
            applyThemeColor(getConfig().getSavedColor());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        applyServerUrl(getPref()
                .getString(
                        PrefKeys.SERVER_URL,
                        ""
                ));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.addStateListener(this);
        Logger.addTrafficListener(this);
        if (!Logger.isConnected()) {
            resetRates();
        }

        if (Logger.isConnected()) {
            startDelayedRefresh();
        }

        if (isDrawerOpen()) {
            closeDrawer();
        }

        refreshConfig();
        scheduleDelayedRefresh();
        reLoad_Configs();
        downloadText.setText(String.format(
                StringDecoder.decode("", ""),
                getPref().getString(
                        PROFILE_NAME,
                        StringDecoder.decode("", "")
                )
        ));
        updateViewsState();
        refreshServerInfo();
        refreshNetworkView();
        updateSpinnerVisibility();
        if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
            loadV2rayConfig();
        }

        modeText.setText(PrefKeys.MODE_LABELS[getPref().getInt(StringDecoder.decode(
                "", ""
        ), 0)]);
        actionText.setText(getPref().getString(CURRENT_LABEL, currentUrl));
        prepareTunnel();
        if (getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
            reloadV2RAY();
        }

        if (bottomSheetBehavior.getState() == 3) {
            bottomSheetBehavior.setState(4);
        }

        if (!autoRetry2) {
            scheduleRetry();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        hasLoaded = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        hasLoaded = true;
    }

    public final void dismissDialog(View view) {
        dialog.dismiss();
    }

    public void updateStats() {
        try {
            String mode;
            if (Logger.isConnected() && !connected) {
                mode = getConfig().getConnectionMode();
                if (mode.equals(StringDecoder.decode("", ""))) {
                    OpenVPNService.ConnectionStats stats = get_connection_stats();
                    Logger.updateTraffic(stats.inBytes, stats.outBytes);
                } else {
                    bytesOut += getUpDateBytes().deltaOut();
                    connectStartTime += getUpDateBytes().deltaIn();
                    Logger.updateTraffic(bytesOut, connectStartTime);
                }
            }

            if (Logger.isConnected() && connected) {
                mode = getConfig().getConnectionMode();
                if (mode.equals(StringDecoder.decode("", ""))) {
                    OpenVPNService.ConnectionStats stats = get_connection_stats();
                    Logger.updateTraffic(stats.inBytes, stats.outBytes);
                } else if (!getConfig()
                        .getConnectionMode()
                        .equals(StringDecoder.decode("", ""))
                        && !getConfig().getConnectionMode().equals(StringDecoder.decode("", ""))) {
                    Logger.updateTraffic(getUpDateBytes().totalIn(), getUpDateBytes().totalOut());
                } else {
                    bytesOut += getUpDateBytes().deltaOut();
                    connectStartTime += getUpDateBytes().deltaIn();
                    Logger.updateTraffic(bytesOut, connectStartTime);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void scheduleRetry() {
        if (getConfig().isAutoConnectEnabled()) {
            autoRetry2 = true;
            OpenVPNClient client = this;
            new Handler().postDelayed(() -> client.importStoredProfile(), 10000);
        }
    }

    public final void setTextTruncated(TextView view, String defaultText) {
        try {
            String subStringVar = defaultText.substring(0, retryCount + 1);
            view.setText(subStringVar);
        } catch (Exception e) {
        }
    }

    public void scheduleDelayedUpdate() {
        if (autoRetry) {
            return;
        }
        autoRetry = true;
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        OpenVPNClient client = this;
        pendingRunnable = client::reloadAll;
        mainHandler.postDelayed(pendingRunnable, 16000);
    }
}
