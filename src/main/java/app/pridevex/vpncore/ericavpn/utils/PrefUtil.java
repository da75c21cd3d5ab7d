package app.pridevex.vpncore.ericavpn.utils;

import android.content.SharedPreferences;

/** String settings of the OpenVPN connection, kept in the given preferences. */
public class PrefUtil {
    private final SharedPreferences prefs;

    public PrefUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String readString(String key) {
        return prefs.getString(key, "");
    }
}
