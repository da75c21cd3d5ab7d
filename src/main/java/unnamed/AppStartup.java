package unnamed;

import android.app.Application;
import android.os.StrictMode;

/** First step of the app's start: lets the main thread use the network, as the screens' connection tests do. */
public final class AppStartup {
    public static void init(Application application) {
        // This sets a whole new policy, so any checks the thread had before are dropped.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
    }
}
