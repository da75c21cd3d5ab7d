/*
 * Stand-in for tun2socks (native code), which moves the packets of the VPN's tun device to the SOCKS
 * proxy on 127.0.0.1:socksPort until stopped. This one only keeps what it was handed.
 */
package app.pridevex.vpncore.ericavpn.core.vpnutils;

import android.os.ParcelFileDescriptor;

public class Tun2Socks {
    public static ParcelFileDescriptor tun;
    public static int socksPort;

    public static void start(ParcelFileDescriptor tunDevice, int port) {
        tun = tunDevice;
        socksPort = port;
    }

    public static void stop() {
        tun = null;
        socksPort = 0;
    }
}
