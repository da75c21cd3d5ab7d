package app.pridevex.vpncore.ericavpn.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;
import app.pridevex.vpncore.ericavpn.service.OpenVPNService;
import app.pridevex.vpncore.ericavpn.utils.PrefUtil;
import app.pridevex.vpncore.ericavpn.utils.dnsUtil.dnsActivity;
import app.pridevex.vpncore.ericavpn.view.CircleProgressBar;
import app.pridevex.vpncore.ericavpn.view.LinearOutView;
import app.pridevex.vpncore.ericavpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.belvetec.ang.util.PrideVexAppManager;
import com.belvetec.ang.util.SpeedtestUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import net.openvpn.openvpn.OpenVPNPrefs;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.BackPressedCallback;
import unnamed.StringDecoder;
import unnamed.ProfileFetcher;
import unnamed.Codec;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.VpnSettings;
import unnamed.ConnectionLevel;
import unnamed.ViewIds;
import unnamed.ConfigStore;
import unnamed.LayoutIds;
import unnamed.StringIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback, Logger.StateListener, PrefKeys, Logger.ByteCountListener, View.OnClickListener {

    public AlertDialog dialog;
    public ProfileFetcher optionsHelper;
    public BottomSheetBehavior bottomSheetBehavior2;
    public DrawerLayout drawerLayout;

    public ConfigStore configHolder;
    public TextView actionText, infoText1, downloadLabelView, labelText1, labelText2,modeText, hintText, downloadSpeedLabel, detailText, ipText;
    public ImageView iconView,flagImage;
    public LinearOutView outView;
    public RotateLoading loadingView;
    public Handler uiHandler;
    public PrefUtil prefUtil;
    public RecyclerView recyclerView;
    public LinearLayout contentLayout2;
    public Switch autoConnectSwitch;
    public CircleProgressBar progressBar;
    public float alpha = 0.0F;
    public float animatedProgress = 0.0F;
    public boolean flag = false;
    public boolean inProgress = false;
    public int retryCount2 = 0;
    public EditText inputField,hostInput;
    public final Handler delayHandler = new Handler();

    public final void testProxyConnection(AlertDialog dialog, TextView infoText, TextView actionTextView) {
        try {
            URL url = new URL(StringDecoder.decode("", ""));
            HttpURLConnection urlConnection2 = (HttpURLConnection)
                    url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(StringDecoder.decode("", ""), 80)));
            urlConnection2.setRequestMethod(StringDecoder.decode("", ""));
            urlConnection2.setConnectTimeout(3000); // Timeout in millis
            urlConnection2.connect();
            urlConnection2.getContentLength();

            InputStream is = urlConnection2.getInputStream();
            byte[] buffer = new byte[4096];
            int bytesRead = 0;
            int read;
            while ((read = is.read(buffer)) != -1) {
                bytesRead += read;
            }
            is.markSupported();
            if(bytesRead == 333){
                dialog.dismiss();
                startVpnService();
            }else {
                if (urlConnection2.getResponseCode() == 200) {
                    dialog.dismiss();
                    startVpnService();
                }else{
                    is.close();
                    infoText.setText(StringDecoder.decode("", ""));
                    actionTextView.setText(StringDecoder.decode("", ""));
                    actionTextView.setEnabled(true);
                }
            }

        } catch (MalformedURLException e) {
            // invalid URL: nothing to report
        } catch (IOException e) {
            actionTextView.setText(StringDecoder.decode("", ""));
            actionTextView.setEnabled(true);
            infoText.setText(StringDecoder.decode("", ""));
        }
    }

    public final void startConnectionTest(TextView infoText, TextView actionTextView,
                                     AlertDialog dialog, View buttonLayout) {
        infoText.setText(StringDecoder.decode("", ""));
        actionTextView.setEnabled(false);
        actionTextView.setText(StringDecoder.decode("", ""));
        new Handler().postDelayed(() -> testProxyConnection(dialog, infoText, actionTextView), 1000L);
    }

    public void registerBackHandler() {
        this.getOnBackPressedDispatcher().addCallback(this,
            new BackPressedCallback(true) {
                    @Override
                    public void handleBackPressed() {
                        if (getLogBottomSheet(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED && isDrawerOpen()) {
                            closeDrawer();
                            getLogBottomSheet(OpenVPNClient.this).setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else if (getLogBottomSheet(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_COLLAPSED && isDrawerOpen()) {
                            closeDrawer();
                        } else if (getLogBottomSheet(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED && !isDrawerOpen()) {
                            getLogBottomSheet(OpenVPNClient.this).setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else if (getSettingsBottomSheet(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            showStatus(OpenVPNClient.this);
                        } else {

                            if(getDialog(OpenVPNClient.this) != null && getDialog(OpenVPNClient.this).isShowing()) {
                                getDialog(OpenVPNClient.this).dismiss();
                            }
                            final View inflate = LayoutInflater.from(OpenVPNClient.this).inflate(LayoutIds.exitDialog, null);
                            setDialog(OpenVPNClient.this,new AlertDialog.Builder(OpenVPNClient.this).create());
                            final RelativeLayout linearLayout2 = (RelativeLayout) inflate.findViewById(ViewIds.dialogPrimaryButton);
                            final TextView show_title = (TextView) inflate.findViewById(ViewIds.dialogTitle);
                            final TextView show_message = (TextView) inflate.findViewById(ViewIds.dialogMessage);
                            final TextView exitText = (TextView) inflate.findViewById(ViewIds.dialogPrimaryText);
                            final TextView helpText2 = (TextView) inflate.findViewById(ViewIds.dialogSecondaryText);
                            show_message.setTextColor(getConfig().getTextColor());
                            helpText2.setTextColor(getConfig().getAccentColor());
                            inflate.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
                            linearLayout2.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
                            show_title.setTextColor(getConfig().isLightTheme()?-16777216:(-1));
                            exitText.setTextColor(getConfig().isLightTheme()?-16777216:(-1));
                            show_title.setText(StringDecoder.decode("", ""));
                            show_message.setText(StringDecoder.decode("", ""));
                            helpText2.setText(StringDecoder.decode("", ""));
                            exitText.setText(StringDecoder.decode("", ""));
                            linearLayout2.setOnClickListener(view -> openHelpPage(view));
                            inflate.findViewById(ViewIds.dialogSecondaryButton).setOnClickListener(view -> exitApp(view));
                            getDialog(OpenVPNClient.this).setView(inflate);
                            getDialog(OpenVPNClient.this).setCancelable(true);
                            getDialog(OpenVPNClient.this).getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
                            getDialog(OpenVPNClient.this).show();
                        }
                    }

                    public final void openHelpPage(View view) {
                        if(getDialog(OpenVPNClient.this) != null && getDialog(OpenVPNClient.this).isShowing()) {
                            getDialog(OpenVPNClient.this).dismiss();
                        }
                        final Intent intent = new Intent(StringDecoder.decode("", ""));
                        intent.addCategory(StringDecoder.decode("", ""));
                        intent.setFlags(268435456);
                        startActivity(intent);
                    }

                    public final void exitApp(View view) {
                        if(PrideVexService.isVpnActive())
                            resetConnectionState();
                        if(getDialog(OpenVPNClient.this) != null && getDialog(OpenVPNClient.this).isShowing()) {
                            getDialog(OpenVPNClient.this).dismiss();
                        }
                        finishAndRemoveTask();
                        System.exit(0);
                    }
                }
            );
    }

    public final void dismissDialogAndRefresh(AlertDialog d, View v) {
        d.dismiss();
        startVpnService();
    }

    public void closeDrawer2() {
        drawerLayout.H(GravityCompat.START);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        final int id = item.getItemId();
        if(id == ViewIds.navSettings) {
            closeDrawer();
            if(getConfig().getVpnMode().equals(StringDecoder.decode("", ""))) {
                startActivity(new Intent(OpenVPNClient.this, OpenVPNPrefs.class));
                return false;
            }
            if(getConfig().getVpnMode().equals(StringDecoder.decode("", ""))) {
                startActivity(new Intent(OpenVPNClient.this, v2raySettingsActivity.class));
                return false;
            }
            startActivity(new Intent(OpenVPNClient.this, advanceSettings.class));
        }
        if(id == ViewIds.navProxy) {
            closeDrawer();
            if(!Logger.isVpnRunning()) {
                showProxySettingsDialog();
            }
        }
        if(id == ViewIds.navFetch) {
            closeDrawer();
            showFetchDialog();
        }
        if(id == ViewIds.navLogout) {
            closeDrawer();
            if(PrideVexService.isVpnActive())
                resetConnectionState();
            returnToLogin(false);
        }
        if(id == ViewIds.navConnectionTest) {
            closeDrawer();
            showConnectionTestDialog();
        }
        if(id == ViewIds.navSync) {
            closeDrawer();
            scheduleDelayedRefresh();
            syncServerConfig();
        }
        if(id == ViewIds.navTheme) {
            closeDrawer();
            new ColorChooserFragment().preselect(getConfig().getAccentColor())
                    .show(getSupportFragmentManager(), StringDecoder.decode("", ""));
        }
        if(id == ViewIds.navExternalApp) {
            closeDrawer();
            String packageName = StringDecoder.decode("", "");
            String activityName = StringDecoder.decode("", "");

            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Try the first target, then the fallback target
            try {
                closeDrawer();
                intent.setClassName(packageName, activityName);
                startActivity(intent);
            } catch (Exception e) {
                try {
                    closeDrawer();
                    packageName = StringDecoder.decode("", "");
                    activityName = StringDecoder.decode("", "");
                    intent.setClassName(packageName, activityName);
                    startActivity(intent);
                } catch (Exception e2) {
                    // If launch fails, show an error alert
                    NetworkUtil.showAlert(resString(StringIds.alertTitle), StringDecoder.decode("", ""));
                    return false;
                }
            }
        }
        if(id == ViewIds.navWifiTethering) {
            closeDrawer();
            startActivity(new Intent(OpenVPNClient.this,wifiTethering.class));
        }
        if(id == ViewIds.navDns) {
            closeDrawer();
            startActivity(new Intent(OpenVPNClient.this,dnsActivity.class));
        }
        if(id == ViewIds.navAppManager) {
            closeDrawer();
            if(!Logger.isVpnRunning())
                startActivity(new Intent(OpenVPNClient.this, PrideVexAppManager.class));
        }
        if(id == ViewIds.navBattery) {
            closeDrawer();
            showBatteryDialog();
        }
        return true;
    }

    public final void checkVpnIfNotConnected() {
        try {
            if(!inProgress) {
                fetchRemoteProfile();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public final void showProxySettingsDialog() {
        View inflate = LayoutInflater.from(this).inflate(LayoutIds.proxyDialog, null);
        AlertDialog settingsDialog = new AlertDialog.Builder(this).create();
        TextInputLayout textInputLayout = inflate.findViewById(ViewIds.inputFieldLayout);
        textInputLayout.setBoxStrokeColor(getConfig().getAccentColor());
        EditText inputField = inflate.findViewById(ViewIds.inputFieldEdit);
        inputField.setTextColor(getConfig().getTextColor());

        textInputLayout = inflate.findViewById(ViewIds.proxyFieldLayout);
        textInputLayout.setBoxStrokeColor(getConfig().getAccentColor());
        EditText proxyField = inflate.findViewById(ViewIds.proxyFieldEdit);
        proxyField.setTextColor(getConfig().getTextColor());

        textInputLayout = inflate.findViewById(ViewIds.connectionsLayout);
        textInputLayout.setBoxStrokeColor(getConfig().getAccentColor());
        EditText customConnections = inflate.findViewById(ViewIds.connectionsEdit);
        inflate.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        RelativeLayout relativeLayout = inflate.findViewById(ViewIds.saveButton);
        TextView textView = inflate.findViewById(ViewIds.dialogSecondaryText);
        TextView textView2 = inflate.findViewById(ViewIds.dialogTitle);
        TextView textView3 = inflate.findViewById(ViewIds.saveButtonText);
        textView.setTextColor(getConfig().getAccentColor());

        textView2.setTextColor(getConfig().isLightTheme()?-16777216:(-1));
        textView3.setTextColor(getConfig().isLightTheme()?-16777216:(-1));
        inputField.setText(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        proxyField.setText(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        customConnections.setText(String.valueOf(getConfig().getCustomConnections()));
        relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        relativeLayout.setOnClickListener(view -> saveCustomServer(customConnections, inputField, proxyField, settingsDialog, view));
        inflate.findViewById(ViewIds.dialogSecondaryButton)
                .setOnClickListener(view -> cancelCustomServerDialog(settingsDialog, view));
        settingsDialog.setView(inflate);
        settingsDialog.setCancelable(false);
        settingsDialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        settingsDialog.show();
    }

    @Override
    public void onByteCountUpdated(long in, long out, long diffIn, long diffOut) {
        alpha = diffIn;
        animatedProgress = diffOut;
        String inDiff = VpnSettings.formatTrafficSize(diffIn, true), outDiff = VpnSettings.formatTrafficSize(diffOut, true);
        hintText.setText(VpnSettings.formatTrafficSize(in, false));
        ipText.setText(VpnSettings.formatTrafficSize(out, false));
        downloadLabelView.setText(inDiff);
        infoText1.setText(outDiff);
        downloadSpeedLabel.setText(alpha + getConfig().getDownloadSuffix() + StringDecoder.decode("", ""));
        detailText.setText(animatedProgress + getConfig().getUploadSuffix() + StringDecoder.decode("", ""));
        TextView mTextView29 = findViewById(ViewIds.trafficStatusText);
        if (inDiff.equals(StringDecoder.decode("", "")) && outDiff.equals(StringDecoder.decode("", ""))) {
            mTextView29.setText(StringDecoder.decode("", ""));
        } else {
            mTextView29.setText(StringDecoder.decode("", ""));
        }
    }

    public final void scheduleProfileCheck(Handler h) {
        try {
            if(!flag) {
                startAuth();
            }
        } catch (Exception e) {
            // ignore
        }
        h.postDelayed(() -> checkVpnIfNotConnected(), 2000L);
    }

    public final void postDelayedConfigClear() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> clearConfigFlag(), 1000L);
    }

    public final void checkVpnAndLogErrors() {
        try {
            if(!inProgress) {
                fetchRemoteProfile();
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public final void resolvePkiAlias() {
        OpenVPNService.Profile vp = getSelectedProfile();
        resolveExternalPkiAlias(vp, c -> connect(c));
    }

    @Override
    public void onConnectionStateChanged(final String state, final String inDiff, final int by, final ConnectionLevel lastConnectionState) {
        if(lastConnectionState.equals(ConnectionLevel.CONNECTED) && getPref().getInt(StringDecoder.decode("", ""), 0) == 0) {
            SpeedtestUtil.testConnection(this, lastConnectionState.equals(ConnectionLevel.CONNECTED));
        }
        uiHandler.post(() -> applyStatus(lastConnectionState, state));
    }

    public final void scheduleLoggedProfileCheck(Handler h) {
        try {
            if(!flag) {
                startAuth();
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode("", "") + e.getMessage());
        }
        h.postDelayed(() -> checkVpnAndLogErrors(), 2000L);
    }

    public final void startDelayedRefresh() {
        cancelDelayedAction();
        delayHandler.postDelayed(statsUpdater, 1000L);
    }

    public final void checkVpnStatusLogged() {
        try {
            if(!inProgress) {
                fetchRemoteProfile();
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    public final OpenVPNService.Profile getSelectedProfile() {
        OpenVPNService.ProfileList vp = profile_list();
        return (vp != null) ? vp.get(getConfig().getSelectedProfileName()) : null;
    }

    public final void scheduleStatusCheck(Handler h) {
        try {
            if(!flag) {
                startAuth();
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode("", "") + e.getMessage());
        }
        h.postDelayed(() -> checkVpnStatusLogged(), 3000L);
    }

    public final void checkStoragePermission() {
        try {
            boolean deviceHasPermission;
            if(checkSelfPermission(StringDecoder.decode("", "")) == PackageManager.PERMISSION_GRANTED) {
                deviceHasPermission = true;
            } else {
                deviceHasPermission = false;
            }
            // Android 11+ also needs all-files access
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                boolean higherSdkPermission = Environment.isExternalStorageManager();
                if(deviceHasPermission && higherSdkPermission) {
                    postDelayedConfigClear();
                } else {
                    getConfig().setPermissionRequired(true);
                }
            }else {
                if(deviceHasPermission) {
                    postDelayedConfigClear();
                }else {
                    getConfig().setPermissionRequired(true);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public final boolean handleOptionsItem(MenuItem item) {
        switch (item.getItemId()) {

            case 1:
                configHolder.clear();
                break;

            case 2:
                if(Codec.exportText(this, Logger.getLogText())){
                    NetworkUtil.showAlert(resString(StringIds.alertTitle), StringDecoder.decode("", ""));
                }
                break;
            default:
                break;
        }

        return true;
    }

}
