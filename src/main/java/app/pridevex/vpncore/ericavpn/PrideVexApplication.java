/*
 * Sets up process-wide state once, when the app process starts, and exposes it through static
 * accessors. onCreate stores the instance and opens the named and default SharedPreferences. It
 * then records a version marker and initializes the VPN settings, service configuration, update
 * URL, network helper, MMKV storage and config sync, in that order. The accessors return null
 * until onCreate has run, because they only read fields that onCreate assigns.
 */
package app.pridevex.vpncore.ericavpn;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.preference.PreferenceManager;

import app.pridevex.vpncore.ericavpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ericavpn.activities.OpenVPNClientBase;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;

import com.tencent.mmkv.MMKV;

import unnamed.AppStartup;
import unnamed.Codec;
import unnamed.NetworkUtil;
import unnamed.StringDecoder;
import unnamed.SubscriptionFetcher;
import unnamed.VpnSettings;

public class PrideVexApplication extends Application {
    /**
     * Assigned in onCreate, so it is null before Application.onCreate has run.
     */
    public static PrideVexApplication instance;
    public static final String VERSION_KEY = unnamed.StringDecoder.decode("", "");
    public static SharedPreferences defaultPrefs;
    public static final String PREFS_NAME = unnamed.StringDecoder.decode("", "");
    public static SharedPreferences appPrefs;
    /**
     * True when the stored marker differs from 31. This includes the first launch, where the
     * default 0 is read.
     */
    public static boolean needsUpgrade = false;

    public static PrideVexApplication getInstance() {
        return instance;
    }

    public static SharedPreferences getDefaultPrefs() {
        return defaultPrefs;
    }

    public static SharedPreferences getAppPrefs() {
        return appPrefs;
    }

    /**
     * Uses the static instance, so it throws NullPointerException if called before onCreate has
     * assigned it.
     */
    public static String getStringRes(int res) {
        Context context = getInstance();
        return context.getResources().getString(res);
    }

    /**
     * Returns null when the package is not installed. On API 28 and later it passes a raw flag
     * value; below that it requests GET_SIGNATURES.
     */
    public PackageInfo getPackageInfo2(String packageName) {
        PackageInfo packageInfo = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo = getPackageManager().getPackageInfo(packageName, 0x08000000);
            } else {
                packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return packageInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppStartup.init(this);
        // Both preference handles must be assigned before the version check and before any
        // activity reads them through getAppPrefs or getDefaultPrefs.
        appPrefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        needsUpgrade = (defaultPrefs.getInt(VERSION_KEY,
                0) != 31);
        // The marker is written only when it differs, so the next launch reads 31 and needsUpgrade
        // becomes false.
        if (needsUpgrade) {
            defaultPrefs.edit().putInt(VERSION_KEY,
                    31).apply();
        }

        new Codec(this);
        VpnSettings.getInstance(this);
        // The activity class is set before the settings object is handed to the service and to the
        // subscription and sync helpers below.
        VpnSettings.setActivityClass(OpenVPNClient.class);
        VpnSettings settings = VpnSettings.getInstance(this);
        PrideVexService.configureSettings(settings);
        SubscriptionFetcher.loadUpdateUrl(this, settings);


        NetworkUtil networkUtil = new NetworkUtil(this);
        networkUtil.configure(unnamed.StringDecoder.decode("", ""),
                unnamed.StringDecoder.decode("", ""));
        MMKV.initialize(this);
        OpenVPNClientBase.startConfigSync(this, settings);
    }
}
