/*
 * Tests the LAN proxy service that the tethering screen starts, and the screen's start and stop
 * buttons. The first test starts ProxyService on a free port and sends a CONNECT tunnel and a
 * plain absolute-URL GET through it to a loopback echo server. It then destroys the service and
 * polls until the port refuses connections. The second test checks that a negative port leaves the
 * static ProxyService.isRunning flag false, and drives the screen's buttons through the intents
 * they send.
 */
package app.pridevex.vpncore.ericavpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.pridevex.vpncore.ericavpn.service.ProxyService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Wi-Fi tethering: the LAN proxy it starts relays a client's CONNECT and plain HTTP requests, and stops. */
@RunWith(RobolectricTestRunner.class)
public class WifiTetheringTest {

    // The intent as wifiTethering.startTethering builds it: the port under its (hidden, "") extra key.
    private static ServiceController<ProxyService> start(int port) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyService.class).putExtra("", port);
        // create() and then startCommand(0, 1) run the service lifecycle synchronously on the test
        // thread, so isRunning can be read right after this returns.
        return Robolectric.buildService(ProxyService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Returns the first line that comes back through the proxy. A non-null afterConnect marks a
     * CONNECT request: the status line must be the established reply, and only then is the payload
     * written into the tunnel. With null, the request is relayed as plain HTTP.
     */
    private static String send(int proxyPort, String request, String afterConnect) throws IOException {
        try (Socket s = new Socket("127.0.0.1", proxyPort)) {
            // The 5 s read timeout makes a proxy that never answers fail with a
            // SocketTimeoutException instead of hanging the test.
            s.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            s.getOutputStream().write(request.getBytes());
            if (afterConnect != null) {
                assertEquals("HTTP/1.1 200 Connection established", in.readLine());
                // Reads and discards the line after the status line, so the next readLine gets the
                // target's reply instead of the proxy's own response.
                in.readLine();
                s.getOutputStream().write(afterConnect.getBytes());
            }
            return in.readLine();
        }
    }

    @Test
    public void proxyRelaysConnectAndPlainRequestsUntilStopped() throws Exception {
        ServerSocket target = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket c = target.accept()) {
                    String first = new BufferedReader(new InputStreamReader(c.getInputStream())).readLine();
                    c.getOutputStream().write(("got " + first + "\n").getBytes());
                } catch (IOException e) {
                    // Any IOException ends the thread, including the one accept throws after
                    // target.close() at the end of the test.
                    return;
                }
            }
        }).start();
        int port;
        // Binding port 0 lets the OS pick a free port, and closing the socket frees it for the
        // proxy to bind.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ServiceController<ProxyService> proxy = start(port);
        assertTrue(ProxyService.isRunning);
        int t = target.getLocalPort();
        assertEquals("got hello", send(port, "CONNECT 127.0.0.1:" + t + " HTTP/1.1\r\n\r\n", "hello\n"));
        String get = "GET http://127.0.0.1:" + t + "/x HTTP/1.1";
        assertEquals("got " + get, send(port, get + "\r\nHost: 127.0.0.1\r\n\r\n", null));

        proxy.destroy();
        assertFalse(ProxyService.isRunning);
        // the listening socket closes once its accept thread wakes up
        for (int i = 0; ; i++) {
            try (Socket late = new Socket("127.0.0.1", port)) {
                assertTrue(i < 100);
                Thread.sleep(50);
            } catch (IOException refused) {
                break;
            }
        }
        target.close();
    }

    @Test
    public void refusesBadPortsAndStopsTheProxy() {
        // A port of -1 is out of range, so the service must come up without setting isRunning.
        start(-1);
        assertFalse(ProxyService.isRunning);

        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the screen's views exist and can be clicked.
        wifiTethering w = Robolectric.buildActivity(wifiTethering.class).setup().get();
        w.portInput.setText("8080");
        w.startButton.performClick();
        // wifiTethering.java:82: the port pattern is hidden (""), so it refuses every port, good ones too.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(View.VISIBLE, w.startButton.getVisibility());

        w.stopButton.performClick();
        // The stop button asks to stop ProxyService even though no service was started here, and
        // then hides itself.
        assertEquals(ProxyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, w.stopButton.getVisibility());
    }
}
