package app.pridevex.vpncore.ericavpn.activities;

import static unnamed.StringDecoder.decode;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.adapter.ConfigSpinnerAdapter;
import app.pridevex.vpncore.ericavpn.core.vpnutils.TunnelUtils;
import app.pridevex.vpncore.ericavpn.service.OpenVPNService;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;
import app.pridevex.vpncore.ericavpn.utils.PrefUtil;
import app.pridevex.vpncore.ericavpn.utils.dnsUtil.dnsActivity;
import app.pridevex.vpncore.ericavpn.view.CircleProgressBar;
import app.pridevex.vpncore.ericavpn.view.LinearInView;
import app.pridevex.vpncore.ericavpn.view.LinearOutView;
import app.pridevex.vpncore.ericavpn.view.RotateLoading;

import com.belvetec.ang.util.PrideVexAppManager;
import com.belvetec.ang.util.SpeedtestUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import net.openvpn.openvpn.OpenVPNPrefs;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.AnimationIds;
import unnamed.ApiClient;
import unnamed.CipherUtil;
import unnamed.ClientController;
import unnamed.Codec;
import unnamed.ColorRes;
import unnamed.ConfigFetcher;
import unnamed.ConfigSource;
import unnamed.ConfigStore;
import unnamed.ConnectionLevel;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.ProfileFetcher;
import unnamed.ProfileSaver;
import unnamed.ServiceHelper;
import unnamed.SessionManager;
import unnamed.SpinnerItemAdapter;
import unnamed.StatusCheckTask;
import unnamed.StringDecoder;
import unnamed.StringIds;
import unnamed.SubscriptionFetcher;
import unnamed.ViewIds;
import unnamed.VpnSettings;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback,
        Logger.StateListener, PrefKeys, Logger.ByteCountListener, Logger.LogListener, View.OnClickListener {



    
    public NavigationView navigationView;
    public RelativeLayout contentLayout;
    public DrawerLayout drawerLayout;
    public BottomSheetBehavior bottomSheetBehavior2;
    public AlertDialog dialog;
    public BottomSheetBehavior bottomSheetBehavior;
    public  PrefUtil prefUtil;
    public ApiClient apiClient;
    public float downloadSpeed = 0.0F, uploadSpeed = 0.0F;
    public CircleProgressBar progressBar;
    public LinearInView inView;
    public LinearOutView outView;
    public int chosenColor;
     public static boolean connected;
    public RecyclerView recyclerView;
    public ImageView bottomSheetArrow;
     public TextView detailText;
    public TextView downloadSpeedLabel;
   
    public EditText hostInput;
    public TextView ipText;
    public TextView modeText;
    public TextView connectionStatusText;
    public TextView uploadRateText;
    public TextView serverNameText;
    public TextView networkNameText;
    public EditText inputField;
    public RotateLoading loadingView;
    public ImageView iconView;
    public Spinner firstSpinner;
    public Spinner secondSpinner;
    public Switch autoConnectSwitch;
    public boolean stopped = false;
    public TextView downloadLabelView;
    public TextView downloadText;
    public TextView byteCountText;
    public static long connectStartTime;
    public LinearLayout serverLayout;
   
    public TextView actionText;
    public LinearLayout networkLayout;
    public ImageView flagImage;
    public ImageView actionIcon;
   
    public static long bytesOut;
    
    public RadioGroup modeRadioGroup;
    public ProfileFetcher profileFetcher;
   
   
  
    public CheckBox checkBox;
    public Button connectButton;
    public ConfigStore configHolder;
    public Handler uiHandler;
   
    public Runnable pendingRunnable;
    public Animation rotateAnimation;


    public TextView hintText;
    public final Handler delayHandler = new Handler();
    public final Runnable statsUpdater = new Runnable() {
        @Override
        public void run() {
            if (Logger.isConnecting()) {
                updateChartValues();
                byteCountText.setText(getTrafficCounter().hasBytes() ? getTrafficCounter().formatBytes(getTrafficCounter().getBytes()) : StringDecoder.decode("", ""));

                if (isConnected()) {
                    try {
                        VpnSettings config = getConfig();
                        Objects.requireNonNull(config);
                        String ping = config.getPing();
                        TextView pingView = (TextView) findViewById(ViewIds.pingText);
                        pingView.setText(ping + StringDecoder.decode("", ""));
                        int pingValue = Integer.parseInt(ping);
                        if (pingValue >= 2500) {
                            pingView.setTextColor(ContextCompat.getColor(OpenVPNClient.this, ColorRes.pingHigh));
                        } else if (pingValue >= 1500) {
                            pingView.setTextColor(ContextCompat.getColor(OpenVPNClient.this, ColorRes.pingMedium));
                        } else {
                            pingView.setTextColor(ContextCompat.getColor(OpenVPNClient.this, ColorRes.pingLow));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            updateStats();
            startDelayedRefresh();
        }
    };
    
   
    
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean isProcessing = false;
    public boolean reloadScheduled = false;
  
    public static String getDeviceHash() {
    	String hash = hashHex(Build.SERIAL + (Build.BOARD.length() % 5) + (Build.BRAND.length() % 5) + (Build.DEVICE.length() % 5)
    			+ (Build.MANUFACTURER.length() % 5) + (Build.MODEL.length() % 5) + (Build.PRODUCT.length() % 5)
    			+ Build.HARDWARE);
    	Objects.requireNonNull(hash);
    	return hash.toUpperCase(Locale.getDefault());
    }
    
    public static String hashHex(String stringToHash) {
    	try {
    		MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode("", ""));
    		digest.update(stringToHash.getBytes());
    		byte[] result = digest.digest();
    		StringBuilder sb = new StringBuilder();
    		for (byte b : result) {
    			StringBuilder hex = new StringBuilder(Integer.toHexString(b & 0xFF));
    			while (hex.length() < 2)
    				hex.insert(0, StringDecoder.decode("", ""));
    			sb.append(hex);
    		}
    		return sb.toString();
    	} catch (NoSuchAlgorithmException nsae) {
    		return null;
    	}
    }
    static {
        System.loadLibrary(StringDecoder.decode("", ""));
    }

    public static String formatDate(String value) {
        try {
            Date date = new SimpleDateFormat(StringDecoder.decode("", "")).parse(value);
            return new SimpleDateFormat(StringDecoder.decode("", "")).format(date);
        } catch (ParseException parseException) {
            return StringDecoder.decode("", "");
        }
    }

    public static TextView accessDownloadText(OpenVPNClient client) {
        return client.downloadText;
    }

    public static TextView accessHintText(OpenVPNClient client) {
        return client.hintText;
    }

    public static AlertDialog accessDialog(OpenVPNClient client) {
        return client.dialog;
    }

    public static ProfileFetcher accessProfileFetcher(OpenVPNClient client) {
        return client.profileFetcher;
    }

    public static RelativeLayout accessContentLayout(OpenVPNClient client) {
        return client.contentLayout;
    }

    public static String accessStatusMessage(OpenVPNClient client) {
        return client.statusMessage;
    }

    public static TextView accessByteCountText(OpenVPNClient client) {
        return client.byteCountText;
    }

    public static BottomSheetBehavior accessBottomSheetBehavior(OpenVPNClient client) {
        return client.bottomSheetBehavior;
    }

    public static ConfigStore accessConfigHolder(OpenVPNClient client) {
        return client.configHolder;
    }

    public static ImageView accessBottomSheetArrow(OpenVPNClient client) {
        return client.bottomSheetArrow;
    }

    public static TextView accessModeText(OpenVPNClient client) {
        return client.modeText;
    }

    public static ApiClient accessApiClient(OpenVPNClient client) {
        return client.apiClient;
    }

    public static BottomSheetBehavior accessBottomSheetBehavior2(OpenVPNClient client) {
        return client.bottomSheetBehavior2;
    }

    public static ImageView accessFlagImage(OpenVPNClient client) {
        return client.flagImage;
    }

    public static EditText accessInputField(OpenVPNClient client) {
        return client.inputField;
    }

    public static EditText accessHostInput(OpenVPNClient client) {
        return client.hostInput;
    }

    public static void setDialog(OpenVPNClient client, AlertDialog dialog) {
        client.dialog = dialog;
    }

    public static void setStatusMessage(OpenVPNClient client, String statusMessage) {
        client.statusMessage = statusMessage;
    }

    public static void setProfileImportScheduled(OpenVPNClient client, boolean profileImportScheduled) {
        client.profileImportScheduled = profileImportScheduled;
    }

    public static void setInProgress(OpenVPNClient client, boolean inProgress) {
        client.inProgress = inProgress;
    }

    public static void callReloadConfigs(OpenVPNClient client) {
        client.reLoad_Configs();
    }

    public static void callUpdateViewsState(OpenVPNClient client) {
        client.updateViewsState();
    }

    public static void callUpdateChartValues(OpenVPNClient client) {
        client.updateChartValues();
    }

    public static String callFormatDays(OpenVPNClient client, String latestDate) {
        return client.formatDays(latestDate);
    }

    public static void callLoadConfigJson(OpenVPNClient client, String jsonArrayStr) {
        client.loadConfigJson(jsonArrayStr);
    }

    public static void callShowDeviceReportDialog(OpenVPNClient client) {
        client.showDeviceReportDialog();
    }

    public static void callShowNotification(OpenVPNClient client, int iconResId, String title, String text, int notificationId) {
        client.showNotification(iconResId, title, text, notificationId);
    }

    public static void callRefreshServerInfo(OpenVPNClient client) {
        client.refreshServerInfo();
    }

    public static void callRefreshLayout(OpenVPNClient client) {
        client.updateViewsState();
    }

    public static void callStartDelayedRefresh(OpenVPNClient client) {
        client.startDelayedRefresh();
    }

    public static void callShowInfoDialog(OpenVPNClient client, String title, String message) {
        client.showInfoDialog(title, message);
    }

    public static void callShowConfirmDialog(OpenVPNClient client, String title, String message) {
        client.showConfirmDialog(title, message);
    }

    public static boolean isConnected() {
        return connected;
    }

    

    private void cleanup() {
        v2rayRegisterUnregisterReceiver(false);
        Logger.removeStateListener(this);
        Logger.removeByteCountListener(this);
        Logger.removeLogListener(this);
        doUnbindService();
    }
    
    public final String readSecureSetting() {return Settings.Secure.getString(getContentResolver(), StringDecoder.decode("", ""));}
    
    public final void resetRates() {
        downloadSpeed = 0.0f;
        uploadSpeed = 0.0f;
        inView.reset();
        outView.reset();
    }

    public final  void onDismissClick(View view) {
        dialog.dismiss();

    }
    public  void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
    }

    public String statusMessage = StringDecoder.decode("", "");

    public final  void updateViewsState() {
     	boolean isConnecting = Logger.isConnecting();
        serverLayout.setEnabled(!isConnecting);
        networkLayout.setEnabled(!isConnecting);
        hostInput.setEnabled(!isConnecting);
        inputField.setEnabled(!isConnecting);
        firstSpinner.setEnabled(!isConnecting);
        secondSpinner.setEnabled(!isConnecting);
        autoConnectSwitch.setEnabled(!isConnecting);
        modeText.setEnabled(!isConnecting);
        int iconColor = connected ? 0xFF00FF00 : 0xFFFF0000;
        ((ImageView) findViewById(ViewIds.statusIcon)).setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        serverNameText.setTextColor(getConfig().getTextColor());
        networkNameText.setTextColor(getConfig().getTextColor());
        hostInput.setTextColor(isConnecting ? getConfig().getHintColor() : getConfig().getTextColor());
        inputField.setTextColor(isConnecting ? getConfig().getHintColor() : getConfig().getTextColor());
        hostInput.setHintTextColor(getConfig().getHintColor());
        inputField.setHintTextColor(getConfig().getHintColor());
        ((TextView) findViewById(ViewIds.networkInfoText)).setText(NetworkUtil.getNetworkInfo());
        ((TextView) findViewById(ViewIds.networkDetailText)).setText(NetworkUtil.getNetworkDetail());
        applyThemeColor(getConfig().getAccentColor());
        updateConnectionState(isConnecting);
    }
    

    public int index = 0;
    public final  void typeAnimation1(String str , Handler handler, TextView text){

        for(index = 0; index < str.length(); index++){
            String shown = str.substring(0, index + 1);
            handler.post(() -> text.setText(shown));
            try {
                Thread.sleep(30);
            }catch (InterruptedException e){}
        }

    }
    public final void typeText1(TextView text, String message){
        try {
            text.setText(message.substring(0, index + 1));
        } catch (Exception e){}

    }


    public final  void connect(String alias) {
    	String guiName = StringDecoder.decode("", "");
    	prefUtil.saveString(StringDecoder.decode("", ""), getConfig().getSetting(PrefKeys.HOST_NAME));
    	String hostName = getConfig().getSetting(PrefKeys.HOST_NAME);
    	String port = getConfig().getSetting(PrefKeys.PORT);
    	String profileName = getConfig().getProfileName();
    	String host = prefUtil.readString(StringDecoder.decode("", ""));
    	String token = prefUtil.readString(StringDecoder.decode("", ""));
    	String override = prefUtil.readString(StringDecoder.decode("", ""));
    	String externalPkiAlias = prefUtil.readString(StringDecoder.decode("", ""));
    	submitConnectIntent(profileName, null, host, externalPkiAlias, token, hostName, port, false, null, null, alias, override, null, null, null, true, get_gui_version(guiName));
    }

   

    public final  void showDialog(String title, String message) {
    
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialogLayout, null);
        dialog = new AlertDialog.Builder(this).create();

        final TextView titleText = dialogView.findViewById(ViewIds.dialogTitle);
        final TextView messageText = dialogView.findViewById(ViewIds.dialogMessage);
        final RelativeLayout dismissButton = dialogView.findViewById(ViewIds.dialogButton);
        final TextView btnText = dialogView.findViewById(ViewIds.dialogButtonText);

       
        messageText.setTextColor(getConfig().getTextColor());
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        dismissButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        btnText.setTextColor(getConfig().isLightTheme() ? 0xFF000000 : 0xFFFFFFFF);

      
        titleText.setText(title);
        btnText.setText(StringDecoder.decode("", ""));

        dialogView.findViewById(ViewIds.link).setVisibility(View.GONE);
      
        dismissButton.setOnClickListener(v -> onDismissClick(v));
        if (title.equals(StringDecoder.decode("", "")))
            dismissButton.setVisibility(View.GONE);
	
		Handler mainHandler = new Handler();
		new Thread(() -> typeAnimation1(message, mainHandler, messageText)).start();
	
		dialog.setView(dialogView);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
		dialog.show();
		
		
	}
    
    public final void updateChartValues() {
        if (!stopped) {
            inView.addValue(downloadSpeed);
            outView.addValue(uploadSpeed);
        }
    }

    public final void openWebActivity(View v) {
        Intent intent = new Intent(OpenVPNClient.this, webActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), getPref().getString(PrefKeys.WEB_URL,""));
        startActivity(intent);
        dialog.dismiss();
    }

    public final  int indexOfId(int id) {
        if (id == ViewIds.modeFirst) {
            return 0;
        } else if (id == ViewIds.modeSecond) {
            return 1;
        } else if (id == ViewIds.modeThird) {
            return 2;
        } else if (id == ViewIds.modeFourth) {
            return 3;
        }
        if (id == ViewIds.modeFifth) {
            return 4;
        }
        return 0;
    }

    public boolean profileImportScheduled = false;
    public boolean inProgress = false;
    public int index2 = 0;


    public final  void typeText2(TextView text, String message){
        try {
            text.setText(message.substring(0, index2 + 1));
        } catch (Exception e){}

    }
    public final  void typeAnimation2(String str , Handler handler, TextView text){

        for(index2 = 0; index2 < str.length(); index2++){
            String shown = str.substring(0, index2 + 1);
            handler.post(() -> text.setText(shown));
            try {
                Thread.sleep(30);
            }catch (InterruptedException e){}
        }

    }
    public final String formatDays(String latestDate) {
        // Keep only the part before the first space
        if (latestDate.contains(" ")) {
            latestDate = latestDate.split(" ")[0];
        }

        String[] dateParts = latestDate.split(StringDecoder.decode("", ""));
        int year = Integer.parseInt(dateParts[0]);
        int month = Integer.parseInt(dateParts[1]) - 1; // 0-indexed
        int day = Integer.parseInt(dateParts[2]);

        // Create target date
        Calendar targetDate = Calendar.getInstance();
        targetDate.set(year, month, day);

        // Get today's date (local time)
        Calendar today = Calendar.getInstance();

        // Calculate difference in milliseconds and convert to days
        long diffMillis = targetDate.getTimeInMillis() - today.getTimeInMillis();
        long diffDays = diffMillis / (1000 * 60 * 60 * 24);

        // Return formatted string
        return String.format(StringDecoder.decode("", ""), diffDays);
    }

    public int index3 = 0;
    public boolean autoConnectPending = false;

   




    public final void onStopClick(View view) {
        if (PrideVexService.isVpnActive())
            resetConnectionState();
        dialog.dismiss();
    }

   
    public final void onDisconnectClick(View view) {
        if (PrideVexService.isVpnActive()) {resetConnectionState(); }
        returnToLogin(false);
        dialog.dismiss();
    }
    
    public final void reloadAll() {
        if (isProcessing)
            return;
        isProcessing = true;
        try {
        	showDeviceReportDialog();
            scheduleDelayedRefresh();
            scheduleAutoDisconnect();
          
        } catch (Exception e) {
           StringDecoder.decode("", "");
           e.getMessage();
        } finally {
            isProcessing = false;
            reloadScheduled = false;
        }
    }
  
    
   

    public final void loadConfigJson(String jsonArrayStr) {
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr.trim());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                 getConfig().setSocksPort(obj.getString(StringDecoder.decode("", "")));
               
                 getConfig().setNotificationsEnabled(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setNotifyOnError(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setPushEnabled(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setFirstRun(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setServerList(obj.getString(StringDecoder.decode("", "")));
                 getConfig().setDnsEnabled(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setNoticeText(obj.getString(StringDecoder.decode("", "")));
                 getConfig().setRetryCount(Integer.parseInt(obj.getString(StringDecoder.decode("", "")).isEmpty()?StringDecoder.decode("", ""):obj.getString(StringDecoder.decode("", ""))));
                 getConfig().setLastError(obj.getString(StringDecoder.decode("", "")));
                 getConfig().setHttpProxy(obj.getString(StringDecoder.decode("", "")));
                 getConfig().setMaxConnections(obj.getInt(StringDecoder.decode("", "")));
                 getConfig().setAutoConnectFlag(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setProxyHost(obj.has(StringDecoder.decode("", "")) ? obj.getString(StringDecoder.decode("", "")) : StringDecoder.decode("", ""));
              
              
            }
        } catch (JSONException e) {
        	NetworkUtil.logError(StringDecoder.decode("", ""),
        			e.getMessage());
        }
    }
    
    public final void handleMode(int mode) {
        if (mode == 1) {
            if (connected && getConfig().isDeviceReportEnabled())
            	showDeviceReportDialog();
        } else if (mode == 2) {
        	if (!inProgress)
        		scheduleDelayedRefresh();
        }
    }
    public boolean busy = false;
    public int typedIndex = 0;
    public final String getLevelName(JSONObject json) throws JSONException {
        if (json.getInt(StringDecoder.decode("", "")) == 0) {
            return StringDecoder.decode("", "");
        } else if (json.getInt(StringDecoder.decode("", "")) == 1) {
            return StringDecoder.decode("", "");
        } else if (json.getInt(StringDecoder.decode("", "")) == 2) {
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("", "");
    }

    public final void applyStatus(ConnectionLevel level, String message) {

        connected = level.equals(ConnectionLevel.CONNECTED);
        connectionStatusText.setText(message);
        if (level.equals(ConnectionLevel.CONNECTED)) {
            connectionStatusText.setText(message.toUpperCase());
            connectionStatusText.setTextColor(ContextCompat.getColor(this, ColorRes.connected_color));
            progressBar.setColor(ContextCompat.getColor(this, ColorRes.connected_color));
            loadingView.setColor(ContextCompat.getColor(this, ColorRes.connected_color));

        } else if (level.equals(ConnectionLevel.DISCONNECTED)) {
            connectionStatusText.setTextColor(ContextCompat.getColor(this, ColorRes.disconnected_color));
            loadingView.setColor(ContextCompat.getColor(this, ColorRes.disconnected_color));
            progressBar.setColor(chosenColor);
            resetConnectionView(true);
        } else if (level.equals(ConnectionLevel.CONNECTING)) {
            progressBar.setColor(ContextCompat.getColor(this, ColorRes.connecting_color));
            loadingView.setColor(ContextCompat.getColor(this, ColorRes.connecting_color));
            connectionStatusText.setTextColor(ContextCompat.getColor(this, ColorRes.connecting_color));
        } else if (level.equals(ConnectionLevel.WAITING)) {
            connectionStatusText.setTextColor(ContextCompat.getColor(this, ColorRes.waiting_color));
            progressBar.setColor(ContextCompat.getColor(this, ColorRes.waiting_color));
            loadingView.setColor(ContextCompat.getColor(this, ColorRes.waiting_color));
        }

        updateViewsState();
        if (connected) {

            if (getPref().getInt(StringDecoder.decode("", ""), 0) == 0) {
                getEditor().putInt(StringDecoder.decode("", ""), 1).apply();

                if (!getPref().getString(StringDecoder.decode("", ""), "").isEmpty()) {
                    addlogInfo(StringDecoder.decode("", "") + getPref().getString(StringDecoder.decode("", ""), "").replace("\n", StringDecoder.decode("", "")));
                }

                prepareTunnel();
                scheduleDelayedUpdate();
            }
        } else if (message.equals(resString(StringIds.reload_status))) {
            getEditor().putInt(StringDecoder.decode("", ""), 0).apply();

            if (getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                reLoad_Configs();
            }
        } else if (message.equals(resString(StringIds.reset_status))) {
            NetworkUtil.report(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            resetConnectionView(true);

        }
    }

    public final void hideSheet() {
        ImageView at = bottomSheetArrow;
        if (at != null) {
            at.clearAnimation();
        }
        bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public final void applyThemeColor(int accentColor) {
        modeText.setTextColor(getConfig().getTextColor());
        uploadRateText.setTextColor(getConfig().getTextColor());
        downloadLabelView.setTextColor(getConfig().getTextColor());
        ((TextView) findViewById(ViewIds.title_label)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.subtitle_label)).setTextColor(getConfig().getTextColor());
        findViewById(ViewIds.header_indicator).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.second_indicator).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.first_indicator).setBackgroundTintList(ColorStateList.valueOf(accentColor));

        findViewById(ViewIds.first_card).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.card_dark : DrawableIds.card_light);
        findViewById(ViewIds.second_card).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.card_dark : DrawableIds.card_light);
        findViewById(ViewIds.option_container).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.option_dark : DrawableIds.option_light);
        findViewById(ViewIds.extra_container).setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.option_dark : DrawableIds.option_light);
        findViewById(ViewIds.sheet_header).setBackgroundColor(ContextCompat.getColor(this, getConfig().isDarkTheme() ? ColorRes.header_dark : ColorRes.header_light));
        findViewById(ViewIds.connect_frame).setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, getConfig().isDarkTheme() ? ColorRes.frame_dark : ColorRes.frame_light)));
        findViewById(ViewIds.connect_ring).setBackgroundTintList(ColorStateList.valueOf(connected ? ContextCompat.getColor(this, ColorRes.connected_color) : accentColor));
        progressBar.setColor(connected ? ContextCompat.getColor(this, ColorRes.connected_color) : accentColor);
        loadingView.setColor(connected ? ContextCompat.getColor(this, ColorRes.connected_color) : accentColor);
        findViewById(ViewIds.first_bar).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.second_bar).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.bottom_indicator).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.option_badge).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        findViewById(ViewIds.extra_badge).setBackgroundTintList(ColorStateList.valueOf(accentColor));
        ((TextView) findViewById(ViewIds.first_title)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.second_label)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.first_label)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.second_title)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.option_title)).setTextColor(accentColor);
        ((TextView) findViewById(ViewIds.first_caption)).setTextColor(accentColor);
        byteCountText.setTextColor(accentColor);
        iconView.setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(ViewIds.first_title).setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(ViewIds.second_title).setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(ViewIds.option_title).setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(ViewIds.first_caption).setBackgroundColor(getConfig().getBackgroundColor());
        ((ImageView) findViewById(ViewIds.first_icon)).setColorFilter(getConfig().getBackgroundColor(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(ViewIds.second_icon)).setColorFilter(getConfig().getBackgroundColor(), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(ViewIds.option_icon)).setColorFilter(accentColor);
        ((ImageView) findViewById(ViewIds.extra_icon)).setColorFilter(accentColor);
        findViewById(ViewIds.footer_bar).setBackgroundTintList(ColorStateList.valueOf(getConfig().getBackgroundColor()));
        ((ImageView) findViewById(ViewIds.menu_button)).setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        actionIcon.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        iconView.setColorFilter(getConfig().getTextColor(), PorterDuff.Mode.SRC_IN);
        flagImage.setColorFilter(getConfig().isDarkTheme() ? 0xffffffff : 0xff000000, PorterDuff.Mode.SRC_IN);
        recyclerView.setBackgroundColor(getConfig().getBackgroundColor());
        findViewById(ViewIds.sheet_content).setBackgroundColor(getConfig().getSecondaryColor());
        bottomSheetArrow.setColorFilter(getConfig().getIconColor(), PorterDuff.Mode.SRC_IN);

        try {
            View header = navigationView.getHeaderView(0);
            header.findViewById(ViewIds.nav_header_background).setBackgroundColor(accentColor);
            navigationView.setItemTextColor(ColorStateList.valueOf(getConfig().getTextColor()));
            navigationView.setItemIconTintList(ColorStateList.valueOf(accentColor));
            navigationView.setBackgroundResource(getConfig().isDarkTheme() ? DrawableIds.nav_dark : DrawableIds.nav_light);
        } catch (Exception ignored) {
        }
    }

    public final void refreshConfig() {

        try {
            getConfig().setData(ConfigSource.get());
        } catch (Exception ignored) {

        }
    }

    public final void bindViews() {
        iconView = (ImageView) findViewById(ViewIds.icon_button);
        setupDrawer();
        serverNameText = (TextView) findViewById(ViewIds.first_value);
        networkNameText = (TextView) findViewById(ViewIds.second_value);
        serverLayout = (LinearLayout) findViewById(ViewIds.first_layout);
        networkLayout = (LinearLayout) findViewById(ViewIds.second_layout);
        loadingView = (RotateLoading) findViewById(ViewIds.rotate_loading);
        connectButton = (Button) findViewById(ViewIds.connect_button);
        progressBar = (CircleProgressBar) findViewById(ViewIds.circle_progress);
        byteCountText = (TextView) findViewById(ViewIds.byte_count);
        uploadRateText = (TextView) findViewById(ViewIds.info_text);
        downloadLabelView = (TextView) findViewById(ViewIds.download_label);
        connectionStatusText = (TextView) findViewById(ViewIds.status_text);
        downloadText = (TextView) findViewById(ViewIds.download_text);
        dialog = new AlertDialog.Builder(this).create();
        hostInput = (EditText) findViewById(ViewIds.host_input);
        inputField = (EditText) findViewById(ViewIds.text_input);
        inView = new LinearInView(this);
        outView = new LinearOutView(this);
        inView = (LinearInView) findViewById(ViewIds.linear_in_view);
        outView = (LinearOutView) findViewById(ViewIds.linear_out_view);
        hintText = (TextView) findViewById(ViewIds.hint_text);
        ipText = (TextView) findViewById(ViewIds.ip_text);
        actionText = (TextView) findViewById(ViewIds.action_text);
        autoConnectSwitch = (Switch) findViewById(ViewIds.auto_connect_switch);
        detailText = (TextView) findViewById(ViewIds.detail_text);
        downloadSpeedLabel = (TextView) findViewById(ViewIds.download_speed_label);
        downloadSpeedLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        ((TextView) findViewById(ViewIds.small_caption)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7f);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        ipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        connectionStatusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        byteCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        uploadRateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        downloadLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);

        hostInput.setFocusable(false);
        hostInput.setClickable(false);
        inputField.setFocusable(false);
        inputField.setClickable(false);
        hostInput.setText(getPref().getString(PrefKeys.USERNAME_KEY, ""));

        hostInput.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String b = accessHostInput(OpenVPNClient.this).getText().toString().trim();
                getEditor().putString(PrefKeys.USERNAME_KEY, b).apply();
            }
        });
        inputField.setText(getPref().getString(PrefKeys.PASSWORD_KEY, ""));
        inputField.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String b = accessInputField(OpenVPNClient.this).getText().toString().trim();
                getEditor().putString(PrefKeys.PASSWORD_KEY, b).apply();
            }
        });
        recyclerView = (RecyclerView) findViewById(ViewIds.config_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        configHolder = new ConfigStore(layoutManager, this);
        recyclerView.setAdapter(configHolder);
        recyclerView.setLayoutManager(layoutManager);
        View bottomSheetLayout = (findViewById(ViewIds.bottom_sheet));
        View secondSheet = (findViewById(ViewIds.second_bottom_sheet));
        bottomSheetArrow = (ImageView) findViewById(ViewIds.sheet_arrow);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior2 = BottomSheetBehavior.from(secondSheet);
        bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_HIDDEN);
        flagImage = (ImageView) findViewById(ViewIds.flag_image);
        actionIcon = (ImageView) findViewById(ViewIds.action_icon);
        actionIcon.setOnClickListener(view -> showOptionsMenu(view));
        findViewById(ViewIds.sheet_header).setOnClickListener(view -> toggleBottomSheet(view));

        firstSpinner = (Spinner) findViewById(ViewIds.first_spinner);
        secondSpinner = (Spinner) findViewById(ViewIds.second_spinner);

        SpinnerItemAdapter firstAdapter = new SpinnerItemAdapter(this, PrefKeys.FIRST_SPINNER_ITEMS);
        SpinnerItemAdapter secondAdapter = new SpinnerItemAdapter(this, PrefKeys.SECOND_SPINNER_ITEMS);
        firstSpinner.setAdapter(firstAdapter);
        secondSpinner.setAdapter(secondAdapter);
        firstSpinner.setSelection(getPref().getInt(PrefKeys.FIRST_SPINNER_KEY, 0));
        secondSpinner.setSelection(getPref().getInt(PrefKeys.SECOND_SPINNER_KEY, 0));

        firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                getEditor().putInt(PrefKeys.FIRST_SPINNER_KEY, i).apply();

                OpenVPNClient.callReloadConfigs(OpenVPNClient.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                getEditor().putInt(PrefKeys.SECOND_SPINNER_KEY, i).apply();

                OpenVPNClient.callReloadConfigs(OpenVPNClient.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    OpenVPNClient.accessFlagImage(OpenVPNClient.this).animate().setDuration(200L).rotation(0.0f);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    OpenVPNClient.accessFlagImage(OpenVPNClient.this).animate().setDuration(200L).rotation(180.0f);
                    OpenVPNClient.accessConfigHolder(OpenVPNClient.this).refresh();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        iconView.setOnClickListener(view -> onConnectButtonClick(view));

        findViewById(ViewIds.menu_button).setOnClickListener(view -> showMainMenu(view));
    }
    public final void showNotification(int iconResId, String smallText, String largeText, int notificationId) {
        Notification.Builder mBuilder = new Notification.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), DrawableIds.large_icon))
                .setSmallIcon(iconResId)
                .setContentTitle(StringDecoder.decode("", ""))
                .setContentText(largeText)
                .setAutoCancel(true);
        Notification.BigTextStyle bigText = new Notification.BigTextStyle();
        bigText.setBigContentTitle(smallText);
        bigText.bigText(largeText);
        mBuilder.setStyle(bigText);
        Intent resultIntent = getIntent();
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        mBuilder.setContentIntent(VpnSettings.getContentIntent(this));
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence androidVPNBackground = getString(StringIds.channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel =
                    new NotificationChannel(StringDecoder.decode("", ""), androidVPNBackground, importance);
            mChannel.setDescription(resString(StringIds.channel_description));
            mChannel.enableVibration(true);
            mChannel.setLightColor(Color.CYAN);
            mBuilder.setChannelId(StringDecoder.decode("", ""));
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        } else {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }
        if (mNotificationManager != null) {
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }

    public final void setupDrawer() {

        navigationView = (NavigationView) findViewById(ViewIds.navigation_view);
        drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        contentLayout = (RelativeLayout) findViewById(ViewIds.content_layout);
        View headerLayout = navigationView.getHeaderView(0);
        TextView headerTitle = (TextView) headerLayout.findViewById(ViewIds.header_title);
        TextView headerSubtitle = (TextView) headerLayout.findViewById(ViewIds.header_subtitle);
        TextView headerExtra = (TextView) headerLayout.findViewById(ViewIds.header_extra);
        headerTitle.setTextColor(getConfig().isDarkTheme() ? 0xffffffff : 0xff000000);
        headerSubtitle.setTextColor(getConfig().isDarkTheme() ? 0xff000000 : 0xffffffff);
        headerTitle.setText(getResources().getString(StringIds.nav_header_title));
        headerSubtitle.setText(getResources().getString(StringIds.nav_header_subtitle));
        MenuItem checkBoxItem = navigationView.getMenu().findItem(ViewIds.nav_checkbox_item);
        checkBoxItem.setActionView(new CheckBox(this));
        checkBox = (CheckBox) checkBoxItem.getActionView();
        checkBox.setChecked(getPref().getBoolean(StringDecoder.decode("", ""), false));
        checkBox.setOnCheckedChangeListener((b, c) -> onCheckBoxChanged(b, c));
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    if (iconView.getRotation() == 0.0f) {
                        iconView.animate().setDuration(200L).rotation(180.0f);
                    } else {
                        iconView.animate().setDuration(200L).rotation(0.0f);
                    }
                } catch (Exception ignored) {
                }
            }

            // shrinks the content and shifts it along with the drawer
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                float slideX = drawerView.getWidth() * slideOffset;
                float scaleFactor = 0.3f;
                float scale = 1 - (scaleFactor * slideOffset);
                OpenVPNClient.accessContentLayout(OpenVPNClient.this).setScaleX(scale);
                OpenVPNClient.accessContentLayout(OpenVPNClient.this).setScaleY(scale);
                float contentWidth = OpenVPNClient.accessContentLayout(OpenVPNClient.this).getWidth();
                float scaledWidth = contentWidth * (scaleFactor * slideOffset);
                float offset = (scaledWidth) / 2;
                float xOffset = slideX - offset;
                OpenVPNClient.accessContentLayout(OpenVPNClient.this).setTranslationX(xOffset);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                try {
                    if (iconView.getRotation() == 0.0f) {
                        iconView.animate().setDuration(200L).rotation(180.0f);
                    } else {
                        iconView.animate().setDuration(200L).rotation(0.0f);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
    }

    public boolean flag = false;
    public TextView statusText;
    public ClientController controller;
    public boolean requestPending = false;

    public final void startAccessRequest() {
        ConfigFetcher request = new ConfigFetcher(OpenVPNClient.this, getConfig().getBaseUrl(), connected,
                getConfig());
        request.setListener(new ConfigFetcher.ConfigListener() {
            @Override
            public void onStatusLoaded(boolean success, String token) {
                try {
                    if (success) {
                        showMessageOnUiThread(decode("",
                                ""), token);
                    }
                } finally {
                    request.cancelJob();
                }

            }

            @Override
            public void onConfigLoaded(String message) {
                request.cancelJob();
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
            serverLayout.setVisibility(networkLayout.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);

            if (serverNameText.getVisibility() == View.GONE) {
                serverLayout.setVisibility(View.GONE);
                return;
            }

            networkObj = getNetworkArray().getJSONObject(getNetworkPosition());

            networkNameText.setText(networkObj.getString(decode("", "")));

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

            networkNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);

            getPref().getBoolean(decode("", ""), false);

            findViewById(ViewIds.home_second_frame).setVisibility(View.GONE);

            findViewById(ViewIds.home_change_mode_for_activate).setVisibility(View.GONE);

            if (networkLevel.equals(decode("", ""))) {
                modeRadioGroup.check(ViewIds.modeSecond);
            } else if (networkLevel.equals(decode("", ""))) {
                modeRadioGroup.check(ViewIds.modeThird);
            } else if (networkLevel.equals(decode("", ""))) {
                modeRadioGroup.check(ViewIds.modeFourth);
            } else {
                if ((networkObj.getInt(decode("",
                        "")) != 2)
                        && (networkObj.getInt(decode("",
                                "")) != 3)) {
                    modeRadioGroup.check(ViewIds.modeFirst);
                    ((TextView) findViewById(ViewIds.home_change_mode_for_activate))
                            .setText(
                                    decode(
                                            "",
                                            ""));

                } else {
                    modeRadioGroup.check(ViewIds.modeFifth);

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
                    flag = false;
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
                        showMessageOnUiThread(decode(
                                "",
                                ""), token);
                    }
                } finally {
                    fetcher.cancelFetch();
                }

            }

            @Override
            public void onError(String message) {
                try {
                    flag = false;
                } finally {
                    fetcher.cancelFetch();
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
            final JSONObject currentServer = getServerArray()
                    .getJSONObject(getPref().getInt(
                            currentServerPositionKey, 0));

            serverNameText.setText(currentServer.getString(decode(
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

            serverNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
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
                serverNameText.setText(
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

            networkLayout.setVisibility(View.VISIBLE);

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
            networkLayout.setVisibility(View.VISIBLE);
            getEditor().putInt(currentServerPositionKey, 0);
            updateSpinnerVisibility();
        }
    }

    public final void scheduleDelayedChecks() {
        final Handler scheduler = new Handler();
        scheduler.postDelayed(() -> scheduleLoggedProfileCheck(scheduler), 10000L);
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
                    PowerManager powerManager = (PowerManager) getSystemService(
                            decode(
                                    "", ""));

                    if (!powerManager
                            .isIgnoringBatteryOptimizations(getPackageName())) {
                        Intent batteryIntent = new Intent(decode(
                                "",
                                ""));

                        batteryIntent.setData(Uri.parse(
                                decode(
                                        "", "") + getPackageName()));

                        try {
                            startActivity(batteryIntent);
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
        getEditor().putBoolean(PrefKeys.KEY_LOGGED_IN, false);
        getConfig().setRememberMe(rememberPassword);
        getConfig().setActiveSession(false);
        getEditor().apply();

        NetworkUtil.showMessage(
                decode("", ""),
                decode(
                        "",
                        ""));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (OpenVPNClient.accessDialog(OpenVPNClient.this) != null
                        && OpenVPNClient.accessDialog(OpenVPNClient.this).isShowing()) {
                    OpenVPNClient.accessDialog(OpenVPNClient.this).dismiss();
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

    public TextView infoText;
    public LinearLayout bottomSheet;
    public boolean dataLoaded = false;

    public boolean isDrawerOpen() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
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
        this.dialog = new AlertDialog.Builder(this).create();
        TextView textView = inflate.findViewById(ViewIds.dialogTitle);
        TextView textView2 = inflate.findViewById(ViewIds.dialogMessage);
        RelativeLayout relativeLayout = inflate.findViewById(ViewIds.dialogButton);
        TextView textView3 = inflate.findViewById(ViewIds.link);
        TextView textView4 = inflate.findViewById(ViewIds.dialogButtonText);
        textView2.setTextColor(getConfig().getTextColor());
        textView3.setTextColor(getConfig().getAccentColor());
        inflate.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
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
            new Handler().postDelayed(() -> new Thread(() -> {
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
                    // Test request through the HTTP proxy, off the UI thread; the result is judged by body size and response code
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(StringDecoder.decode("", ""), 80)));
                    httpURLConnection.setRequestMethod(StringDecoder.decode("", ""));
                    httpURLConnection.setConnectTimeout(3000);
                    httpURLConnection.connect();
                    httpURLConnection.getContentLength();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    byte[] buffer = new byte[4096];
                    int i = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        i += read;
                    }
                    inputStream.markSupported();
                    inputStream.close();
                    int bytes = i, code = httpURLConnection.getResponseCode();
                    httpURLConnection.disconnect();
                    runOnUiThread(() -> {
                        if (bytes == 333) {
                            textView2.setText(successMessage);
                            textView4.setText(StringDecoder.decode("", ""));
                            textView4.setEnabled(true);
                        } else if (code == 200) {
                            textView2.setText(successMessage);
                            textView4.setText(StringDecoder.decode("", ""));
                            textView4.setEnabled(true);
                        } else {
                            textView2.setText(failureMessage);
                            textView4.setText(StringDecoder.decode("", ""));
                            textView4.setEnabled(true);
                        }
                    });
                } catch (IOException e) {
                    runOnUiThread(() -> {
                        textView4.setText(StringDecoder.decode("", ""));
                        textView4.setEnabled(true);
                        textView2.setText(failureMessage);
                    });
                }
            }).start(), 1000L);
        });
        textView3.setOnClickListener(view -> dismissDialog(view));
        this.dialog.setView(inflate);
        this.dialog.setCancelable(false);
        this.dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogWindow;
        this.dialog.show();
    }

    public final int getServerPosition() {
        String networkMode = getConfig().getNetworkMode();
        if (networkMode.equals(StringDecoder.decode("", "")))  {
            return 0;
        }
        getNetworkArray().length();
        return 0;
    }

    public final void showFetchDialog() {
        View inflate = View.inflate(this, LayoutIds.dialogLayout, null);
        AlertDialog create = new AlertDialog.Builder(this).create();

        TextView textView = inflate.findViewById(ViewIds.dialogTitle);
        TextView textView2 = inflate.findViewById(ViewIds.dialogMessage);
        TextView textView3 = inflate.findViewById(ViewIds.dialogButtonText);
        RelativeLayout relativeLayout = inflate.findViewById(ViewIds.dialogButton);

        inflate.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
        relativeLayout.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));

        textView2.setTextColor(getConfig().getTextColor());
        textView3.setTextColor(getConfig().isDarkTheme() ? Color.BLACK : Color.WHITE);
        textView.setTextColor(getConfig().isDarkTheme() ? Color.BLACK : Color.WHITE);

        textView.setText(StringDecoder.decode("", ""));
        textView3.setText(StringDecoder.decode("", ""));

        inflate.findViewById(ViewIds.link).setVisibility(View.GONE);
        relativeLayout.setOnClickListener(view -> create.dismiss());
        String string = getPref().getString(PrefKeys.lastUrl, "");

        new Thread(() -> typeText(string, textView2)).start();
        create.setView(inflate);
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
            profileImportScheduled = false;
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
                hideSheet();
                NetworkUtil.show(CipherUtil.decrypt(StringDecoder.decode("", "")), CipherUtil.decrypt(StringDecoder.decode("", "")));
            }

            @Override
            public void onSuccess(String str) {
                OpenVPNClient.setInProgress(OpenVPNClient.this, false);
                String serverData = Codec.decode(str);
                hideSheet();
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
                        loadServerArray();
                        loadNetworkArray();
                        if (!getPref().getBoolean(StringDecoder.decode("", ""), false) || !getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                            getEditor().putInt(PrefKeys.serverIndex, getPref().getInt(PrefKeys.serverIndex, 0)).apply();
                            getEditor().putInt(PrefKeys.networkIndex, getNetworkPosition()).apply();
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
                            callLoadConfigJson(OpenVPNClient.this, serverInfo.getJSONArray(StringDecoder.decode("", "")).toString());
                        }
                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                        callUpdateChartValues(OpenVPNClient.this);
                        reLoad_Configs();
                        cancelDelayedAction();
                        callStartDelayedRefresh(OpenVPNClient.this);
                        accessDownloadText(OpenVPNClient.this).setText(String.format(StringDecoder.decode("", ""), serverInfo.getString(StringDecoder.decode("", ""))));
                        accessModeText(OpenVPNClient.this).setText(PrefKeys.levelNames[getPref().getInt(StringDecoder.decode("", ""), 0)]);
                        showMessageOnUiThread(StringDecoder.decode("", ""), serverInfo.getString(StringDecoder.decode("", "")));
                        submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                    } else {
                        showMessageOnUiThread(StringDecoder.decode("", ""), OpenVPNClient.this.getPref().getString(PrefKeys.lastUrl, ""));
                    }
                } catch (Exception e) {
                    OpenVPNClient.setInProgress(OpenVPNClient.this, false);
                }
            }
        }).start();
    }

    public int retryCount2 = 0;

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
            is.close();
            int bytes = bytesRead, code = urlConnection2.getResponseCode();
            urlConnection2.disconnect();
            runOnUiThread(() -> {
                if(bytes == 333){
                    dialog.dismiss();
                    startVpnService();
                }else {
                    if (code == 200) {
                        dialog.dismiss();
                        startVpnService();
                    }else{
                        infoText.setText(StringDecoder.decode("", ""));
                        actionTextView.setText(StringDecoder.decode("", ""));
                        actionTextView.setEnabled(true);
                    }
                }
            });

        } catch (MalformedURLException e) {
            // invalid URL: nothing to report
        } catch (IOException e) {
            runOnUiThread(() -> {
                actionTextView.setText(StringDecoder.decode("", ""));
                actionTextView.setEnabled(true);
                infoText.setText(StringDecoder.decode("", ""));
            });
        }
    }

    public final void startConnectionTest(TextView infoText, TextView actionTextView,
                                     AlertDialog dialog, View buttonLayout) {
        infoText.setText(StringDecoder.decode("", ""));
        actionTextView.setEnabled(false);
        actionTextView.setText(StringDecoder.decode("", ""));
        new Handler().postDelayed(() -> new Thread(() -> testProxyConnection(dialog, infoText, actionTextView)).start(), 1000L);
    }

    public void registerBackHandler() {
        this.getOnBackPressedDispatcher().addCallback(this,
            new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        if (accessBottomSheetBehavior(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED && isDrawerOpen()) {
                            closeDrawer();
                            accessBottomSheetBehavior(OpenVPNClient.this).setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else if (accessBottomSheetBehavior(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_COLLAPSED && isDrawerOpen()) {
                            closeDrawer();
                        } else if (accessBottomSheetBehavior(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED && !isDrawerOpen()) {
                            accessBottomSheetBehavior(OpenVPNClient.this).setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else if (accessBottomSheetBehavior2(OpenVPNClient.this).getState() == BottomSheetBehavior.STATE_EXPANDED) {
                            hideSheet();
                        } else {

                            if(accessDialog(OpenVPNClient.this) != null && accessDialog(OpenVPNClient.this).isShowing()) {
                                accessDialog(OpenVPNClient.this).dismiss();
                            }
                            final View inflate = LayoutInflater.from(OpenVPNClient.this).inflate(LayoutIds.exitDialog, null);
                            setDialog(OpenVPNClient.this,new AlertDialog.Builder(OpenVPNClient.this).create());
                            final RelativeLayout primaryButton = (RelativeLayout) inflate.findViewById(ViewIds.dialogPrimaryButton);
                            final TextView titleText = (TextView) inflate.findViewById(ViewIds.dialogTitle);
                            final TextView messageText = (TextView) inflate.findViewById(ViewIds.dialogMessage);
                            final TextView primaryText = (TextView) inflate.findViewById(ViewIds.dialogPrimaryText);
                            final TextView secondaryText = (TextView) inflate.findViewById(ViewIds.dialogSecondaryText);
                            messageText.setTextColor(getConfig().getTextColor());
                            secondaryText.setTextColor(getConfig().getAccentColor());
                            inflate.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getAccentColor());
                            primaryButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
                            titleText.setTextColor(getConfig().isLightTheme()?Color.BLACK:Color.WHITE);
                            primaryText.setTextColor(getConfig().isLightTheme()?Color.BLACK:Color.WHITE);
                            titleText.setText(StringDecoder.decode("", ""));
                            messageText.setText(StringDecoder.decode("", ""));
                            secondaryText.setText(StringDecoder.decode("", ""));
                            primaryText.setText(StringDecoder.decode("", ""));
                            primaryButton.setOnClickListener(view -> openHelpPage(view));
                            inflate.findViewById(ViewIds.dialogSecondaryButton).setOnClickListener(view -> exitApp(view));
                            accessDialog(OpenVPNClient.this).setView(inflate);
                            accessDialog(OpenVPNClient.this).setCancelable(true);
                            accessDialog(OpenVPNClient.this).getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
                            accessDialog(OpenVPNClient.this).show();
                        }
                    }

                    public final void openHelpPage(View view) {
                        if(accessDialog(OpenVPNClient.this) != null && accessDialog(OpenVPNClient.this).isShowing()) {
                            accessDialog(OpenVPNClient.this).dismiss();
                        }
                        final Intent intent = new Intent(StringDecoder.decode("", ""));
                        intent.addCategory(StringDecoder.decode("", ""));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    public final void exitApp(View view) {
                        if(PrideVexService.isVpnActive())
                            resetConnectionState();
                        if(accessDialog(OpenVPNClient.this) != null && accessDialog(OpenVPNClient.this).isShowing()) {
                            accessDialog(OpenVPNClient.this).dismiss();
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
        drawerLayout.openDrawer(GravityCompat.START);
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

        textView2.setTextColor(getConfig().isLightTheme()?Color.BLACK:Color.WHITE);
        textView3.setTextColor(getConfig().isLightTheme()?Color.BLACK:Color.WHITE);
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
    public void onByteCountChanged(long in, long out, long diffIn, long diffOut) {
        downloadSpeed = diffIn;
        uploadSpeed = diffOut;
        String inDiff = VpnSettings.formatTrafficSize(diffIn, true), outDiff = VpnSettings.formatTrafficSize(diffOut, true);
        hintText.setText(VpnSettings.formatTrafficSize(in, false));
        ipText.setText(VpnSettings.formatTrafficSize(out, false));
        downloadLabelView.setText(inDiff);
        uploadRateText.setText(outDiff);
        downloadSpeedLabel.setText(downloadSpeed + getConfig().getDownloadSuffix() + StringDecoder.decode("", ""));
        detailText.setText(uploadSpeed + getConfig().getUploadSuffix() + StringDecoder.decode("", ""));
        TextView trafficStatusText = findViewById(ViewIds.trafficStatusText);
        if (inDiff.equals(StringDecoder.decode("", "")) && outDiff.equals(StringDecoder.decode("", ""))) {
            trafficStatusText.setText(StringDecoder.decode("", ""));
        } else {
            trafficStatusText.setText(StringDecoder.decode("", ""));
        }
    }

    public final void scheduleProfileCheck(Handler h) {
        try {
            if(!flag) {
                startSubscriptionFetch();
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
        OpenVPNService.Profile profile = getSelectedProfile();
        resolveExternalPkiAlias(profile, c -> connect(c));
    }

    @Override
    public void onStateChanged(final String state, final String message, final int resId, final ConnectionLevel lastConnectionState) {
        if(lastConnectionState.equals(ConnectionLevel.CONNECTED) && getPref().getInt(StringDecoder.decode("", ""), 0) == 0) {
            SpeedtestUtil.testConnection(this, lastConnectionState.equals(ConnectionLevel.CONNECTED));
        }
        uiHandler.post(() -> applyStatus(lastConnectionState, state));
    }

    public final void scheduleLoggedProfileCheck(Handler h) {
        try {
            if(!flag) {
                startSubscriptionFetch();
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
        OpenVPNService.ProfileList profiles = profile_list();
        return (profiles != null) ? profiles.get(getConfig().getSelectedProfileName()) : null;
    }

    public final void scheduleStatusCheck(Handler h) {
        try {
            if(!flag) {
                startSubscriptionFetch();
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

    public boolean pendingAutoConnect = false;
    public boolean autoConnectOnNextLoad = false;

    public final void setBackgroundSafely(int resId) {
        try {
            findViewById(ViewIds.mainBackground).setBackgroundResource(resId);
        } catch (OutOfMemoryError e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            findViewById(ViewIds.mainBackground).setBackgroundResource(DrawableIds.connectBackground);
        }
    }

    public boolean resumeReady = false;
    public int fetchAttempts = 0;

    public final void showOptionsMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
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
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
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
                if (PrideVexService.isRunning) {
                    resetConnectionState();
                }
                finishAndRemoveTask();
                System.exit(0);
                return true;
            case 3:
                if (PrideVexService.isRunning) {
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
        PopupMenu popupMenu = new PopupMenu(this, view);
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
            String model = Build.MODEL;
            String deviceId = getDeviceHash();
            getConfig().setDeviceInfo(

                    appName + StringDecoder.decode("", "") +
                            deviceId + StringDecoder.decode("", "") +
                            model + StringDecoder.decode("", "") +
                            version + StringDecoder.decode("", "") +
                            readSecureSetting() + StringDecoder.decode("", "") +
                            getPref().getString(PrefKeys.KEY_EXTRA_INFO, "")
            );
            actionText.setTextColor(getConfig().getAccentColor());

            if (!appName.isEmpty() && !version.isEmpty()) {
                actionText.setVisibility(View.VISIBLE);

                String string = StringDecoder.decode("", "") +
                        appName + StringDecoder.decode("", "") +
                        version + StringDecoder.decode("", "") +
                        deviceId + StringDecoder.decode("", "") +
                        model;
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
                                    accessApiClient(OpenVPNClient.this).stop();
                                }
                            }

                            @Override
                            public void onResult(String data, String url) {
                                try {
                                    if (Objects.equals(CipherUtil.decode(data), StringDecoder.decode("", ""))) {
                                        setStatusMessage(OpenVPNClient.this, StringDecoder.decode("", ""));
                                        getEditor().putString(PrefKeys.KEY_STATUS_TEXT, accessStatusMessage(OpenVPNClient.this))
                                                .apply();
                                        getConfig().setExpiry(CipherUtil.decode(data));
                                        actionText.setText(accessStatusMessage(OpenVPNClient.this));
                                        getConfig().setSavedExpiry(CipherUtil.decode(data));
                                        getConfig().setLink(url);
                                        actionText.setTextColor(getConfig().getAccentColor());
                                    }
                                    if (!Objects.equals(CipherUtil.decode(data), StringDecoder.decode("", ""))) {
                                        setStatusMessage(OpenVPNClient.this, StringDecoder.decode("", "") +
                                                formatDate(CipherUtil.decode(data)) + StringDecoder.decode("", "") +
                                                callFormatDays(OpenVPNClient.this, CipherUtil.decode(data)));
                                        getEditor().putString(PrefKeys.KEY_STATUS_TEXT, accessStatusMessage(OpenVPNClient.this))
                                                .apply();
                                        getConfig().setExpiry(CipherUtil.decode(data));
                                        actionText.setText(accessStatusMessage(OpenVPNClient.this));
                                        getConfig().setLink(url);
                                        getConfig().setSavedExpiry(CipherUtil.decode(data));
                                        actionText.setTextColor(getConfig().getAccentColor());
                                    }
                                } catch(Exception e) {
                                    throw new RuntimeException(e);
                                } finally {
                                    accessApiClient(OpenVPNClient.this).stop();
                                }
                            }

                            @Override
                            public void onDenied() {
                                try {
                                    String savedStatus = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    getEditor()
                                            .putString(PrefKeys.KEY_STATUS_TEXT, savedStatus).apply();
                                    String shownStatus = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    actionText.setText(shownStatus);
                                    actionText.setTextColor(Color.RED);
                                    String serverLabel = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    String serverDetail = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    callShowConfirmDialog(OpenVPNClient.this, serverLabel, serverDetail);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    accessApiClient(OpenVPNClient.this).stop();
                                }
                            }

                            @Override
                            public void onFailure() {
                                try {
                                    String savedStatus = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    getEditor()
                                            .putString(PrefKeys.KEY_STATUS_TEXT, savedStatus).apply();
                                    String shownStatus = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    actionText.setText(shownStatus);
                                    actionText.setTextColor(Color.RED);
                                    String serverLabel = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    String serverDetail = CipherUtil.decrypt(StringDecoder.decode("", ""));
                                    callShowConfirmDialog(OpenVPNClient.this, serverLabel, serverDetail);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    accessApiClient(OpenVPNClient.this).stop();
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
        bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_EXPANDED);
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_PARENT, 0.37F, Animation.RELATIVE_TO_PARENT, 0.37F);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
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
                        loadServerArray();
                        loadNetworkArray();
                        getEditor()
                                .putInt(SERVER_POSITION, getPref().getInt(SERVER_POSITION, 0))
                                .apply();
                        getEditor().putInt(NETWORK_POSITION, getNetworkPosition()).apply();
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
        if (id == ViewIds.connect_button) {
            startVpnConnection();
        } else if (id == ViewIds.first_layout) {
            startActivity(new Intent(
                            this, ConfigSpinnerAdapter.class)
                            .putExtra(
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "")
                            )
            );
        } else if (id == ViewIds.second_layout) {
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
        chosenColor = selectedColor;
        applyThemeColor(selectedColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceMirror().registerPrefsListener();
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
            registerBackHandler();
            checkStoragePermission();
            startConfigSync(this, getConfig());
            loadV2RaySetups();
            modeText = (TextView) findViewById(ViewIds.MODE_TEXT);
            modeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0f);
            modeText.setText(PrefKeys.MODE_LABELS[getPref()
                    .getInt(StringDecoder.decode("", ""), 0)]);
            serverLayout.setOnClickListener(this);
            networkLayout.setOnClickListener(this);
            connectButton.setOnClickListener(this);
            submitReloadProfileIntent(getPref()
                    .getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
            if (ContextCompat.checkSelfPermission(this,
                    StringDecoder.decode("",
                            "")) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{StringDecoder.decode(
                        "",
                        "")
                }, 1234);
            }

            modeRadioGroup = (RadioGroup) findViewById(ViewIds.MODE_GROUP);
            modeRadioGroup.check((new int[]{
                    ViewIds.modeFirst,
                    ViewIds.modeSecond,
                    ViewIds.modeThird,
                    ViewIds.modeFourth,
                    ViewIds.modeFifth
            })[getPref()
                    .getInt(StringDecoder.decode("", ""), 0)]);
            modeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onNetworkModeChanged(group, checkedId));
            getEditor()
                    .putInt(SERVER_POSITION, getPref().getInt(SERVER_POSITION, 0))
                    .apply();
            getEditor().putInt(NETWORK_POSITION, getNetworkPosition()).apply();
            autoConnectSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
            boolean autoConnect = getPref()
                    .getBoolean(StringDecoder.decode("", ""), false);
            autoConnectSwitch.setChecked(autoConnect);
            startAccessRequest();
            if (!profileImportScheduled) {
                scheduleRetry();
            }

            checkLatencyLimit();
            new Handler(Looper.getMainLooper()).postDelayed(() -> mergeListsInBackground(), 2500);
            getEditor().putString(PrefKeys.DEVICE_ID, NetworkUtil.getDeviceId(this)).apply();
            new Handler(Looper.getMainLooper()).postDelayed(() -> scheduleProfileCheck(new Handler()), 15000);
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
            getConfig().saveColor(chosenColor);
            applyThemeColor(chosenColor);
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
        initCallbacks();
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
        if (getConfig().getTunnelType().equals(StringDecoder.decode("", ""))) {
            loadV2rayConfig();
        }

        modeText.setText(PrefKeys.MODE_LABELS[getPref().getInt(StringDecoder.decode(
                "", ""
        ), 0)]);
        actionText.setText(getPref().getString(CURRENT_LABEL, statusMessage));
        prepareTunnel();
        if (getConfig().getTunnelType().equals(StringDecoder.decode("", ""))) {
            reloadV2RAY();
        }

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        if (!profileImportScheduled) {
            scheduleRetry();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    public final void dismissDialog(View view) {
        dialog.dismiss();
    }

    public void updateStats() {
        try {
            String mode;
            if (Logger.isConnected() && !connected) {
                mode = getConfig().getTunnelType();
                if (mode.equals(StringDecoder.decode("", ""))) {
                    OpenVPNService.ConnectionStats stats = get_connection_stats();
                    Logger.updateTraffic(stats.inBytes, stats.outBytes);
                } else {
                    bytesOut += getTrafficCounter().deltaOut();
                    connectStartTime += getTrafficCounter().deltaIn();
                    Logger.updateTraffic(connectStartTime, bytesOut);
                }
            }

            if (Logger.isConnected() && connected) {
                mode = getConfig().getTunnelType();
                if (mode.equals(StringDecoder.decode("", ""))) {
                    OpenVPNService.ConnectionStats stats = get_connection_stats();
                    Logger.updateTraffic(stats.inBytes, stats.outBytes);
                } else if (!getConfig()
                        .getTunnelType()
                        .equals(StringDecoder.decode("", ""))
                        && !getConfig().getTunnelType().equals(StringDecoder.decode("", ""))) {
                    Logger.updateTraffic(getTrafficCounter().totalIn(), getTrafficCounter().totalOut());
                } else {
                    bytesOut += getTrafficCounter().deltaOut();
                    connectStartTime += getTrafficCounter().deltaIn();
                    Logger.updateTraffic(connectStartTime, bytesOut);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void scheduleRetry() {
        if (getConfig().isAutoConnectEnabled()) {
            profileImportScheduled = true;
            new Handler().postDelayed(() -> importStoredProfile(), 10000);
        }
    }

    public final void setTextTruncated(TextView view, String defaultText) {
        try {
            view.setText(defaultText.substring(0, typedIndex + 1));
        } catch (Exception e) {
        }
    }

    public void scheduleDelayedUpdate() {
        if (reloadScheduled) {
            return;
        }
        reloadScheduled = true;
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
        pendingRunnable = this::reloadAll;
        mainHandler.postDelayed(pendingRunnable, 16000);
    }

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
                loadServerArray();
                loadNetworkArray();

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
        for (typedIndex = 0; typedIndex < text.length(); ++typedIndex) {
            String shown = text.substring(0, typedIndex + 1);
            uiHandler.post(() -> textView.setText(shown));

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
            findViewById(ViewIds.spinner_row_first).setVisibility(View.GONE);
            findViewById(ViewIds.spinner_row_second).setVisibility(View.GONE);
            findViewById(ViewIds.spinner_panel).setVisibility(View.GONE);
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

        findViewById(ViewIds.spinner_row_first).setVisibility(View.GONE);
        findViewById(ViewIds.spinner_row_second).setVisibility(View.GONE);
        if (!config) {
            getEditor().putInt(PrefKeys.SECOND_SPINNER_SELECTION, 0).apply();
            firstSpinner.setSelection(getPref().getInt(PrefKeys.FIRST_SPINNER_SELECTION, 0));
            this.secondSpinner.setSelection(0);
        }
    }

    public final void onNetworkModeChanged(RadioGroup group, int checkedId) {
        int position = indexOfId(checkedId);
        getEditor().putInt(StringDecoder.decode("", ""), position).apply();
        autoConnectSwitch.setVisibility(View.GONE);
        getPref().getBoolean(StringDecoder.decode("", ""), false);
        try {
            JSONObject currentNetwork = getNetworkArray().getJSONObject(getNetworkPosition());
            String networkName = getServerLabel(currentNetwork);
            String lastNetwork = getPref().getString(PrefKeys.LAST_NETWORK_NAME, "");

            if (!lastNetwork.equals(networkName)) {
                getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
            }

            getEditor().putString(PrefKeys.LAST_NETWORK_NAME, networkName).apply();

            if (networkName.equals(StringDecoder.decode("", ""))) {
                modeRadioGroup.check(ViewIds.modeSecond);
            } else if (networkName.equals(StringDecoder.decode("", ""))) {
                modeRadioGroup.check(ViewIds.modeThird);
            } else if (networkName.equals(StringDecoder.decode("", ""))) {
                modeRadioGroup.check(ViewIds.modeFourth);
            } else {
                if (currentNetwork.getInt(StringDecoder.decode("", "")) == 2 || currentNetwork.getInt(StringDecoder.decode("", "")) == 3) {
                    modeRadioGroup.check(ViewIds.modeFifth);
                    ((TextView) this.findViewById(ViewIds.network_type_label)).setText(StringDecoder.decode("", ""));
                } else {
                    ((TextView) findViewById(ViewIds.network_type_label)).setText(StringDecoder.decode("", ""));
                    modeRadioGroup.check(ViewIds.modeFirst);
                }
            }
        } catch (JSONException e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            modeRadioGroup.check(ViewIds.modeFirst);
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
        button1.setBackgroundTintList(ColorStateList.valueOf(this.getConfig().getAccentColor()));
        title.setTextColor(this.getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
        label.setTextColor(this.getConfig().isLightTheme() ? Color.BLACK : Color.WHITE);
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
            modeRadioGroup.check(ViewIds.modeFifth);
        } else {
            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
            modeRadioGroup.check(ViewIds.modeFirst);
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

            loadServerArray();
            this.loadNetworkArray();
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
        } else if (this.getConfig().getTunnelType().equals(StringDecoder.decode("", "")) && this.hasSelectedServer()) {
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

    public final void initCallbacks() {
        Logger.addStateListener(this);
        Logger.addLogListener(this);
    }


    public final void fetchRemoteProfile() {
        if (!NetworkUtil.isNetworkAvailable(this)) return;

        inProgress = true;

        String profileUrl = getPref().getString(PrefKeys.PROFILE_URL, "");

        profileFetcher = new ProfileFetcher(profileUrl, getConfig().getRequestKey(), connected, new ProfileFetcher.Callback() {
            @Override
            public void onError(String errorMsg) {
                try {
                    setInProgress(OpenVPNClient.this, false);
                } finally {
                    accessProfileFetcher(OpenVPNClient.this).release();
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

                        loadServerArray();
                        loadNetworkArray();

                        if (getPref().getBoolean(StringDecoder.decode("", ""), false) &&
                                getPref().getBoolean(StringDecoder.decode("", ""), false)) {
                            getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
                        } else {
                            getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();
                            getEditor().putInt(PrefKeys.SERVER_POSITION, getPref().getInt(PrefKeys.SERVER_POSITION, 0)).apply();
                            getEditor().putInt(PrefKeys.NETWORK_POSITION, getNetworkPosition()).apply();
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
                            callLoadConfigJson(OpenVPNClient.this, mainJson.getJSONArray(StringDecoder.decode("", "")).toString());
                        }

                        getEditor().putBoolean(StringDecoder.decode("", ""), false).apply();

                        callUpdateViewsState(OpenVPNClient.this);

                        reLoad_Configs();

                        cancelDelayedAction();
                        callStartDelayedRefresh(OpenVPNClient.this);

                        accessDownloadText(OpenVPNClient.this).setText(
                                String.format(StringDecoder.decode("", ""), mainJson.getString(StringDecoder.decode("", ""))));

                        accessModeText(OpenVPNClient.this)
                                .setText(PrefKeys.MODE_LABELS[getPref().getInt(StringDecoder.decode("", ""), 0)]);

                        callShowNotification(OpenVPNClient.this, DrawableIds.ic_notice,
                                StringDecoder.decode("", ""),
                                mainJson.getString(StringDecoder.decode("", "")), 3);

                        hideSheet();
                        submitReloadProfileIntent(getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                    }
                } catch (Exception e) {
                    setInProgress(OpenVPNClient.this, false);
                } finally {
                    accessProfileFetcher(OpenVPNClient.this).release();
                }
            }
        });
        profileFetcher.start();
    }

    public final void saveCustomServer(EditText portEdit, EditText userEdit, EditText passEdit,
                                  AlertDialog dialog, View view) {
        String portText = portEdit.getText().toString().trim();
        int port;
        try {
            port = Integer.parseInt(portText.isEmpty() ? StringDecoder.decode("", "") : portText);
        } catch (NumberFormatException e) {
            portEdit.requestFocus();
            return;
        }
        checkBox.setChecked(true);
        getEditor().putBoolean(StringDecoder.decode("", ""), true).apply();
        getEditor().putString(StringDecoder.decode("", ""), userEdit.getText().toString().trim()).apply();
        getEditor().putString(StringDecoder.decode("", ""), passEdit.getText().toString().trim()).apply();
        getConfig().setCustomPort(port);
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

    public final void cancelCustomServerDialog(AlertDialog dialog, View view) {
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
        reloadScheduled = false;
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
        findViewById(ViewIds.server_panel).setVisibility(getServerPosition());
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
            findViewById(ViewIds.mainBackground).setBackgroundResource(DrawableIds.bg_connect);
            progressBar.setProgressWithAnimation(0);
            if (loadingView.isStarted()) loadingView.stop();

            downloadSpeed = 0F;
            uploadSpeed = 0F;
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


    @Override
    public void onLogAdded(String line) {
        runOnUiThread(() -> configHolder.refresh());
    }
}
