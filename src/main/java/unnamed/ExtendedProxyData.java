package unnamed;

import android.content.Context;

import com.trilead.ssh2.ProxyData;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The way SshTunnel reaches the SSH server through a front host (its proxy modes 2, 3, 5 and 6): a TCP
 * connection to host:port, which is the SSH server itself or a proxy; TLS over it with the option as
 * SNI name when one is set; then, when httpRequest is set, an HTTP request (the payload, or else a
 * CONNECT to the SSH server) whose reply must be 1xx/2xx. The SSH stream follows on the same socket.
 * (A proxy login, user and password, is given by none of the callers.)
 */
public class ExtendedProxyData implements ProxyData {
    public final String host;
    public final int port;
    public final String sni;
    public final String payload;
    public final boolean httpRequest;

    /**
     * user, password and context are accepted but not kept.
     */
    public ExtendedProxyData(String host, int port, String user, String password, String sni, String payload, boolean httpRequest, Context context) {
        this.host = host;
        this.port = port;
        this.sni = sni;
        this.payload = payload;
        this.httpRequest = httpRequest;
    }

    @Override
    public Socket openConnection(String hostname, int port, int connectTimeout) throws IOException {
        Socket socket = new Socket();
        // The socket always goes to the configured host and port; the hostname and port asked for
        // appear only in the CONNECT request.
        socket.connect(new InetSocketAddress(host, this.port), connectTimeout);
        if (sni != null) {
            // sni is the name sent in the handshake. With autoClose true, closing the TLS socket
            // also closes the TCP one.
            SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, sni, this.port, true);
            tls.startHandshake();
            socket = tls;
        }
        if (httpRequest) {
            // A payload is sent as it stands, so it must end its own head with a blank line.
            String request = payload != null ? payload : "CONNECT " + hostname + ":" + port + " HTTP/1.1\r\nHost: " + hostname + ":" + port + "\r\n\r\n";
            // ISO-8859-1 writes one byte per character; characters above U+00FF become '?'.
            socket.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
            String status = readReply(socket.getInputStream());
            String[] parts = status.split(" ");
            // A status starting with a digit up to '2' passes ("HTTP/1.1 200 ..." is accepted,
            // "HTTP/1.1 403 ..." refused).
            if (parts.length < 2 || !parts[0].startsWith("HTTP/") || parts[1].charAt(0) > '2') {
                // The socket is closed before throwing so a refused connection is not left open.
                socket.close();
                throw new IOException(status);
            }
        }
        return socket;
    }

    /** Reads the reply head byte by byte (what follows it is the SSH stream) and gives its status line. */
    private static String readReply(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        // Reading a byte at a time keeps the first SSH bytes in the stream, not in a buffer. Both
        // CRLF and bare LF endings end the head.
        while (head.indexOf("\r\n\r\n") < 0 && head.indexOf("\n\n") < 0) {
            int b = in.read();
            // End of stream before the head ends throws with what was read so far.
            if (b < 0) throw new IOException(head.toString());
            head.append((char) b);
        }
        // The first line is the status line; trim drops its '\r'.
        return head.substring(0, head.indexOf("\n")).trim();
    }
}
