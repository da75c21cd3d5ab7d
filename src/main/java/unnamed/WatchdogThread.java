package unnamed;

import app.pridevex.vpncore.ericavpn.service.PrideVexService;

/**
 * Runs the V2Ray core for the service, brings up the tun device on its SOCKS port and watches it:
 * when the core stops while the VPN is still on, it asks its listener to retry.
 */
public class WatchdogThread extends Thread {
    public interface Listener {
        void onRetry();
    }

    public final PrideVexService service;
    public final Listener listener;

    public WatchdogThread(PrideVexService service, Listener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void run() {
        V2RayCore core = CoreManager.getInstance().getCore();
        core.start(service);
        service.startTunnel(true);
        try {
            while (core.isRunning()) {
                Thread.sleep(2000);
            }
        } catch (InterruptedException e) {
            return;
        }
        if (!isInterrupted() && PrideVexService.isVpnActive()) {
            listener.onRetry();
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        CoreManager.getInstance().getCore().stop();
    }
}
