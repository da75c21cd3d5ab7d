package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Fetches a profile from a URL on a background thread; the body or the error goes to the callback on the main thread. */
public class ProfileFetcher {

    public interface Callback {
        void onError(String message);

        void onSuccess(String body);
    }

    private final String url;
    private final Callback callback;
    private volatile boolean released;

    /** key and connected name the request's mode and the VPN state; requests go out directly. */
    public ProfileFetcher(String url, String key, boolean connected, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void start() {
        new Thread(() -> {
            String error;
            try {
                Object[] answer = ApiClient.request(url, null);
                if ((Integer) answer[0] == HttpURLConnection.HTTP_OK) {
                    deliver(() -> callback.onSuccess((String) answer[1]));
                    return;
                }
                error = "HTTP " + answer[0];
            } catch (IOException | RuntimeException e) {
                error = String.valueOf(e.getMessage());
            }
            String message = error;
            deliver(() -> callback.onError(message));
        }).start();
    }

    /** No callback comes after this. */
    public void release() {
        released = true;
    }

    private void deliver(Runnable call) {
        ApiClient.MAIN.post(() -> {
            if (!released) {
                call.run();
            }
        });
    }
}
