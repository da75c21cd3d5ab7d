package unnamed;

import android.text.format.DateUtils;

/**
 * The periodic re-check of a connected session: every minute it asks the screen for the account
 * report (mode 1) and then for the status re-check (mode 2), on the main thread. One runs at a time.
 */
public class StatusCheckTask extends Thread {

    public interface Callback {
        void onCheck(int mode);
    }

    public static volatile boolean running;

    private final Callback callback;

    public StatusCheckTask(Callback callback) {
        this.callback = callback;
        setDaemon(true);
    }

    @Override
    public void run() {
        running = true;
        try {
            while (true) {
                Thread.sleep(DateUtils.MINUTE_IN_MILLIS);
                ApiClient.MAIN.post(() -> callback.onCheck(1));
                ApiClient.MAIN.post(() -> callback.onCheck(2));
            }
        } catch (InterruptedException ignored) {
        } finally {
            running = false;
        }
    }
}
