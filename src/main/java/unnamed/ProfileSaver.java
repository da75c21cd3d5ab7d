package unnamed;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;

/** Saves the stored account of the auto-connect: its name and password, and the device token the service's session check sends. */
public final class ProfileSaver {
    public static void save(String user, String password, String token) {
        PrideVexApplication.getAppPrefs().edit()
                .putString(PrefKeys.userName, user)
                .putString(PrefKeys.userPassword, password)
                .putString(PrefKeys.USER_TOKEN, token)
                .apply();
    }
}
