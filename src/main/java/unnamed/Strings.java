package unnamed;

import app.pridevex.vpncore.ericavpn.R;

/** The texts the SSH tunnel reports. */
public final class Strings {
    public static int auth_failed = R.string.auth_failed;
    public static int auth_success = R.string.auth_success;
    public static int connect_notice_end = R.string.connect_notice_end;
    public static int connect_notice_start = R.string.connect_notice_start;
    public static int state_authenticating = R.string.state_authenticating;
    public static int state_connected = R.string.state_connected;
    public static int state_connecting = R.string.state_connecting;
    public static int state_no_network = R.string.state_no_network;
    public static int state_reconnecting = R.string.state_reconnecting;
}
