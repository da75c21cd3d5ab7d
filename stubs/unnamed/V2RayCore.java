/*
 * Stand-in for the V2Ray core (Go code in a native library, which cannot load on the JVM). The real
 * core runs the selected server's configuration with a SOCKS inbound on the local port; this one only
 * keeps whether it was started.
 */
package unnamed;

import android.content.Context;

public class V2RayCore {
    private volatile boolean running;

    public void start(Context context) {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
