package unnamed;

import app.pridevex.vpncore.ericavpn.service.PrideVexService;

/**
 * The tunnel process that runs beside an SSH session of one tunnel type (started and interrupted by
 * SshTunnel): the same native tunnel executable, configuration and output handling as
 * TunnelProcessThread.
 */
public class TunnelWorker extends TunnelProcessThread {
    public TunnelWorker(PrideVexService service, StopListener stopListener) {
        super(service, stopListener);
    }
}
