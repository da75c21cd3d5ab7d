package app.pridevex.vpncore.ericavpn.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ericavpn.utils.PrefUtil;
import app.pridevex.vpncore.ericavpn.view.LinearInView;
import app.pridevex.vpncore.ericavpn.view.LinearOutView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.Codec;
import unnamed.CipherUtil;
import unnamed.ConfigStore;
import unnamed.LayoutIds;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.ProfileFetcher;
import unnamed.ProfileSaver;
import unnamed.StringDecoder;
import unnamed.ViewIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener,
        ColorChooserFragment.ColorFragmentCallback, Logger.StateListener, PrefKeys, Logger.ByteCountListener,
        View.OnClickListener {

    public static boolean connected;
    public DrawerLayout drawerLayout;
    public TextView downloadText;
    public TextView statusText;
    public TextView infoText;
    public LinearLayout bottomSheet;
    public ConfigStore configHolder;
    public ImageView flagImage;
    public AlertDialog dialog;
    public LinearInView inView;
    public LinearOutView outView;
    public PrefUtil prefUtil;
    public BottomSheetBehavior bottomSheetBehavior;
    public RecyclerView recyclerView;
    public ImageView iconView;
    public float animatedProgress = 0.0f;
    public boolean dataLoaded = false;
    public boolean autoRetry2 = false;
    public boolean inProgress = false;

    public boolean isDrawerOpen() {
        if (drawerLayout.A(GravityCompat.START)) {
            return true;
        }
        return false;
    }

    public final void showConnectionTestDialog() {

        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        View inflate = View.inflate(this, LayoutIds.dialogLayout, null);
        this.dialog = new AlertDialog.Builder(this).a();
        TextView textView = inflate.findViewById(ViewIds.title);
        TextView textView2 = inflate.findViewById(ViewIds.message);
        RelativeLayout relativeLayout = inflate.findViewById(ViewIds.card);
        TextView textView3 = inflate.findViewById(ViewIds.dismiss);
        TextView textView4 = inflate.findViewById(ViewIds.action);
        textView2.setTextColor(getConfig().getTextColor());
        textView3.setTextColor(getConfig().getAccentColor());
        inflate.findViewById(ViewIds.header).setBackgroundColor(getConfig().getAccentColor());
        relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        textView.setTextColor(getConfig().isDarkTheme() ? Color.BLACK : Color.WHITE);
        textView4.setTextColor(getConfig().isDarkTheme() ? Color.BLACK : Color.WHITE);
        textView.setText(StringDecoder.decode("", ""));
        textView2.setText(StringDecoder.decode("", ""));
        textView4.setText(StringDecoder.decode("", ""));
        textView3.setText(StringDecoder.decode("", ""));
        relativeLayout.setOnClickListener(view -> {
            textView2.setText(StringDecoder.decode("", ""));
            textView4.setEnabled(false);
            textView4.setText(StringDecoder.decode("", ""));
            new Handler().postDelayed(() -> {
                URL url;
                String successMessage;
                String failureMessage;
                try {
                    url = new URL(StringDecoder.decode("", ""));
                    successMessage = StringDecoder.decode("", "");
                    failureMessage = StringDecoder.decode("", "");
                } catch (MalformedURLException e) {
                    return;
                }
                try {
                    // Test request through the HTTP proxy; the result is judged by body size and response code
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(StringDecoder.decode("", ""), 80)));
                    httpURLConnection.setRequestMethod(StringDecoder.decode("", ""));
                    httpURLConnection.connect();
                    httpURLConnection.getContentLength();
                    httpURLConnection.setConnectTimeout(3000);
                    InputStream inputStream = httpURLConnection.getInputStream();
                    byte[] bArr = new byte[4096];
                    int i = 0;
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        i += read;
                    }
                    inputStream.markSupported();
                    if (i == 333) {
                        textView2.setText(successMessage);
                        textView4.setText(StringDecoder.decode("", ""));
                        textView4.setEnabled(true);
                    } else if (httpURLConnection.getResponseCode() == 200) {
                        textView2.setText(successMessage);
                        textView4.setText(StringDecoder.decode("", ""));
                        textView4.setEnabled(true);
                    } else {
                        inputStream.close();
                        textView2.setText(failureMessage);
                        textView4.setText(StringDecoder.decode("", ""));
                        textView4.setEnabled(true);
                    }
                } catch (IOException e) {
                    textView4.setText(StringDecoder.decode("", ""));
                    textView4.setEnabled(true);
                    textView2.setText(failureMessage);
                }
            }, 1000L);
        });
        OpenVPNClient openVPNClient = this;
        textView3.setOnClickListener(view -> openVPNClient.dismissDialog(view));
        this.dialog.k(inflate);
        this.dialog.setCancelable(false);
        this.dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogWindow;
        this.dialog.show();
    }

    public final int getServerPosition() {
        String networkMode = getConfig().getNetworkMode();
        if (networkMode.equals(StringDecoder.decode("", "")))  {
            return 0;
        }
        networkArrayDragaPosition().length();
        return 0;
    }

    public final void showFetchDialog() {
        View inflate = View.inflate(this, LayoutIds.dialogLayout, null);
        AlertDialog create = new AlertDialog.Builder(this).a();

        TextView textView = inflate.findViewById(ViewIds.title);
        TextView textView2 = inflate.findViewById(ViewIds.message);
        TextView textView3 = inflate.findViewById(ViewIds.action);
        RelativeLayout relativeLayout = inflate.findViewById(ViewIds.card);

        inflate.findViewById(ViewIds.header).setBackgroundColor(getConfig().getAccentColor());
        relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));

        textView2.setTextColor(getConfig().getTextColor());
        textView3.setTextColor(getConfig().isDarkTheme() ? Color.BLACK : Color.WHITE);
        textView.setTextColor(getConfig().isDarkTheme() ? Color.BLACK : Color.WHITE);

        textView.setText(StringDecoder.decode("", ""));
        textView3.setText(StringDecoder.decode("", ""));

        inflate.findViewById(ViewIds.dismiss).setVisibility(View.GONE);
        relativeLayout.setOnClickListener(view -> create.dismiss());
        String string = getPref().getString(PrefKeys.lastUrl, "");

        OpenVPNClient openVPNClient = this;
        new Thread(() -> openVPNClient.typeText(string, textView2)).start();
        create.k(inflate);
        create.setCancelable(false);
        create.getWindow().getAttributes().windowAnimations = AnimRes.dialogWindow;
        create.show();
    }

    public final void importStoredProfile() {
        String userName = getPref().getString(PrefKeys.userName, "");
        String userPassword = getPref().getString(PrefKeys.userPassword, "");
        String deviceToken = getConfig().getToken();
        try {
            ProfileSaver.save(userName, userPassword, deviceToken);
            autoRetry2 = false;
        } catch (Exception ignored) {}
    }

    public final void syncServerConfig() {
        new NetworkUtil(this);
        inProgress = true;
        String cachedServer = getPref().getString(PrefKeys.cachedServer, "");
        showLoadingAnimation();
        new ProfileFetcher(cachedServer, getConfig().getNetworkMode(), connected, new ProfileFetcher.Callback() {
            @Override
            public void onError(String str) {
                OpenVPNClient.setInProgress(OpenVPNClient.this, false);
                OpenVPNClient openVPNClient = OpenVPNClient.this;
                showStatus(openVPNClient);
                NetworkUtil.show(CipherUtil.decrypt(StringDecoder.decode("", "")), CipherUtil.decrypt(StringDecoder.decode("", "")));
            }

            @Override
            public void onResponse(String str) {
                OpenVPNClient.setInProgress(OpenVPNClient.this, false);
                String serverData = Codec.decode(str);
                showStatus(OpenVPNClient.this);
                try {
                    JSONArray mergedServers = new JSONArray();
                    JSONArray mergedNetworks = new JSONArray();
                    JSONObject serverInfo = new JSONObject(serverData);

                    if (getConfig().isValidLicense(serverInfo.getString(StringDecoder.decode("", "")),
                            getPref().getString(PrefKeys.uniqueId, StringDecoder.decode("", "")))) {
                        if (serverInfo.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int i = 0; i < serverInfo.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                mergedServers.put(serverInfo.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                            }
                        }
                        if (serverInfo.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int i = 0; i < serverInfo.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                mergedNetworks.put(serverInfo.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
                            }
                        }
                        if (serverInfo.getJSONArray(StringDecoder.decode("", "")).length() != 0) {
                            for (int i = 0; i < serverInfo.getJSONArray(StringDecoder.decode("", "")).length(); i++) {
                                mergedNetworks.put(serverInfo.getJSONArray(StringDecoder.decode("", "")).getJSONObject(i));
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
                        getServerData().put(StringDecoder.decode("", ""), mergedServers.toString());
                        getNetworkData().put(StringDecoder.decode("", ""), mergedNetworks.toString());
                        loadServerArrayDragaPosition();
                        loadNetworkArrayDragaPosition();
                        if (!getPref().getBoolean(StringDecoder.decode("", ""), false) || !getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                            getEditor().putInt(PrefKeys.serverIndex, getPref().getInt(PrefKeys.serverIndex, 0)).apply();
                            getEditor().putInt(PrefKeys.networkIndex, getNetworkPositionN()).apply();
                        } else {
                            getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                        }
                        getEditor().putString(PrefKeys.uniqueId, serverInfo.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.lastUrl, serverInfo.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.profileName, serverInfo.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.serverName, serverInfo.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.token, serverInfo.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.certInfo, serverInfo.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.info, serverInfo.getString(StringDecoder.decode("", ""))).apply();
                        getEditor().putString(PrefKeys.configBlob, Codec.encode(serverInfo.getString(StringDecoder.decode("", "")))).apply();
                        getEditor().putString(PrefKeys.key, serverInfo.has(StringDecoder.decode("", "")) ? CipherUtil.encrypt(Codec.encode(serverInfo.getString(StringDecoder.decode("", ""))), Codec.toBytes(CipherUtil.key)) : "").apply();
                        getEditor().putString(PrefKeys.authSetting, serverInfo.has(StringDecoder.decode("", "")) ? Codec.encode(serverInfo.getString(StringDecoder.decode("", ""))) : "").apply();
                        if (serverInfo.has(StringDecoder.decode("", ""))) {
                            importJson(OpenVPNClient.this, serverInfo.getJSONArray(StringDecoder.decode("", "")).toString());
                        }
                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                        updateChartValues(OpenVPNClient.this);
                        reLoad_Configs();
                        stopPolling(OpenVPNClient.this);
                        startPolling(OpenVPNClient.this);
                        getDownloadText(OpenVPNClient.this).setText(String.format(StringDecoder.decode("", ""), serverInfo.getString(StringDecoder.decode("", ""))));
                        getStatusText(OpenVPNClient.this).setText(PrefKeys.levelNames[getPref().getInt(StringDecoder.decode("", ""), 0)]);
                        OpenVPNClient openVPNClient2 = OpenVPNClient.this;
                        saveCredentials(openVPNClient2, StringDecoder.decode("", ""), serverInfo.getString(StringDecoder.decode("", "")));
                        OpenVPNClientBase openVPNClientBase = OpenVPNClient.this;
                        openVPNClientBase.submitReloadProfileIntent(openVPNClientBase.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                    } else {
                        saveCredentials(OpenVPNClient.this, StringDecoder.decode("", ""), OpenVPNClient.this.getPref().getString(PrefKeys.lastUrl, ""));
                    }
                } catch (Exception e) {
                    OpenVPNClient.setInProgress(OpenVPNClient.this, false);
                }
            }
        }).fetch();
    }

}
