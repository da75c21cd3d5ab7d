package com.belvetec.ang.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import app.pridevex.vpncore.ericavpn.service.VPNTunnelService;

import unnamed.CoreManager;

/** Starts and stops the V2Ray tunnel: the V2Ray core and the tun device that feeds its SOCKS port. */
public class Utils {
    public static void startV2RayService(Context context) {
        CoreManager.getInstance().getCore().start(context);
        ContextCompat.startForegroundService(context, new Intent(context, VPNTunnelService.class).setAction(VPNTunnelService.ACTION_CONNECT));
    }

    public static void stopV2RayService(Context context) {
        CoreManager.getInstance().getCore().stop();
        context.startService(new Intent(context, VPNTunnelService.class).setAction(VPNTunnelService.ACTION_DISCONNECT));
    }
}
