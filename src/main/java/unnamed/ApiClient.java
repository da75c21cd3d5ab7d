package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts its parameters to a server on a background thread and hands the answer to its callback
 * on the main thread: HTTP 200 gives the answer's first line and the rest, 401/403 a denial, any
 * other code a failure, no answer an error.
 */
public class ApiClient {

    public interface Callback {
        void onError(String message);

        void onResult(String first, String rest);

        void onDenied();

        void onFailure();
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String params;
    private final Callback callback;
    private volatile boolean stopped;

    /** kind and connected name the client's VPN mode and state; requests go out directly. */
    public ApiClient(String url, String params, String kind, boolean connected, Callback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public void start() {
        new Thread(() -> {
            try {
                Object[] answer = request(url, params);
                int code = (Integer) answer[0];
                String body = (String) answer[1];
                int end = body.indexOf('\n');
                if (code == HttpURLConnection.HTTP_OK) {
                    deliver(() -> callback.onResult(end < 0 ? body : body.substring(0, end), end < 0 ? "" : body.substring(end + 1)));
                } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
                    deliver(callback::onDenied);
                } else {
                    deliver(callback::onFailure);
                }
            } catch (IOException | RuntimeException e) {
                deliver(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    /** No callback comes after this. */
    public void stop() {
        stopped = true;
    }

    private void deliver(Runnable call) {
        MAIN.post(() -> {
            if (!stopped) {
                call.run();
            }
        });
    }

    /** The status code and body of a POST of body to url (a GET when body is null). */
    static Object[] request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(text);
                }
            }
            return new Object[]{code, text.toString(StandardCharsets.UTF_8.name())};
        } finally {
            connection.disconnect();
        }
    }
}
