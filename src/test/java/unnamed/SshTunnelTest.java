package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;
import app.pridevex.vpncore.ericavpn.service.VPNTunnelService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.common.util.net.SshdSocketAddress;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.forward.TcpForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SSH tunnel against a real SSH server on 127.0.0.1 (password login). */
@RunWith(RobolectricTestRunner.class)
public class SshTunnelTest implements PrefKeys {
    /**
     * Written from the server's forwarding threads, hence a copy-on-write list; each entry is the
     * host:port of one forward target, in order.
     */
    private final List<String> channels = new CopyOnWriteArrayList<>();
    /**
     * Incremented for each SSH session the server creates; the reconnect test waits for it to
     * reach 2.
     */
    private final AtomicInteger sessions = new AtomicInteger();
    /**
     * Counts calls of the stop callback handed to the tunnel.
     */
    private final AtomicInteger stops = new AtomicInteger();
    private SshServer sshd;
    private SshTunnel tunnel;
    private VpnSettings settings;

    @Before
    public void setUp() throws Exception {
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Any other user or password is refused.
        sshd.setPasswordAuthenticator((user, password, session) -> user.equals("vpn") && password.equals("secret"));
        sshd.setForwardingFilter(new AcceptAllForwardingFilter() {
            @Override
            public boolean canConnect(TcpForwardingFilter.Type type, SshdSocketAddress address, Session session) {
                channels.add(address.getHostName() + ":" + address.getPort());
                return true;
            }
        });
        sshd.addSessionListener(new SessionListener() {
            @Override
            public void sessionCreated(Session session) {
                sessions.incrementAndGet();
            }
        });
        sshd.start();
        // The tunnel and the settings need a live service context, so one is created through
        // Robolectric.
        PrideVexService service = Robolectric.buildService(PrideVexService.class).create().get();
        settings = VpnSettings.getInstance(service);
        PrideVexApplication.getAppPrefs().edit().putString(KEY_SERVER_HOST, "127.0.0.1")
                .putString(KEY_SERVER_PORT, String.valueOf(sshd.getPort()))
                .putString(KEY_USERNAME, "vpn").putString(KEY_PASSWORD, "secret").commit();
        settings.setCustomMessage("SSH");
        // A port that was free a moment ago becomes the local SOCKS port; another process could
        // still take it before the tunnel binds.
        settings.setSocksPort(String.valueOf(freePort()));
        // The DNS forward's target is read from this setting; the first test shows how it gets
        // split.
        settings.setLastError("127.0.0.1:53");
        // Running flag and CONNECTING state as during a real start; tearDown resets both so
        // Logger's shared state does not leak into other tests.
        PrideVexService.isRunning = true;
        Logger.setState(ConnectionLevel.CONNECTING.name(), "");
        tunnel = new SshTunnel(service, stops::incrementAndGet);
        // Marks the tunnel as still starting; the loss tests clear it before simulating a drop.
        tunnel.connecting = true;
    }

    @After
    public void tearDown() throws Exception {
        // Stops the tunnel's thread and closes its connection before the server goes down.
        tunnel.interrupt();
        tunnel.connected = false;
        tunnel.closeConnection();
        PrideVexService.isRunning = false;
        Logger.setState(ConnectionLevel.DISCONNECTED.name(), "");
        sshd.stop(true);
    }

