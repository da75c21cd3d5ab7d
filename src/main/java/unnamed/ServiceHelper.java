package unnamed;

import android.content.SharedPreferences;

/** Keeps the preferences the VPN service reads, for the service helpers. */
public class ServiceHelper {
    public static SharedPreferences prefs;

    public ServiceHelper(SharedPreferences prefs) {
        ServiceHelper.prefs = prefs;
    }
}
