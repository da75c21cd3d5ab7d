package com.belvetec.ang.util;

import android.content.Context;

import app.pridevex.vpncore.ericavpn.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import unnamed.Logger;
import unnamed.PrefKeys;
import unnamed.VpnSettings;

/** Latency checks: the time a TCP connection takes to open. */
public class SpeedtestUtil {
    /** The best TCP connect time in ms to host ("host" or "host:port", port 80 by default) over count tries; -1 if none connects or the address can't be used. */
    public static long getPing(String host, String count) {
        String[] hostPort = host.split(":");
        if (hostPort.length == 0 || hostPort[0].isEmpty()) return -1;
        long best = -1;
        for (int i = 0; i < Integer.parseInt(count); i++) {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 80), 5000);
                long time = System.currentTimeMillis() - start;
                best = best < 0 ? time : Math.min(best, time);
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
        return best;
    }

    /** Once connected, measures in the background the connect time to the VPN server, stores it for the ping read-out and logs it. */
    public static void testConnection(Context context, boolean connected) {
        if (!connected) return;
        VpnSettings settings = VpnSettings.getInstance(context);
        String server = settings.getPreferenceValue(PrefKeys.KEY_SERVER_HOST) + ":" + settings.getPreferenceValue(PrefKeys.KEY_SERVER_PORT);
        new Thread(() -> {
            long ms = getPing(server, "1");
            VpnSettings.cachePrefsEditor.putString(VpnSettings.KEY_PING, String.valueOf(ms)).apply();
            Logger.log(ms < 0 ? context.getString(R.string.ping_failed) : context.getString(R.string.ping_result, ms));
        }).start();
    }
}
