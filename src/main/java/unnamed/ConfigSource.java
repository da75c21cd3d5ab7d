package unnamed;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;

/** Where the settings' config data comes from: the server list the app keeps. */
public final class ConfigSource {
    public static String get() {
        // An empty JSON array stands in until a list has been saved.
        return PrideVexApplication.getAppPrefs().getString(PrefKeys.CONFIG_LIST, "[]");
    }
}
