package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.activities.OpenVPNClient;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class VpnSettings implements PrefKeys {
    public static Context appContext = null;
    public static Class activityClass = null;
    public static SharedPreferences appPrefs = null;
    public static SharedPreferences cachePrefs = null;
    public static SharedPreferences.Editor appPrefsEditor = null;
    public static SharedPreferences.Editor cachePrefsEditor = null;
    public static VpnSettings instance = null;
    // Last logged network state, used to skip repeated log lines
    public static String lastNetworkState = null;
    public final ConnectivityManager connectivityManager;

    public VpnSettings(Context context) {
        appContext = context;
        appPrefs = PrideVexApplication.getAppPrefs();
        cachePrefs = PrideVexApplication.getDefaultPrefs();
        appPrefsEditor = appPrefs.edit();
        cachePrefsEditor = cachePrefs.edit();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode("", ""));
    }

    public static void setActivityClass(Class cls) {
        activityClass = cls;
    }

    public static PendingIntent getMainPendingIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, context.getPackageName() + StringDecoder.decode("", "")));
        intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return pendingIntent;
    }

    public static VpnSettings getInstance(Context context) {
        // a new application (each Robolectric test makes one) brings new preferences
        if (instance == null || appPrefs != PrideVexApplication.getAppPrefs()) {
            instance = new VpnSettings(context);
        }
        appContext = context;
        return instance;
    }

    public static String formatTrafficSize(long bytes, boolean bits) {
        String unit;
        String prefixes;
        if (bits) {
            bytes *= 8;
        }
        int kilo = bits ? 1000 : 1024;
        if (bytes < kilo) {
            StringBuilder builder = new StringBuilder().append(bytes);
            if (bits) {
                unit = StringDecoder.decode("", "");
            } else {
                unit = StringDecoder.decode("", "");
            }
            return builder.append(unit).toString();
        }
        double base = kilo;
        int exponent = (int) (Math.log(bytes) / Math.log(base));
        StringBuilder sb = new StringBuilder();
        if (bits) {
            prefixes = StringDecoder.decode("", "");
        } else {
            prefixes = StringDecoder.decode("", "");
        }
        String prefix = sb.append(prefixes.charAt(exponent - 1)).append("").toString();
        double value = bytes;
        if (bits) {
            return String.format(Locale.getDefault(), StringDecoder.decode("", ""), Double.valueOf(value / Math.pow(base, exponent)), prefix);
        }
        return String.format(Locale.getDefault(), StringDecoder.decode("", ""), Double.valueOf(value / Math.pow(base, exponent)), prefix);
    }

    public static PendingIntent getPendingIntent(Context context) {
        PendingIntent activityPendingIntent = getActivityPendingIntent(context);
        if (activityPendingIntent != null) {
            return activityPendingIntent;
        }
        return getMainPendingIntent(context);
    }

    public static PendingIntent getActivityPendingIntent(Context context) {
        try {
            if (activityClass != null) {
                Intent intent = new Intent(context, activityClass);
                try {
                    intent.putExtra(activityClass.getField(StringDecoder.decode("", "")).get(null).toString(), Integer.valueOf(Integer.parseInt(activityClass.getField(StringDecoder.decode("", "")).get(null).toString())));
                } catch (Exception ignored) {
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        } catch (Exception e) {
            Logger.error(context.getClass().getCanonicalName() + StringDecoder.decode("", "") + e.getMessage());
        }
        return null;
    }

    public String getStoredText() {
        try {
            return cachePrefs.getString(KEY_STORED_TEXT, "");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isVersionNewer(String version, String otherVersion) {
        String[] parts = version.split(StringDecoder.decode("", ""));
        String[] otherParts = otherVersion.split(StringDecoder.decode("", ""));
        int i = 0;
        while (i < parts.length && i < otherParts.length && parts[i].equals(otherParts[i])) {
            i++;
        }
        if (i < parts.length && i < otherParts.length) {
            return Integer.signum(Integer.valueOf(parts[i]).compareTo(Integer.valueOf(otherParts[i]))) > 0;
        }
        return Integer.signum(parts.length - otherParts.length) > 0;
    }

    public int getDialogTheme() {
        if (isDarkMode()) {
            return AnimRes.dark;
        }
        return AnimRes.light;
    }

    public boolean isFirstRun() {
        return cachePrefs.getBoolean(KEY_FIRST_RUN, false);
    }

    public void setProfileId(String str) {
        appPrefsEditor.putString(KEY_PROFILE_ID, str).apply();
    }

    public String[] getEndpoints() {
        String[] split = cachePrefs.getString(KEY_ENDPOINTS, StringDecoder.decode("", "")).split(StringDecoder.decode("", ""));
        if (Arrays.toString(split).length() <= 9) {
            return new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        }
        return new String[]{split[0], split[1]};
    }

    public void setTagSet(Set set) {
        cachePrefsEditor.putStringSet(KEY_TAGS, set).apply();
    }

    public int getHintColor() {
        if (isDarkMode()) {
            return ContextCompat.getColor(appContext, ColorRes.trayIconDark);
        }
        return ContextCompat.getColor(appContext, ColorRes.trayIconLight);
    }

    public boolean isKeyEnabled() {
        return cachePrefs.getBoolean(KEY_FEATURE_ENABLED, true);
    }

    public void setStoredName(String str) {
        appPrefsEditor.putString(KEY_STORED_NAME, str).apply();
    }

    public String getProfileName() {
        return cachePrefs.getString(KEY_PROFILE_NAME, StringDecoder.decode("", ""));
    }

    public void setDnsAddress(String str) {
        cachePrefsEditor.putString(KEY_DNS_ADDRESS, str).apply();
    }

    public boolean isCompressionEnabled() {
        return cachePrefs.getBoolean(KEY_COMPRESSION, true);
    }

    public String getProxyHost() {
        return cachePrefs.getString(KEY_PROXY_HOST, StringDecoder.decode("", ""));
    }

    public void setConnectionMode(int i) {
        cachePrefsEditor.putInt(KEY_CONNECTION_MODE, i).apply();
    }

    public boolean isPrivateMode() {
        return cachePrefs.getBoolean(KEY_PRIVATE_MODE, false);
    }

    public String getVersionInfo() {
        return getDnsSuffix() + getLocalAddress() + getNetworkType();
    }

    public void setVerboseLogging(Boolean bool) {
        appPrefsEditor.putBoolean(KEY_VERBOSE, bool).apply();
    }

    public boolean isTunnelEnabled() {
        return cachePrefs.getBoolean(KEY_TUNNEL_ENABLED, false);
    }

    public void checkSupportedLanguage() {
        Logger.log(StringDecoder.decode("", ""), appContext.getResources().getString(StringIds.logLabel));
        if (!getCustomMessage().equals(StringDecoder.decode("", ""))) {
            Logger.info(String.format(StringDecoder.decode("", ""), getCustomMessage(), appContext.getResources().getString(StringIds.logLabel)));
        }
    }

    public void setLastError(String str) {
        cachePrefsEditor.putString(StringDecoder.decode("", ""), str).apply();
    }

    public boolean isWifiAllowed() {
        return cachePrefs.getBoolean(StringDecoder.decode("", ""), true);
    }

    public boolean isFreeEdition() {
        return getDnsSuffix().equals(StringDecoder.decode("", ""));
    }

    public void setRetryCount(int i) {
        cachePrefsEditor.putInt(KEY_RETRY_COUNT, i).apply();
    }

    public boolean isAutoConnect() {
        return cachePrefs.getBoolean(KEY_AUTO_CONNECT, false);
    }

    public boolean isPremium() {
        return getLocalAddress().equals(StringDecoder.decode("", ""));
    }

    public void setLogEnabled(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_LOG_ENABLED, enabled).apply();
    }

    public String getCertificate() {
        try {
            return cachePrefs.getString(KEY_USER_TOKEN, CipherUtil.encrypt(StringDecoder.decode("", ""), Codec.toKey(CipherUtil.secretKey)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isTrialExpired() {
        return getNetworkType().equals(StringDecoder.decode("", ""));
    }

    public void setHttpProxy(String str) {
        cachePrefsEditor.putString(KEY_REMOTE_ADDRESS, str).apply();
    }

    public String getSocksPort() {
        return cachePrefs.getString(KEY_SOCKS_PORT, StringDecoder.decode("", ""));
    }

    public boolean isKeyMatched() {
        try {
            return getSecretToken().equals(CipherUtil.encrypt(StringDecoder.decode("", ""), Codec.toKey(CipherUtil.secretKey)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setLastUpdate(String str) {
        appPrefsEditor.putString(KEY_HOST_NAME, str).apply();
    }

    public int getSecondaryColor() {
        if (isDarkMode()) {
            return ContextCompat.getColor(appContext, ColorRes.badgeDark);
        }
        return ContextCompat.getColor(appContext, ColorRes.badgeLight);
    }

    public boolean isSubscribed() {
        return getLocalAddress().equals(StringDecoder.decode("", ""));
    }

    public void setUserAgent(String str) {
        appPrefsEditor.putString(KEY_USER_AGENT, str).apply();
    }

    public Boolean getOwnerFlag() {
        return Boolean.valueOf(appPrefs.getBoolean(KEY_OWNER_FLAG, false));
    }

    public boolean isNoAds() {
        return cachePrefs.getBoolean(KEY_NO_ADS, false);
    }

    public void setMaxConnections(int i) {
        cachePrefsEditor.putInt(KEY_MAX_CONNECTIONS, i).apply();
    }

    public Boolean getPremiumFlag() {
        return Boolean.valueOf(appPrefs.getBoolean(KEY_PREMIUM_FLAG, false));
    }

    public boolean shouldUseMobileData() {
        if (getConnectionMode() != 1) {
            if (getConnectionMode() != 8) {
                if (getStatusText().contains(StringDecoder.decode("", ""))) {
                    return false;
                }
                if (getConnectionMode() != 4) {
                    boolean useMobileData = !getPreferenceValue(KEY_STORED_NAME).contains(StringDecoder.decode("", ""));
                    if (getConnectionMode() == 5) {
                        return useMobileData;
                    }
                    getConnectionMode();
                    return useMobileData;
                }
                return true;
            }
        }
        return false;
    }

    public void setLastCheck(String str) {
        cachePrefsEditor.putString(KEY_LAST_CHECK, str).apply();
    }

    public String getNetworkName() {
        return Codec.postDecode(Codec.decode(Codec.preDecode(appPrefs.getString(KEY_NETWORK_NAME, ""))));
    }

    public void logNetworkState(boolean force) {
        String state;
        try {
            NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                state = StringDecoder.decode("", "");
            } else {
                String subtypeName = activeNetworkInfo.getSubtypeName();
                if (subtypeName == null) {
                    subtypeName = "";
                }
                String extraInfo = activeNetworkInfo.getExtraInfo();
                state = String.format(StringDecoder.decode("", ""), activeNetworkInfo.getTypeName(), activeNetworkInfo.getDetailedState(), extraInfo != null ? extraInfo : "", subtypeName);
            }
        } catch (Exception e) {
            state = e.getMessage();
        }
        if (force || !state.equals(lastNetworkState)) {
            Logger.info(state);
        }
        lastNetworkState = state;
    }

    public void setRemoteHost(String str) {
        appPrefsEditor.putString(KEY_REMOTE_HOST, str).apply();
    }

    public String getStatusText() {
        if (Codec.sanitize(appPrefs.getString(KEY_PROFILE_ID, "")).contains(StringDecoder.decode("", ""))) {
            return Codec.sanitize(appPrefs.getString(KEY_PROFILE_ID, ""));
        }
        return Codec.sanitize(appPrefs.getString(KEY_PROFILE_ID, "")) + StringDecoder.decode("", "") + getProfileHostValue() + " " + getPreferenceValue(KEY_SERVER_NAME) + "\n";
    }

    public void setStatusMessage(String str) {
        cachePrefsEditor.putString(KEY_STATUS_MESSAGE, str).apply();
    }

    public String getDnsSuffixAll() {
        return getDnsSuffix() + getNetworkType() + getLocalAddress();
    }

    public void setPreviousHost(String str) {
        appPrefsEditor.putString(KEY_PREVIOUS_HOST, str).apply();
    }

    public void setServerName(String str) {
        appPrefsEditor.putString(KEY_SERVER_NAME, str).apply();
    }

    public Set getTags() {
        return cachePrefs.getStringSet(KEY_TAGS, new HashSet());
    }

    public void setFingerprint(String str) {
        appPrefsEditor.putString(KEY_FINGERPRINT, str).apply();
    }

    public void setCustomMessage(String str) {
        cachePrefsEditor.putString(KEY_CUSTOM_MESSAGE, str).apply();
    }

    public String getDnsHost() {
        return cachePrefs.getString(KEY_DNS_ADDRESS, "");
    }

    public void setUpdateUrl(String str) {
        appPrefsEditor.putString(KEY_UPDATE_URL, str).apply();
    }

    public void setTrialFlag(Boolean bool) {
        appPrefsEditor.putBoolean(KEY_TRIAL, bool).apply();
    }

    public int getConnectionMode() {
        return cachePrefs.getInt(KEY_CONNECTION_MODE, 1);
    }

    public void setDebugFlag(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_DEBUG, enabled).apply();
    }

    public void setDescription(String str) {
        appPrefsEditor.putString(KEY_DESCRIPTION, str).apply();
    }

    public void setSecureMode(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_SECURE_MODE, enabled).apply();
    }

    public void setUserToken(String str) {
        cachePrefsEditor.putString(KEY_USER_TOKEN, str).apply();
    }

    public Boolean isVerbose() {
        return Boolean.valueOf(appPrefs.getBoolean(KEY_VERBOSE, false));
    }

    public void setSecondaryHost(String str) {
        appPrefsEditor.putString(KEY_SECONDARY_HOST, str).apply();
    }

    public void setUseIpv6(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_USE_IPV6, enabled).apply();
    }

    public String getGatewayUrl() {
        return cachePrefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public void setAutoRenew(Boolean bool) {
        appPrefsEditor.putBoolean(StringDecoder.decode("", ""), bool).apply();
    }

    public void setProfileHost(String str) {
        appPrefsEditor.putString(KEY_PROFILE_HOST, str).apply();
    }

    public int getRetryLimit() {
        return cachePrefs.getInt(KEY_RETRY_COUNT, 3);
    }

    public void setDnsSuffix(String str) {
        cachePrefsEditor.putString(KEY_DNS_SUFFIX, str).apply();
    }

    public void setBackupUrl(String str) {
        cachePrefsEditor.putString(KEY_BACKUP_URL, str).apply();
    }

    public boolean isAcceptTerms() {
        return cachePrefs.getBoolean(KEY_LOG_ENABLED, false);
    }

    public void setLocalAddress(String str) {
        cachePrefsEditor.putString(KEY_LOCAL_ADDRESS, str).apply();
    }

    public void setPortNumber(int i) {
        cachePrefsEditor.putInt(KEY_PORT_NUMBER, i).apply();
    }

    public String getCachedIp() {
        return appPrefs.getString(KEY_PREVIOUS_HOST, "");
    }

    public int getBackgroundColor() {
        if (isDarkMode()) {
            return ContextCompat.getColor(appContext, ColorRes.alertIconDark);
        }
        return ContextCompat.getColor(appContext, ColorRes.alertIconLight);
    }

    public void setDarkMode(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_DARK_MODE, enabled).apply();
    }

    public void setAutoConnectFlag(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_AUTO_CONNECT, enabled).apply();
    }

    public int getIconColor() {
        if (isDarkMode()) {
            return ContextCompat.getColor(appContext, ColorRes.statusIconDark);
        }
        return ContextCompat.getColor(appContext, ColorRes.statusIconLight);
    }

    public String getHttpProxy() {
        return cachePrefs.getString(KEY_REMOTE_ADDRESS, StringDecoder.decode("", ""));
    }

    public void setNotificationsEnabled(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_NOTIFICATIONS, enabled).apply();
    }

    public void setSessionId(String str) {
        appPrefsEditor.putString(KEY_SESSION_ID, str).apply();
    }

    public String getStatusPrefix() {
        if (!isKeepAlive()) {
            return appPrefs.getString(KEY_FINGERPRINT, "");
        }
        return appPrefs.getString(KEY_FINGERPRINT, "") + " ";
    }

    public String getHostName() {
        return Codec.normalize(Codec.sanitize(Codec.unwrap(Codec.decode(appPrefs.getString(KEY_HOST_NAME, "")))));
    }

    public void setProxyEnabled(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_PROXY_ENABLED, enabled).apply();
    }

    public void setCipherName(String str) {
        appPrefsEditor.putString(KEY_CIPHER_NAME, str).apply();
    }

    public int getNotificationColor() {
        if (isDarkMode()) {
            return AnimRes.dark;
        }
        return AnimRes.light;
    }

    public String buildSummary() {
        if (getStatusText().contains(StringDecoder.decode("", ""))) {
            return "";
        }
        String preferenceValue = getPreferenceValue(KEY_STORED_NAME);
        String[] split = getHttpProxy().split(StringDecoder.decode("", ""));
        boolean contains = preferenceValue.contains(StringDecoder.decode("", ""));
        StringBuilder sb = new StringBuilder();
        new String(new byte[]{34});
        if (contains) {
            sb.append(String.format(StringDecoder.decode("", ""), getPreferenceValue(KEY_HOST_NAME), getPreferenceValue(KEY_USER_AGENT)));
            sb.append("\n");
            sb.append(preferenceValue);
            sb.append("\n");
        } else {
            sb.append(String.format(StringDecoder.decode("", ""), split[0], split[1]));
            sb.append("\n");
        }
        return sb.toString();
    }

    public void setDnsMode(String str) {
        appPrefsEditor.putString(KEY_DNS_MODE, str).apply();
    }

    public void setLastSession(String str) {
        appPrefsEditor.putString(KEY_LAST_SESSION, str).apply();
    }

    public String getUpdateUrlValue() {
        return appPrefs.getString(KEY_UPDATE_URL, "");
    }

    public String getServerLabel() {
        if (isNoAds()) {
            if (!Codec.sanitize(appPrefs.getString(KEY_DNS_MODE, "")).isEmpty()) {
                return getProfileHostValue() + StringDecoder.decode("", "") + Codec.sanitize(appPrefs.getString(KEY_DNS_MODE, "")) + StringDecoder.decode("", "");
            }
            if (!Codec.sanitize(appPrefs.getString(KEY_DNS_HOSTNAME, "")).isEmpty()) {
                return Codec.sanitize(appPrefs.getString(KEY_DNS_HOSTNAME, "")) + StringDecoder.decode("", "") + getProfileHostValue() + StringDecoder.decode("", "");
            }
        }
        return getProfileHostValue() + StringDecoder.decode("", "") + appPrefs.getString(KEY_SERVER_NAME, StringDecoder.decode("", ""));
    }

    public void setAccentColor(int i) {
        cachePrefsEditor.putInt(KEY_ACCENT_COLOR, i).apply();
    }

    public void setWarning(String str) {
        appPrefsEditor.putString(KEY_WARNING, str).apply();
    }

    public String getTunnelSymbol() {
        if (isFreeEdition()) {
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("", "");
    }

    public int getMaxRetries() {
        return cachePrefs.getInt(KEY_MAX_CONNECTIONS, 5);
    }

    public void setPushEnabled(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_PUSH_ENABLED, enabled).apply();
    }

    public void setLastConfig(String str) {
        appPrefsEditor.putString(StringDecoder.decode("", ""), str).apply();
    }

    public boolean isIpv4Only() {
        return cachePrefs.getBoolean(KEY_DEBUG, false);
    }

    public String getPendingState() {
        return cachePrefs.getString(StringDecoder.decode("", ""), "");
    }

    public void setAllowRoaming(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_ALLOW_ROAMING, enabled).apply();
    }

    public void setConfigPath(String str) {
        appPrefsEditor.putString(KEY_CONFIG_PATH, str).apply();
    }

    public boolean isAutoReconnect() {
        return cachePrefs.getBoolean(KEY_SECURE_MODE, true);
    }

    public String getPreferenceValue(String str) {
        if (str.equals(KEY_REMOTE_HOST)) {
            return getServerLabel().split(StringDecoder.decode("", ""))[0];
        }
        if (str.equals(KEY_LAST_SESSION)) {
            return Codec.sanitize(Codec.unwrap(Codec.decode(appPrefs.getString(KEY_LAST_SESSION, ""))));
        }
        if (str.equals(KEY_WARNING)) {
            return Codec.sanitize(Codec.unwrap(Codec.decode(appPrefs.getString(KEY_WARNING, ""))));
        }
        if (str.equals(KEY_STORED_NAME)) {
            if (isPremiumStatus()) {
                return Codec.sanitize(appPrefs.getString(KEY_STORED_NAME, "")).replace(StringDecoder.decode("", ""), getHostName()).replace(StringDecoder.decode("", ""), getHostName());
            }
            return Codec.sanitize(appPrefs.getString(KEY_STORED_NAME, "")).replace(StringDecoder.decode("", ""), getServerLabel().split(StringDecoder.decode("", ""))[0]).replace(StringDecoder.decode("", ""), getServerLabel().split(StringDecoder.decode("", ""))[0]);
        } else if (str.equals(KEY_PROFILE_HOST)) {
            return getServerName().replace(StringDecoder.decode("", ""), getServerLabel().split(StringDecoder.decode("", ""))[0]).replace(StringDecoder.decode("", ""), getServerLabel().split(StringDecoder.decode("", ""))[0]);
        } else if (str.equals(KEY_HOST_NAME)) {
            if (isPremiumStatus()) {
                return getServerLabel().split(StringDecoder.decode("", ""))[0];
            }
            return getHostName();
        } else if (str.equals(KEY_PRIMARY_NAME)) {
            return Codec.sanitize(appPrefs.getString(KEY_PRIMARY_NAME, ""));
        } else {
            if (str.equals(KEY_NETWORK_LABEL)) {
                return Codec.sanitize(appPrefs.getString(KEY_NETWORK_LABEL, ""));
            }
            if (str.equals(KEY_DNS_HOSTNAME)) {
                return Codec.sanitize(appPrefs.getString(KEY_DNS_HOSTNAME, ""));
            }
            if (str.equals(KEY_DNS_MODE)) {
                return Codec.sanitize(appPrefs.getString(KEY_DNS_MODE, ""));
            }
            if (str.equals(KEY_META)) {
                String meta = Codec.sanitize(appPrefs.getString(KEY_META, ""));
                if (!meta.contains(StringDecoder.decode("", ""))) {
                    return meta;
                }
                return meta.replace(StringDecoder.decode("", ""), "");
            } else if (str.equals(KEY_SERVER_NAME)) {
                if (PrefKeys.SERVER_OPTIONS[appPrefs.getInt(KEY_SERVER_INDEX, 0)].equals(StringDecoder.decode("", ""))) {
                    return getServerLabel().split(StringDecoder.decode("", ""))[1];
                }
                return PrefKeys.SERVER_OPTIONS[appPrefs.getInt(KEY_SERVER_INDEX, 0)];
            } else {
                if (str.equals(KEY_USER_AGENT)) {
                    if (PrefKeys.USER_AGENT_OPTIONS[appPrefs.getInt(KEY_USER_AGENT_INDEX, 0)].equals(StringDecoder.decode("", ""))) {
                        return appPrefs.getString(KEY_USER_AGENT, StringDecoder.decode("", ""));
                    }
                    return PrefKeys.USER_AGENT_OPTIONS[appPrefs.getInt(KEY_USER_AGENT_INDEX, 0)];
                }
                return appPrefs.getString(str, "");
            }
        }
    }

    public void setLastProfile(String str) {
        appPrefsEditor.putString(KEY_LAST_PROFILE, str).apply();
    }

    public void setRouteTable(String str) {
        appPrefsEditor.putString(KEY_INSTALL_ID, str).apply();
    }

    public String getSecondaryHost() {
        return appPrefs.getString(KEY_SECONDARY_HOST, "");
    }

    public String getLastCheck() {
        return cachePrefs.getString(KEY_LAST_CHECK, "");
    }

    public void setWebUrl(String str) {
        cachePrefsEditor.putString(KEY_WEB_URL, str).apply();
    }

    public void setPrimaryHost(String str) {
        appPrefsEditor.putString(KEY_PRIMARY_HOST, str).apply();
    }

    public Boolean isEnabledFlag() {
        return Boolean.valueOf(appPrefs.getBoolean(StringDecoder.decode("", ""), false));
    }

    public String getProfileHostValue() {
        return Codec.normalize(Codec.sanitize(Codec.unwrap(Codec.decode(appPrefs.getString(KEY_REMOTE_HOST, "")))));
    }

    public void setNetworkLabel(String str) {
        appPrefsEditor.putString(KEY_NETWORK_LABEL, str).apply();
    }

    public void setFirstRun(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_FIRST_RUN, enabled).apply();
    }

    public String getDnsSuffix() {
        return cachePrefs.getString(KEY_DNS_SUFFIX, StringDecoder.decode("", ""));
    }

    public String getLastStatus() {
        return cachePrefs.getString(KEY_STATUS_MESSAGE, "");
    }

    public void setPrimaryName(String str) {
        appPrefsEditor.putString(KEY_PRIMARY_NAME, str).apply();
    }

    public void setServerList(String str) {
        if (str.length() <= 9) {
            str = StringDecoder.decode("", "");
        }
        cachePrefsEditor.putString(KEY_ENDPOINTS, str).apply();
    }

    public String getLocalAddress() {
        return cachePrefs.getString(KEY_LOCAL_ADDRESS, StringDecoder.decode("", ""));
    }

    public boolean isLicenseValid() {
        try {
            return getDecryptedKey().equals(CipherUtil.encrypt(StringDecoder.decode("", ""), Codec.toKey(CipherUtil.secretKey)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setMeta(String str) {
        appPrefsEditor.putString(KEY_META, str).apply();
    }

    public void setLastNetwork(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_FEATURE_ENABLED, enabled).apply();
    }

    public int getColorRes() {
        if (isDarkMode()) {
            return AnimRes.darkAlt;
        }
        return AnimRes.lightAlt;
    }

    public String getCustomMessage() {
        return cachePrefs.getString(KEY_CUSTOM_MESSAGE, StringDecoder.decode("", ""));
    }

    public void setVersionString(String str) {
        cachePrefsEditor.putString(KEY_VERSION_STRING, str).apply();
    }

    public void setNoticeText(String str) {
        cachePrefsEditor.putString(KEY_PROFILE_NAME, str).apply();
    }

    public boolean isDarkMode() {
        return cachePrefs.getBoolean(KEY_DARK_MODE, false);
    }

    public Boolean isTrialActive() {
        return Boolean.valueOf(appPrefs.getBoolean(KEY_TRIAL, false));
    }

    public void setNotifyOnError(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_COMPRESSION, enabled).apply();
    }

    public void setProxyHost(String str) {
        cachePrefsEditor.putString(KEY_PROXY_HOST, str).apply();
    }

    public boolean isLanguageAuto() {
        return cachePrefs.getBoolean(KEY_NOTIFICATIONS, true);
    }

    public String getLogoPath() {
        return Codec.postDecode(Codec.decode(Codec.preDecode(appPrefs.getString(KEY_DESCRIPTION, ""))));
    }

    public void setUserRef(String str) {
        cachePrefsEditor.putString(KEY_USER_TOKEN, str).apply();
    }

    public boolean isPremiumStatus() {
        if (getCustomMessage().equals(StringDecoder.decode("", "")) || getCustomMessage().equals(StringDecoder.decode("", ""))) {
            return cachePrefs.getBoolean(KEY_PROXY_ENABLED, false);
        }
        return false;
    }

    public boolean isKeepAlive() {
        return cachePrefs.getBoolean(KEY_USE_IPV6, true);
    }

    public void setMessageId(String str) {
        cachePrefsEditor.putString(KEY_MESSAGE_ID, str).apply();
    }

    public int getAccentColor() {
        return cachePrefs.getInt(KEY_ACCENT_COLOR, ContextCompat.getColor(appContext, ColorRes.defaultHighlight));
    }

    public String getPrimaryHost() {
        return cachePrefs.getString(KEY_BACKUP_URL, StringDecoder.decode("", ""));
    }

    public void setStoredText(String str) {
        cachePrefsEditor.putString(KEY_STORED_TEXT, str).apply();
    }

    public boolean isPromptEnabled() {
        return cachePrefs.getBoolean(KEY_PUSH_ENABLED, true);
    }

    public int getRetryDelay() {
        return cachePrefs.getInt(KEY_PORT_NUMBER, 2);
    }

    public void setDnsHostname(String str) {
        appPrefsEditor.putString(KEY_DNS_HOSTNAME, str).apply();
    }

    public String getPendingMessage() {
        return Codec.decode(appPrefs.getString(KEY_LAST_PROFILE, ""));
    }

    public String getServerName() {
        return Codec.normalize(Codec.sanitize(Codec.unwrap(Codec.decode(appPrefs.getString(KEY_PROFILE_HOST, "")))));
    }

    public void setPrivateMode(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_PRIVATE_MODE, enabled).apply();
    }

    public String getDisplayName() {
        String displayName = appPrefs.getString(KEY_DISPLAY_NAME, "");
        if (displayName.isEmpty() || displayName.startsWith(StringDecoder.decode("", ""))) {
            return displayName;
        }
        return StringDecoder.decode("", "") + displayName;
    }

    public int getTextColor() {
        if (isDarkMode()) {
            return ContextCompat.getColor(appContext, ColorRes.statusIconLight);
        }
        return ContextCompat.getColor(appContext, ColorRes.statusIconDark);
    }

    public void setRootMode(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_TUNNEL_ENABLED, enabled).apply();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public String parseServerConfig() {
        String configJson = Codec.sanitize(Codec.decode(appPrefs.getString(KEY_SESSION_ID, "")));
        String overrideValue = Codec.restore(Codec.reorder(Codec.sanitize(Codec.unwrap(appPrefs.getString(KEY_CIPHER_NAME, "")))));
        try {
            JSONObject json = new JSONObject(configJson);
            if (overrideValue.isEmpty()) {
                overrideValue = json.getString(StringDecoder.decode("", ""));
            }
            String leadValue = json.getString(StringDecoder.decode("", ""));
            String pairValue;
            if (json.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""))) {
                pairValue = getPreferenceValue(KEY_LAST_SESSION) + StringDecoder.decode("", "") + getPreferenceValue(KEY_WARNING);
            } else {
                pairValue = json.getString(StringDecoder.decode("", ""));
            }
            return String.format(StringDecoder.decode("", ""), leadValue, overrideValue, pairValue, Integer.valueOf(json.getInt(StringDecoder.decode("", ""))), Integer.valueOf(json.getInt(StringDecoder.decode("", ""))), Integer.valueOf(json.getInt(StringDecoder.decode("", ""))), Integer.valueOf(json.getInt(StringDecoder.decode("", ""))), json.getJSONObject(StringDecoder.decode("", "")).getString(StringDecoder.decode("", "")), json.getJSONObject(StringDecoder.decode("", "")).getString(StringDecoder.decode("", "")), Boolean.valueOf(json.getBoolean(StringDecoder.decode("", ""))), Boolean.valueOf(json.getBoolean(StringDecoder.decode("", ""))), json.getString(StringDecoder.decode("", "")), Integer.valueOf(json.getInt(StringDecoder.decode("", ""))), Integer.valueOf(json.getInt(StringDecoder.decode("", ""))));
        } catch (Exception ignored) {
            return configJson;
        }
    }

    public void setCompressed(boolean enabled) {
        cachePrefsEditor.putBoolean(KEY_NO_ADS, enabled).apply();
    }

    public String getNetworkType() {
        return cachePrefs.getString(KEY_WEB_URL, StringDecoder.decode("", ""));
    }

    public String getSecretToken() {
        try {
            return OpenVPNClient.formatDate(cachePrefs.getString(KEY_USER_TOKEN, CipherUtil.encrypt(StringDecoder.decode("", ""), Codec.toKey(CipherUtil.secretKey))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setEnabledFlag(boolean enabled) {
        cachePrefsEditor.putBoolean(StringDecoder.decode("", ""), enabled).apply();
    }

    public boolean isMatchingMode() {
        return cachePrefs.getString(KEY_VERSION_STRING, StringDecoder.decode("", "")).equals(StringDecoder.decode("", ""));
    }

    public String getInstallId() {
        return Codec.sanitize(appPrefs.getString(KEY_INSTALL_ID, UUID.randomUUID().toString()));
    }

    public void setSocksPort(String str) {
        cachePrefsEditor.putString(KEY_SOCKS_PORT, str).apply();
    }

    public boolean needsRefresh() {
        if (isAutoReconnect()) {
            return true;
        }
        if (isVerbose()) {
            return isKeyMatched() || isPremium();
        }
        return true;
    }

    public String getSessionToken() {
        return appPrefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public void setOwnerFlag(Boolean bool) {
        appPrefsEditor.putBoolean(KEY_OWNER_FLAG, bool).apply();
    }

    public String getStatusSymbol() {
        if (isTrialExpired()) {
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("", "");
    }

    public String getBackupHost() {
        return Codec.unwrap(Codec.decode(appPrefs.getString(KEY_CONFIG_PATH, "")));
    }

    public void setPremiumFlag(Boolean bool) {
        appPrefsEditor.putBoolean(KEY_PREMIUM_FLAG, bool).apply();
    }

    public String getDecryptedKey() {
        try {
            return OpenVPNClient.formatDate(cachePrefs.getString(KEY_MESSAGE_ID, CipherUtil.encrypt(StringDecoder.decode("", ""), Codec.toKey(CipherUtil.secretKey))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getBackupName() {
        return Codec.unwrap(Codec.decode(appPrefs.getString(KEY_PRIMARY_HOST, "")));
    }

    public void setLastNetworkName(String str) {
        appPrefsEditor.putString(KEY_NETWORK_NAME, str).apply();
    }

    // Members the screens and the service call under their own names. A name for a job that a method
    // above already does reads the same preference through it; the others keep a preference of their own.
    private static final String KEY_ACCOUNT_DATA = "account_data";
    private static final String KEY_ACCOUNT_STATUS = "account_status";
    private static final String KEY_ACTIVE_SESSION = "active_session";
    private static final String KEY_AUTO_DISCONNECT = "auto_disconnect";
    private static final String KEY_BLOCKED = "blocked";
    private static final String KEY_DATA = "data";
    private static final String KEY_DEVICE_INFO = "device_info";
    private static final String KEY_DEVICE_REPORT = "device_report";
    private static final String KEY_DOWNLOAD_SUFFIX = "download_suffix";
    private static final String KEY_EXPIRY = "expiry";
    private static final String KEY_LINK = "link";
    private static final String KEY_PERMISSION_REQUIRED = "permission_required";
    public static final String KEY_PING = "ping";
    private static final String KEY_PROXY_TUNNEL = "proxy_tunnel";
    private static final String KEY_RESET_LOG = "reset_log";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_STARTED = "started";
    private static final String KEY_SUBSCRIPTION_ACTIVE = "subscription_active";
    private static final String KEY_UPLOAD_SUFFIX = "upload_suffix";

    public static PendingIntent getContentIntent(Context context) {
        return getPendingIntent(context);
    }

    public int getPrimaryColor() {
        return getAccentColor();
    }

    public int getSavedColor() {
        return getAccentColor();
    }

    public void saveColor(int color) {
        setAccentColor(color);
    }

    public int getThemeColor() {
        return getBackgroundColor();
    }

    public boolean isDarkTheme() {
        return isDarkMode();
    }

    public boolean isLightTheme() {
        return !isDarkMode();
    }

    public boolean isAutoConnectEnabled() {
        return isAutoConnect();
    }

    public boolean isNewVersion(String version, String otherVersion) {
        return isVersionNewer(version, otherVersion);
    }

    public boolean isValidLicense(String version, String otherVersion) {
        return isVersionNewer(version, otherVersion);
    }

    public boolean matchesProfile(String version, String otherVersion) {
        return isVersionNewer(version, otherVersion);
    }

    public void setSelectedItem(String str) {
        setLastCheck(str);
    }

    public int getTunnelMode() {
        return getConnectionMode();
    }

    public String getValue(String str) {
        return getPreferenceValue(str);
    }

    public String getSetting(String str) {
        return getPreferenceValue(str);
    }

    /** The selected protocol, under the names the screens use for it. */
    public String getTunnelType() {
        return getCustomMessage();
    }

    public String getVpnMode() {
        return getCustomMessage();
    }

    public String getApiEndpoint() {
        return getCustomMessage();
    }

    public String getBaseUrl() {
        return getCustomMessage();
    }

    public String getNetworkMode() {
        return getCustomMessage();
    }

    public String getRequestKey() {
        return getCustomMessage();
    }

    public String getWebUrl() {
        return getNetworkType();
    }

    public String getToken() {
        return getCertificate();
    }

    public String getSelectedProfileName() {
        return getProfileName();
    }

    public int getCustomConnections() {
        return getMaxRetries();
    }

    public void setCustomPort(int i) {
        setMaxConnections(i);
    }

    public void setDnsEnabled(boolean enabled) {
        setLastNetwork(enabled);
    }

    public boolean hasTimeLimit() {
        return isTrialActive();
    }

    public boolean isLimitActive() {
        return isTrialActive();
    }

    public boolean isAutoDisconnectEnabled() {
        return cachePrefs.getBoolean(KEY_AUTO_DISCONNECT, true);
    }

    public boolean isDeviceReportEnabled() {
        return cachePrefs.getBoolean(KEY_DEVICE_REPORT, true);
    }

    public boolean isBlocked() {
        return cachePrefs.getBoolean(KEY_BLOCKED, false);
    }

    public boolean useProxyTunnel() {
        return cachePrefs.getBoolean(KEY_PROXY_TUNNEL, false);
    }

    public boolean shouldReset() {
        return cachePrefs.getBoolean(KEY_RESET_LOG, false);
    }

    public void markStarted() {
        cachePrefsEditor.putBoolean(KEY_STARTED, true).apply();
    }

    public boolean isConnectRequested() {
        return cachePrefs.getBoolean(KEY_STARTED, false);
    }

    public void setPermissionRequired(boolean required) {
        cachePrefsEditor.putBoolean(KEY_PERMISSION_REQUIRED, required).apply();
    }

    public void setConfigFlag(Boolean flag) {
        setPermissionRequired(flag);
    }

    public String getPing() {
        return cachePrefs.getString(KEY_PING, "");
    }

    public String getDownloadSuffix() {
        return cachePrefs.getString(KEY_DOWNLOAD_SUFFIX, "");
    }

    public String getUploadSuffix() {
        return cachePrefs.getString(KEY_UPLOAD_SUFFIX, "");
    }

    public void setSecret(String str) {
        cachePrefsEditor.putString(KEY_SECRET, str).apply();
    }

    public boolean hasActiveSession() {
        return appPrefs.getBoolean(KEY_ACTIVE_SESSION, false);
    }

    public void setActiveSession(Boolean active) {
        appPrefsEditor.putBoolean(KEY_ACTIVE_SESSION, active).apply();
    }

    public void setAccountData(String str) {
        appPrefsEditor.putString(KEY_ACCOUNT_DATA, str).apply();
    }

    public void setAccountStatus(String str) {
        appPrefsEditor.putString(KEY_ACCOUNT_STATUS, str).apply();
    }

    public void setSubscriptionActive(boolean active) {
        appPrefsEditor.putBoolean(KEY_SUBSCRIPTION_ACTIVE, active).apply();
    }

    public void setRememberMe(boolean remember) {
        appPrefsEditor.putBoolean(rememberMeKey, remember).apply();
    }

    public void setDeviceInfo(String str) {
        appPrefsEditor.putString(KEY_DEVICE_INFO, str).apply();
    }

    public void setExpiry(String str) {
        appPrefsEditor.putString(KEY_EXPIRY, str).apply();
    }

    public void setSavedExpiry(String str) {
        setExpiry(str);
    }

    public void setLink(String str) {
        appPrefsEditor.putString(KEY_LINK, str).apply();
    }

    public void setData(String data) {
        appPrefsEditor.putString(KEY_DATA, data).apply();
    }
}
