/*
 * Stand-in for the native OpenVPN core that OpenVPNService hands a profile to. The core is a native
 * library that cannot run on this JVM: this one starts no tunnel and counts no traffic.
 */
package app.pridevex.vpncore.ericavpn.service;

public class OpenVPNCore {
    public void connect(String profile, String username, String password) {
    }

    public void stop() {
    }

    public long bytesIn() {
        return 0;
    }

    public long bytesOut() {
        return 0;
    }
}
