/*
 * Tests ApiClient against a local JDK HttpServer whose request path chooses the status code and
 * whose body echoes the posted form between a first and a last line. Every outcome is appended to
 * heard through the callback, so one list compares the whole sequence. That sequence covers a 200
 * answer, a 403, a 500, a request stopped right after start, and a request to the closed server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answers of the server the login, the device report and the session check post to. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Filled by the callbacks as the main looper is drained, in call order.
     */
    private final List<String> heard = new ArrayList<>();

    private final ApiClient.Callback callback = new ApiClient.Callback() {
        public void onError(String message) {
            heard.add("error");
        }

        public void onResult(String first, String rest) {
            heard.add(first + "|" + rest);
        }

        public void onDenied() {
            heard.add("denied");
        }

        public void onFailure() {
            heard.add("failure");
        }
    };

    /**
     * Each call builds a new client posting user=a, waits 300 ms for the network thread, then
     * drains the main looper so the callback runs before the next call.
     */
    private void call(String url, boolean stop) throws InterruptedException {
        ApiClient client = new ApiClient(url, "user=a", "", false, callback);
        client.start();
        if (stop) {
            client.stop();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answersGoToTheirCallbacks() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The path after the slash is the status to send; for example, /403 answers 403.
            int code = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
            // For 200, the callback gets first=key and rest=user=a\nmore, recorded as
            // key|user=a\nmore.
            byte[] answer = ("key\n" + body + "\nmore").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            call(base + "200", false);
            call(base + "403", false);
            call(base + "500", false);
            call(base + "200", true);
        } finally {
            server.stop(0);
        }
        call(base + "200", false);
        // Five calls give four entries, so one of the last two (the stopped request or the refused
        // one) reports nothing.
        assertEquals(List.of("key|user=a\nmore", "denied", "failure", "error"), heard);
    }
}
