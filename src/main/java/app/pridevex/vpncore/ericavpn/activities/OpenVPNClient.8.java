package app.pridevex.vpncore.ericavpn.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.VpnService;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ericavpn.core.vpnutils.TunnelUtils;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;
import app.pridevex.vpncore.ericavpn.utils.PrefUtil;
import app.pridevex.vpncore.ericavpn.view.LinearOutView;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.StringDecoder;
import unnamed.StatusCheckTask;
import unnamed.Codec;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.ViewIds;
import unnamed.ConfigStore;
import unnamed.LayoutIds;
import unnamed.SessionManager;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.StatusListener, PrefKeys, Logger.LogListener, View.OnClickListener {
    public static long connectStartTime;
    public LinearOutView outView;
    public Button connectButton;
    public TextView infoText3, modeText, labelText2, actionText;

    public float alpha = 0.0f, animatedProgress = 0.0f;
    public boolean hasLoaded = false, flag = false, autoRetry2 = false;
    public AlertDialog dialog;
    public ImageView iconView;
    public LinearLayout contentLayout2;
    public RecyclerView recyclerView;
    public Switch autoConnectSwitch;
    public int retryCount = 0;
    public ConfigStore configHolder;
    public Handler uiHandler;
    public static long bytesOut;
    public PrefUtil prefUtil;
    public RadioGroup modeRadioGroup;
    public Spinner firstSpinner, secondSpinner;

    public final boolean importJsonConfig() {

        if (getPref().getBoolean(StringDecoder.decode("", ""), true)) {
            extractZipConfig();
            init_default_preferences(prefUtil,getDEditor());
            try {
                String jsonConfigContent = Codec.readText(this, StringDecoder.decode("", ""));
                JSONObject configJson = new JSONObject(jsonConfigContent);
                JSONArray mergedArray = new JSONArray();

                if (configJson.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                    for (int i = 0; i < configJson.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                        mergedArray.put(configJson.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                    }
                }

                if (configJson.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                    for (int i = 0; i < configJson.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                        mergedArray.put(configJson.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                    }
                }

                if (mergedArray.length() == 0) {
                    this.getNetworkData().save(StringDecoder.decode("", ""));
                } else if (mergedArray.length() != 0) {
                    this.getNetworkData().save(mergedArray.toString());
                }

                this.getServerData().save(configJson.getJSONArray(StringDecoder.decode("", "")).toString());
                loadServerArrayDragaPosition();
                loadNetworkArrayDragaPosition();

                getEditor().putString(PrefKeys.CONFIG_VERSION, configJson.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(PrefKeys.CONFIG_NAME, configJson.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(PrefKeys.CONFIG_MESSAGE, configJson.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(PrefKeys.CONFIG_CONTACT, configJson.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(PrefKeys.CONFIG_LINK, configJson.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(PrefKeys.CONFIG_NOTICE, configJson.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(PrefKeys.CONFIG_DETAILS, configJson.getString(StringDecoder.decode("", ""))).apply();
                getEditor().putString(PrefKeys.CONFIG_PAYLOAD, Codec.decode(configJson.getString(StringDecoder.decode("", "")))).apply();
                getEditor().putString(PrefKeys.CONFIG_EXTRA_PAYLOAD, configJson.has(StringDecoder.decode("", "")) ? Codec.decode(configJson.getString(StringDecoder.decode("", ""))) : "").apply();

                if (configJson.has(StringDecoder.decode("", ""))) {
                    this.loadConfigJson(configJson.getJSONArray(StringDecoder.decode("", "")).toString());
                }

                getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                this.reLoad_Configs();
                this.scheduleDelayedChecks();

                NetworkUtil.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

                getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                return true;
            } catch (Exception exception) {
                NetworkUtil.log(StringDecoder.decode("", ""), exception.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }

    // Reveals the text one character at a time on the UI thread
    public final void typeText(String text, TextView textView) {
        for (retryCount = 0; retryCount < text.length(); ++retryCount) {
            uiHandler.post(() -> setTextTruncated(textView, text));

            try {
                Thread.sleep(30L);
            } catch (InterruptedException ignored) {
            }
        }

    }


    public final void startVpnConnection() {
        getEditor().putInt(StringDecoder.decode("", ""), 0).apply();
        connectStartTime = 0L;
        bytesOut = 0L;
        resetRates();
        if (Logger.isVpnActive()) {
            this.resetConnectionState();
            this.cancelDelayedAction();
        } else {
            if (getConfig().shouldReset()) {
                configHolder.reset();

            }

            if (this.canStartConnection()) {
                if (!getPref().getString(StringDecoder.decode("", ""), "").isEmpty() && !getConfig().getTunnelType().equals(StringDecoder.decode("", ""))) {
                    this.requestVpnPermission();
                } else {
                    this.requestVpnPermission();
                }


            }
        }
    }

    public final void updateSpinnerVisibility() {

        findViewById(ViewIds.server_panel).setVisibility(this.getServerPosition());

        if (!getConfig().getTunnelType().equals(StringDecoder.decode("", "")) && !getConfig().getTunnelType().equals(StringDecoder.decode("", ""))) {
            getEditor().putInt(PrefKeys.FIRST_SPINNER_SELECTION, 0).apply();
            getEditor().putInt(PrefKeys.SECOND_SPINNER_SELECTION, 0).apply();
            firstSpinner.setSelection(0);
            this.secondSpinner.setSelection(0);
            findViewById(ViewIds.spinner_row_first).setVisibility(8);
            findViewById(ViewIds.spinner_row_second).setVisibility(8);
            findViewById(ViewIds.spinner_panel).setVisibility(8);
            return;
        }
        boolean config;
        if (getConfig().getTunnelMode() == 8) {
            config = false;
        } else {
            config = !(this.getConfig().getTunnelMode() == 1
                    || this.getConfig().getTunnelMode() == 2
                    || this.getConfig().getTunnelMode() == 4 || getConfig().getTunnelMode() == 5);
        }

        findViewById(ViewIds.spinner_row_first).setVisibility(8);
        findViewById(ViewIds.spinner_row_second).setVisibility(8);
        boolean z = config;
        if (!z) {
            getEditor().putInt(PrefKeys.SECOND_SPINNER_SELECTION, 0).apply();
            firstSpinner.setSelection(getPref().getInt(PrefKeys.FIRST_SPINNER_SELECTION, 0));
            this.secondSpinner.setSelection(0);
        }
    }

    public final void onNetworkModeChanged(RadioGroup group, int checkedId) {
        int position = indexOfId(checkedId);
        getEditor().putInt(StringDecoder.decode("", ""), position).apply();
        autoConnectSwitch.setVisibility(8);
        getPref().getBoolean(StringDecoder.decode("", ""), false);
        try {
            JSONObject currentNetwork = networkArrayDragaPosition().getJSONObject(getNetworkPositionN());
            String networkName = getServerLabel(currentNetwork);
            String lastNetwork = getPref().getString(PrefKeys.LAST_NETWORK_NAME, "");

            if (!lastNetwork.equals(networkName)) {
                getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
            }

            getEditor().putString(PrefKeys.LAST_NETWORK_NAME, networkName).apply();

            if (networkName.equals(StringDecoder.decode("", ""))) {
                modeRadioGroup.check(ViewIds.mode_radio_first);
            } else if (networkName.equals(StringDecoder.decode("", ""))) {
                modeRadioGroup.check(ViewIds.mode_radio_second);
            } else if (networkName.equals(StringDecoder.decode("", ""))) {
                modeRadioGroup.check(ViewIds.mode_radio_third);
            } else {
                if (currentNetwork.getInt(StringDecoder.decode("", "")) == 2 || currentNetwork.getInt(StringDecoder.decode("", "")) == 3) {
                    modeRadioGroup.check(ViewIds.mode_radio_secondary);
                    ((TextView) this.findViewById(ViewIds.network_type_label)).setText(StringDecoder.decode("", ""));
                } else {
                    ((TextView) findViewById(ViewIds.network_type_label)).setText(StringDecoder.decode("", ""));
                    modeRadioGroup.check(ViewIds.mode_radio_default);
                }
            }
        } catch (JSONException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            modeRadioGroup.check(ViewIds.mode_radio_default);
        }

        this.reLoad_Configs();
        this.refreshServerInfo();
        this.refreshNetworkView();
        modeText.setText(PrefKeys.MODE_NAMES[indexOfId(checkedId)]);
        this.updateSpinnerVisibility();

        getEditor().putInt(PrefKeys.FIRST_SPINNER_SELECTION, 0).apply();
        getEditor().putInt(PrefKeys.SECOND_SPINNER_SELECTION, 0).apply();
        firstSpinner.setSelection(0);
        this.secondSpinner.setSelection(0);
    }

    public final void startVpnService() {
        TunnelUtils.restartRotateAndRandom();
        this.startDelayedRefresh();

        SessionManager.getInstance().getSession().reset();

        this.prepareTunnel();

        if (this.getConfig().getTunnelType().equals(StringDecoder.decode("", ""))) {
            this.loadV2rayConfig();
        }

        startService((new Intent(this, PrideVexService.class))
                .setAction(StringDecoder.decode("", "")));
    }

    @Override
    public void startOpenVPN() {
        super.startOpenVPN();
        this.resolvePkiAlias();
    }

    public final void showInfoDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        View view = LayoutInflater.from(this).inflate(LayoutIds.dialog_info, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        TextView title = view.findViewById(ViewIds.dialog_title);
        TextView message = view.findViewById(ViewIds.dialog_message);
        View button1 = view.findViewById(ViewIds.dialog_confirm);
        TextView button2 = view.findViewById(ViewIds.dialog_cancel_text);
        TextView label = view.findViewById(ViewIds.dialog_confirm_text);
        message.setTextColor(this.getConfig().getTextColor());
        button2.setTextColor(this.getConfig().getAccentColor());
        view.findViewById(ViewIds.dialog_divider).setBackgroundColor(this.getConfig().getAccentColor());
        ((RelativeLayout) button1).setBackgroundTintList(ColorStateList.valueOf(this.getConfig().getAccentColor()));
        title.setTextColor(this.getConfig().isLightTheme() ? -16777216 : -1);
        label.setTextColor(this.getConfig().isLightTheme() ? -16777216 : -1);
        title.setText(StringDecoder.decode("", ""));
        message.setText(StringDecoder.decode("", ""));
        label.setText(StringDecoder.decode("", ""));
        button2.setText(StringDecoder.decode("", ""));

        button1.setOnClickListener(layoutClick -> startConnectionTest(message, label, alertDialog, layoutClick));


        view.findViewById(ViewIds.dialog_cancel).setOnClickListener(cancelClick -> dismissDialogAndRefresh(alertDialog, cancelClick));
        alertDialog.setView(view);





        alertDialog.setCancelable(true);


        alertDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialog_animation;
        alertDialog.show();
    }

    public final void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
            modeRadioGroup.check(ViewIds.mode_radio_secondary);
        } else {
            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
            modeRadioGroup.check(ViewIds.mode_radio_default);
        }
    }

    public final void prepareTunnel() {
        this.showDeviceReportDialog();
        if (!StatusCheckTask.running) {
            StatusCheckTask helper = new StatusCheckTask(mode -> handleMode(mode));
            helper.start();
        }
    }

    public final void mergeServerAndNetworkLists() {
        try {
            JSONArray newServers = addOrEditedServers();
            JSONArray newNetwork = addOrEditedNetwork();
            int oldServerCount = getPref().getInt(StringDecoder.decode("", ""), 0);
            int oldNetworkCount = getPref().getInt(StringDecoder.decode("", ""), 0);

            if (newServers.length() != oldServerCount || newNetwork.length() != oldNetworkCount) {
                if (newServers.length() != oldServerCount) {
                    JSONArray mergedServers = new JSONArray(this.getServerData().load());

                    for (int i = mergedServers.length() - 1; i >= 0; --i) {
                        if (mergedServers.getJSONObject(i).has(StringDecoder.decode("", ""))) {
                            mergedServers.remove(i);
                        }
                    }

                    for (int i = 0; i < newServers.length(); ++i) {
                        mergedServers.put(newServers.getJSONObject(i));
                    }

                    getEditor().putInt(StringDecoder.decode("", ""), newServers.length()).apply();
                    this.getServerData().saveTagged(StringDecoder.decode("", ""), mergedServers.toString());
                }

                if (newNetwork.length() != oldNetworkCount) {
                    JSONArray mergedNetwork = new JSONArray(this.getNetworkData().load());

                    for (int i = mergedNetwork.length() - 1; i >= 0; --i) {
                        if (mergedNetwork.getJSONObject(i).has(StringDecoder.decode("", ""))) {
                            mergedNetwork.remove(i);
                        }
                    }

                    for (int i = 0; i < newNetwork.length(); ++i) {
                        mergedNetwork.put(newNetwork.getJSONObject(i));
                    }

                    getEditor().putInt(StringDecoder.decode("", ""), newNetwork.length()).apply();
                    this.getNetworkData().saveTagged(StringDecoder.decode("", ""), mergedNetwork.toString());
                }
            }

            loadServerArrayDragaPosition();
            this.loadNetworkArrayDragaPosition();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void mergeListsInBackground() {
        (new Thread(() -> mergeServerAndNetworkLists())).start();
    }

    public final void requestVpnPermission() {
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException ignored) {
            }
        } else if (this.getConfig().getTunnelType().equals(StringDecoder.decode("", "")) && this.removeServer()) {
            this.startVpnService();
        } else {
            String vpnNetworks = getPref().getString(StringDecoder.decode("", ""), "");
            if (!vpnNetworks.contains(StringDecoder.decode("", "")) && !vpnNetworks.contains(StringDecoder.decode("", "")) && !vpnNetworks.contains(StringDecoder.decode("", "")) && !vpnNetworks.contains(StringDecoder.decode("", "")) && !vpnNetworks.contains(StringDecoder.decode("", "")) && !vpnNetworks.contains(StringDecoder.decode("", ""))) {
                this.startVpnService();
            } else {
                this.showInfoDialog();
            }
        }
    }
}
