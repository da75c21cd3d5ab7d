package unnamed;

import app.pridevex.vpncore.ericavpn.R;

/** The texts the code shows. */
public final class StringIds {
    public static int alertTitle = R.string.alertTitle;
    public static int appManagerTitle = R.string.appManagerTitle;
    public static int appName = R.string.appName;
    public static int b = R.string.b;
    public static int battery_message = R.string.battery_message;
    public static int channel_description = R.string.channel_description;
    public static int channel_name = R.string.channel_name;
    public static int channelDescription = R.string.channelDescription;
    public static int channelName = R.string.channelName;
    public static int connected = R.string.connected;
    public static int connecting = R.string.connecting;
    public static int connectionLost = R.string.connectionLost;
    public static int disconnected = R.string.disconnected;
    public static int disconnecting = R.string.disconnecting;
    public static int EMPTY_LINK = R.string.EMPTY_LINK;
    public static int error_network = R.string.error_network;
    public static int free_internet = R.string.free_internet;
    public static int logLabel = R.string.logLabel;
    public static int nav_header_subtitle = R.string.nav_header_subtitle;
    public static int nav_header_title = R.string.nav_header_title;
    public static int noNetwork = R.string.noNetwork;
    public static int PARSE_FAILED = R.string.PARSE_FAILED;
    public static int reconnecting = R.string.reconnecting;
    public static int reload_status = R.string.reload_status;
    public static int reset_status = R.string.reset_status;
    public static int serviceMessage = R.string.serviceMessage;
    public static int sessionEnded = R.string.sessionEnded;
    public static int statusConnected = R.string.statusConnected;
    public static int statusStarted = R.string.statusStarted;
    public static int stepConfiguring = R.string.stepConfiguring;
    public static int stepPreparing = R.string.stepPreparing;
    public static int stepStarting = R.string.stepStarting;
    public static int tetheringTitle = R.string.tetheringTitle;
    public static int trafficFormat = R.string.trafficFormat;
}
