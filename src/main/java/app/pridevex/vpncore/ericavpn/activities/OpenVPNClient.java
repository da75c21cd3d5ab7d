package app.pridevex.vpncore.ericavpn.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;
import app.pridevex.vpncore.ericavpn.utils.PrefUtil;
import app.pridevex.vpncore.ericavpn.view.CircleProgressBar;
import app.pridevex.vpncore.ericavpn.view.LinearInView;
import app.pridevex.vpncore.ericavpn.view.LinearOutView;
import app.pridevex.vpncore.ericavpn.view.RotateLoading;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.polaric.md_colorfragment.ColorChooserFragment;

import unnamed.AnimRes;
import unnamed.StringDecoder;
import unnamed.ApiClient;
import unnamed.ProfileFetcher;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ColorLoader;
import unnamed.PrefKeys;
import unnamed.VpnSettings;
import unnamed.ColorRes;
import unnamed.ViewIds;
import unnamed.ConfigStore;
import unnamed.LayoutIds;

@SuppressLint("NewApi")
public class OpenVPNClient extends OpenVPNClientBase
        implements NavigationView.OnNavigationItemSelectedListener, ColorChooserFragment.ColorFragmentCallback,
        Logger.StatusListener, PrefKeys, Logger.UpdateListener, View.OnClickListener {


    
    public NavigationView navigationView;
    public RelativeLayout contentLayout;
    public DrawerLayout drawerLayout;
    public BottomSheetBehavior bottomSheetBehavior2;
    public AlertDialog dialog;
    public BottomSheetBehavior bottomSheetBehavior;
    public  PrefUtil prefUtil;
    public ApiClient profileManager;
    public float alpha = 0.0F, animatedProgress = 0.0F;
    public CircleProgressBar progressBar;
    public LinearInView inView;
    public LinearOutView outView;
    public int defaultColor;
     public static boolean connected;
    public RecyclerView recyclerView;
    public ImageView bottomSheetArrow;
     public TextView detailText;
    public TextView downloadSpeedLabel;
   
    public EditText hostInput;
    public TextView ipText;
    public TextView modeText;
    public TextView infoText3;
    public TextView infoText1;
    public TextView labelText1;
    public TextView labelText2;
    public EditText inputField;
    public RotateLoading loadingView;
    public ImageView iconView;
    public Spinner firstSpinner;
    public Spinner secondSpinner;
    public Switch autoConnectSwitch;
    public boolean hasLoaded = false;
    public TextView downloadLabelView;
    public TextView downloadText;
    public TextView byteCountText;
    public static long connectStartTime;
    public LinearLayout serverLayout;
   
    public TextView actionText;
    public LinearLayout contentLayout2;
    public ImageView flagImage;
    public ImageView actionIcon;
   
    public static long bytesOut;
    
    public RadioGroup modeRadioGroup;
    public ProfileFetcher optionsHelper;
   
   
  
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
                TextView textView = byteCountText;
                textView.setText(getUpDateBytes().hasBytes() ? getUpDateBytes().formatBytes(getUpDateBytes().getBytes()) : StringDecoder.decode("", ""));

                if (isConnected()) {
                    try {
                        VpnSettings config = getConfig();
                        Objects.requireNonNull(config);
                        String ping = config.getPing();
                        TextView pingView = (TextView) findViewById(ViewIds.pingText);
                        pingView.setText(ping + StringDecoder.decode("", ""));
                        int pingValue = Integer.parseInt(ping);
                        if (pingValue >= 2500) {
                            pingView.setTextColor(ColorLoader.getColor(OpenVPNClient.this, ColorRes.pingHigh));
                        } else if (pingValue >= 1500) {
                            pingView.setTextColor(ColorLoader.getColor(OpenVPNClient.this, ColorRes.pingMedium));
                        } else {
                            pingView.setTextColor(ColorLoader.getColor(OpenVPNClient.this, ColorRes.pingLow));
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
    public boolean autoRetry = false;
  
    public static String getDeviceId() {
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

    public static ProfileFetcher accessOptionsHelper(OpenVPNClient client) {
        return client.optionsHelper;
    }

    public static RelativeLayout accessContentLayout(OpenVPNClient client) {
        return client.contentLayout;
    }

    public static String accessUrl(OpenVPNClient client) {
        return client.url;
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

    public static ApiClient accessProfileManager(OpenVPNClient client) {
        return client.profileManager;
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

    public static void setUrl(OpenVPNClient client, String url) {
        client.url = url;
    }

    public static void setAutoRetry2(OpenVPNClient client, boolean autoRetry2) {
        client.autoRetry2 = autoRetry2;
    }

    public static void setInProgress(OpenVPNClient client, boolean inProgress) {
        client.inProgress = inProgress;
    }

    public static void callReloadProfile(OpenVPNClient client) {
        client.reloadProfile();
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

    public static void callRefreshUserInfo(OpenVPNClient client) {
        client.refreshUserInfo();
    }

    public static void callHandleResponse(OpenVPNClient client, int code, String first, String second, int extra) {
        client.handleResponse(code, first, second, extra);
    }

    public static void callRefreshServerList(OpenVPNClient client) {
        client.refreshServerList();
    }

    public static void callRefreshLayout(OpenVPNClient client) {
        client.refreshLayout();
    }

    public static void callStartDelayedRefresh(OpenVPNClient client) {
        client.startDelayedRefresh();
    }

    public static void callShowInfoDialog(OpenVPNClient client, String title, String message) {
        client.showInfoDialog(title, message);
    }

    public static void callShowAlertDialog(OpenVPNClient client, String title, String message) {
        client.showAlertDialog(title, message);
    }

    public static boolean isConnected() {
        return connected;
    }

    

    private void cleanup() {
        v2rayRegisterUnregisterReceiver(false);
        initCallbacks();
        doUnbindService();
    }
    
    public final String readSecureSetting() {return Settings.Secure.getString(getContentResolver(), StringDecoder.decode("", ""));}
    
    public final void resetRates() {
        alpha = 0.0f;
        animatedProgress = 0.0f;
        inView.reset();
        outView.reset();
    }

    public final  void onDismissClick(View view) {
        dialog.dismiss();

    }
    public  void closeDrawer() {
        if (drawerLayout.A(8388611)) {
            drawerLayout.f();
        }
    }

    public String url = StringDecoder.decode("", "");

    public final  void updateViewsState() {
     	boolean isConnecting = Logger.isConnecting();
        serverLayout.setEnabled(!isConnecting);
        contentLayout2.setEnabled(!isConnecting);
        hostInput.setEnabled(!isConnecting);
        inputField.setEnabled(!isConnecting);
        firstSpinner.setEnabled(!isConnecting);
        secondSpinner.setEnabled(!isConnecting);
        autoConnectSwitch.setEnabled(!isConnecting);
        modeText.setEnabled(!isConnecting);
        int iconColor = connected ? 0xFF00FF00 : 0xFFFF0000;
        ((ImageView) findViewById(ViewIds.statusIcon)).setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        labelText1.setTextColor(getConfig().getSmallIconRes());
        labelText2.setTextColor(getConfig().getSmallIconRes());
        hostInput.setTextColor(isConnecting ? getConfig().getHintColor() : getConfig().getSmallIconRes());
        inputField.setTextColor(isConnecting ? getConfig().getHintColor() : getConfig().getSmallIconRes());
        hostInput.setHintTextColor(getConfig().getHintColor());
        inputField.setHintTextColor(getConfig().getHintColor());
        ((TextView) findViewById(ViewIds.networkInfoText)).setText(NetworkUtil.getNetworkInfo());
        ((TextView) findViewById(ViewIds.networkDetailText)).setText(NetworkUtil.getNetworkDetail());
        applyThemeColor(getConfig().getCpuLimit());
        updateConnectionState(isConnecting);
    }
    

    public int index = 0;
    public final  void typeAnimation1(String str , Handler handler, TextView text){

        for(index = 0; index < str.length(); index++){
            handler.post(() ->typeText1(text,str ) );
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


    public final  void connect(String extraMessage) {
    	String pref = StringDecoder.decode("", "");
    	prefUtil.saveString(StringDecoder.decode("", ""), getConfig().getSetting(PrefKeys.HOST_NAME));
    	String hostName = getConfig().getSetting(PrefKeys.HOST_NAME);
    	String port = getConfig().getSetting(PrefKeys.PORT);
    	String bindAddress = getConfig().getProfileName();
    	String host = prefUtil.readString(StringDecoder.decode("", ""));
    	String token = prefUtil.readString(StringDecoder.decode("", ""));
    	String override = prefUtil.readString(StringDecoder.decode("", ""));
    	String externalPkiAlias = prefUtil.readString(StringDecoder.decode("", ""));
    	submitConnectIntent(bindAddress, null, host, externalPkiAlias, token, hostName, port, false, null, null, extraMessage, override, null, null, null, true, get_gui_version(pref));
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

       
        messageText.setTextColor(getConfig().getSmallIconRes());
        dialogView.findViewById(ViewIds.dialogHeader).setBackgroundColor(getConfig().getCpuLimit());
        dismissButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getCpuLimit()));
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
        if (!hasLoaded) {
            inView.addValue(alpha);
            outView.addValue(animatedProgress);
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

    public boolean autoRetry2 = false;
    public boolean inProgress = false;
    public int index2 = 0;


    public final  void typeText2(TextView text, String message){
        try {
            text.setText(message.substring(0, index2 + 1));
        } catch (Exception e){}

    }
    public final  void typeAnimation2(String str , Handler handler, TextView text){

        for(index2 = 0; index2 < str.length(); index2++){
            handler.post(() ->typeText2(text,str ) );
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
            autoRetry = false;
        }
    }
  
    
   

    public final void loadConfigJson(String jsonArrayStr) {
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr.trim());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                 getConfig().setLocalName(obj.getString(StringDecoder.decode("", "")));
               
                 getConfig().setNotificationsEnabled(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setNotifyOnError(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setPushEnabled(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setFirstRun(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setServerList(obj.getString(StringDecoder.decode("", "")));
                 getConfig().setDnsEnabled(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setNoticeText(obj.getString(StringDecoder.decode("", "")));
                 getConfig().setRetryCount(Integer.parseInt(obj.getString(StringDecoder.decode("", "")).isEmpty()?StringDecoder.decode("", ""):obj.getString(StringDecoder.decode("", ""))));
                 getConfig().setLastError(obj.getString(StringDecoder.decode("", "")));
                 getConfig().setRemoteAddress(obj.getString(StringDecoder.decode("", "")));
                 getConfig().setMaxConnections(obj.getInt(StringDecoder.decode("", "")));
                 getConfig().setAutoConnectFlag(obj.getBoolean(StringDecoder.decode("", "")));
                 getConfig().setOwner(obj.has(StringDecoder.decode("", "")) ? obj.getString(StringDecoder.decode("", "")) : StringDecoder.decode("", ""));
              
              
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
}
