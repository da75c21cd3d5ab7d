package unnamed;

import android.content.Context;

import java.io.IOException;

/** Asks the server at a base URL for access on a background thread; the answer goes to the listener on the main thread. */
public class AccessRequest {

    public interface Callback {
        void onResult(boolean success, String token);

        void onError(String message);
    }

    private final String url;
    private Callback listener;
    private volatile boolean cancelled;

    /** connected and settings name the VPN state and the app's settings; the request goes out directly. */
    public AccessRequest(Context context, String url, boolean connected, VpnSettings settings) {
        this.url = url;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /** HTTP 200 is success; the body is the token (or the server's message). */
    public void start() {
        new Thread(() -> {
            try {
                Object[] answer = ApiClient.request(url, null);
                deliver(() -> listener.onResult((Integer) answer[0] == 200, (String) answer[1]));
            } catch (IOException | RuntimeException e) {
                deliver(() -> listener.onError(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void deliver(Runnable call) {
        ApiClient.MAIN.post(() -> {
            if (!cancelled) {
                call.run();
            }
        });
    }
}