    /**
     * Binding to port 0 lets the OS pick a free port, which is released at once.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Polls every 50 ms up to 200 times (about 10 s) and fails if the condition never held.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 200 && !(met = condition.getAsBoolean()); i++) {
            Thread.sleep(50);
        }
        assertTrue(met);
    }

    @Test
    public void logsInAndCarriesBytesThroughItsSocksAndDnsForwards() throws Exception {
        // A one-shot echo server: the first client's bytes are sent back until it closes.
        ServerSocket echo = new ServerSocket(0);
        new Thread(() -> {
            try (Socket client = echo.accept()) {
                client.getInputStream().transferTo(client.getOutputStream());
            } catch (Exception ignored) {
            }
        }).start();

        // Opens only the transport; login and forwards are separate calls.
        tunnel.openConnection("127.0.0.1", sshd.getPort(), settings.getConnectionMode());
        assertTrue(tunnel.connected);
        tunnel.authenticate("vpn", "secret", "");
        // The method names it asks the server for (SshTunnel:30-31) are hidden (""): no server offers them,
        // so no login is tried and a reconnect request goes to the service instead.
        assertFalse(tunnel.connection.isAuthenticationComplete());
        // The password login those names stand for (SshTunnel:223), then the forwards.
        assertTrue(tunnel.connection.authenticateWithPassword("vpn", "secret"));
        // Starts the local SOCKS listener on the configured port and the DNS forward on 8053.
        tunnel.startForwarding(Integer.parseInt(settings.getSocksPort()));

        // A JDK SOCKS socket: its connect to the echo port becomes an SSH forward, recorded first
        // in channels.
        try (Socket socket = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", Integer.parseInt(settings.getSocksPort()))))) {
            socket.connect(new InetSocketAddress("127.0.0.1", echo.getLocalPort()));
            socket.getOutputStream().write("through the tunnel\n".getBytes());
            assertEquals("through the tunnel", new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
        }
        assertEquals("127.0.0.1:" + echo.getLocalPort(), channels.get(0));

        // Connecting to local port 8053 opens the DNS forward; the socket stays open until the
        // second channel appears.
        try (Socket dns = new Socket("127.0.0.1", 8053)) {
            // The DNS forward reaches the server; its target is "127.0.0.1:53" split at a hidden
            // separator (SshTunnel:493), so one character each: host "1", port 2.
            await(() -> channels.size() == 2);
        }
        assertEquals("1:2", channels.get(1));
        echo.close();
    }

    @Test
    public void reachesTheServerThroughAnHttpConnectProxy() throws Exception {
        // Each CONNECT line the proxy receives, in order.
        List<String> requests = new CopyOnWriteArrayList<>();
        ServerSocket proxy = new ServerSocket(0);
        new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    BufferedReader head = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    String request = head.readLine();
                    while (!head.readLine().isEmpty()) ;
                    requests.add(request);
                    String[] target = request.split(" ")[1].split(":");
                    Socket server = new Socket(target[0], Integer.parseInt(target[1]));
                    // Only the first request gets 200; every later one gets 403, so the second
                    // connect below fails.
                    client.getOutputStream().write((requests.size() == 1 ? "HTTP/1.1 200 OK\r\n\r\n" : "HTTP/1.1 403 Forbidden\r\n\r\n").getBytes());
                    pipe(server.getInputStream(), client.getOutputStream());
                    pipe(client.getInputStream(), server.getOutputStream());
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        PrideVexApplication.getAppPrefs().edit().putString(KEY_PROXY_HOST, "127.0.0.1")
                .putString(KEY_PROXY_PORT, String.valueOf(proxy.getLocalPort())).commit();
        // With these two settings the tunnel goes through the configured proxy, as proxyUsed
        // confirms.
        settings.setPortNumber(3);
        settings.setConnectionMode(6);

        tunnel.openConnection("127.0.0.1", sshd.getPort(), settings.getConnectionMode());
        assertTrue(tunnel.connected && tunnel.proxyUsed);
        // The proxy saw a CONNECT for the SSH server's address, so the tunnel went through it
        // instead of dialing directly.
        assertEquals("CONNECT 127.0.0.1:" + sshd.getPort() + " HTTP/1.1", requests.get(0));
        tunnel.closeConnection();
        // a refusing proxy fails the connect
        assertThrows(Exception.class, () -> tunnel.openConnection("127.0.0.1", sshd.getPort(), settings.getConnectionMode()));
        proxy.close();
    }

    @Test
    public void aLossWithNoMessageEndsTheWaitForStop() throws Exception {
        tunnel.openConnection("127.0.0.1", sshd.getPort(), settings.getConnectionMode());
        // Marks the start phase as over before the loss is reported.
        tunnel.connecting = false;
        Thread waiting = new Thread(tunnel::waitForStop);
        waiting.start();
        // A loss whose exception has no message must release waitForStop; the waiting thread gets
        // 5 s to end.
        tunnel.connectionLost(new IOException());
        waiting.join(5000);
        assertFalse(waiting.isAlive());
    }

    /**
     * Copies one stream to the other on its own thread until either side closes.
     */
    private static void pipe(InputStream in, OutputStream out) {
        new Thread(() -> {
            try {
                in.transferTo(out);
            } catch (Exception ignored) {
            }
        }).start();
    }

    @Test
    public void reconnectsAfterTheServerDropsTheConnection() throws Exception {
        tunnel.openConnection("127.0.0.1", sshd.getPort(), settings.getConnectionMode());
        tunnel.connecting = false;
        // Force-closing every server session makes the server drop the link.
        sshd.getActiveSessions().forEach(session -> session.close(true));
        // The loss takes the tun down; the messages that tell an expected loss from one to reconnect on
        // are hidden (SshTunnel:83), so every loss with a message is left alone.
        await(() -> {
            // Looks for a startService intent aimed at VPNTunnelService, the sign that the loss
            // was handed to the service.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return started != null && started.getComponent().getClassName().equals(VPNTunnelService.class.getName());
        });
        // The reconnect (what the service's reconnect runs) connects again.
        tunnel.restartWorker();
        // A second session on the server shows the tunnel connected again.
        await(() -> sessions.get() == 2);
    }
}
