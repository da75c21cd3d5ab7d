package app.pridevex.vpncore.ericavpn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import unnamed.StringDecoder;

/**
 * The LAN proxy of Wi-Fi tethering: other devices on the hotspot send HTTP requests and CONNECT
 * tunnels to the given port, and it relays them from this device (so through the VPN).
 */
public class ProxyService extends Service {
    public static volatile boolean isRunning;
    private ServerSocket server;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        close();
        try {
            // the port, under the extra key wifiTethering puts it under (hidden there)
            server = new ServerSocket(intent.getIntExtra(StringDecoder.decode("", ""), -1));
        } catch (Exception e) {
            stopSelf();
            return START_NOT_STICKY;
        }
        isRunning = true;
        ServerSocket listening = server;
        new Thread(() -> {
            while (isRunning) {
                try {
                    Socket client = listening.accept();
                    new Thread(() -> relay(client)).start();
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    private void close() {
        isRunning = false;
        try {
            if (server != null) server.close();
        } catch (Exception ignored) {
        }
    }

    // Reads the request head; CONNECT opens a tunnel, any other request goes on to its host as it came.
    private static void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            int b;
            while (head.indexOf("\r\n\r\n") < 0 && (b = in.read()) >= 0) head.append((char) b);
            String[] line = head.toString().split(" ", 3);
            boolean connect = line[0].equalsIgnoreCase("CONNECT");
            URI target = URI.create(connect ? "//" + line[1] : line[1]);
            int port = target.getPort() < 0 ? 80 : target.getPort();
            try (Socket remote = new Socket(target.getHost(), port)) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    remote.getOutputStream().write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                }
                new Thread(() -> pipe(in, remote)).start();
                pipe(remote.getInputStream(), c);
            }
        } catch (Exception ignored) {
        }
    }

    private static void pipe(InputStream in, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            to.shutdownOutput();
        } catch (Exception ignored) {
        }
    }
}
