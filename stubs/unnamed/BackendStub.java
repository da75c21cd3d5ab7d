/*
 * Stand-in for the app's backend (the sign-in, device-report, profile, update-config and status
 * servers, whose addresses are hidden strings or come from the native library). A small HTTP server
 * on 127.0.0.1 that answers in the shapes the app's parsers read and keeps the requests it got:
 *  - POST (ApiClient: login, device report, session check): 403, i.e. refused (ApiClient.onDenied);
 *  - GET /profile (ProfileFetcher): a Base64 profile document with nothing in it;
 *  - any other GET (SubscriptionFetcher, ConfigFetcher): JSON with an empty entry under the app's package.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendStub {
    /** "METHOD /path" of each request received. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Starts on a free loopback port. */
    public BackendStub(String appPackage) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            requests.add(method + " " + path);
            exchange.getRequestBody().readAllBytes();
            int code = 200;
            String body;
            if (method.equals("POST")) {
                code = 403;
                body = "refused";
            } else if (path.startsWith("/profile")) {
                body = Base64.getEncoder().encodeToString("{}".getBytes(StandardCharsets.UTF_8));
            } else {
                body = "{\"" + appPackage + "\":{}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** http://127.0.0.1:PORT + path */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
