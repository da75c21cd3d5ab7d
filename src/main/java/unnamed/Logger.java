/*
 * Acts as a static event hub with three channels, state, traffic and log lines, each with its own
 * set of listeners. setState maps a state string to a ConnectionLevel, remembers it for the is*
 * queries and for new listeners, and notifies each listener synchronously on the caller's thread.
 * updateTraffic keeps the previous totals under the class lock to work out deltas. Log lines are
 * kept in a list that is only appended to and is read back whole through getLogText.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The VPN status hub: the session state, the traffic counters and the log, with their listeners. */
public final class Logger {

    public interface StateListener {
        void onStateChanged(String state, String message, int resId, ConnectionLevel level);
    }

    public interface ByteCountListener {
        void onByteCountChanged(long in, long out, long diffIn, long diffOut);
    }

    public interface LogListener {
        void onLogAdded(String line);
    }

    /** The same listeners under the names some screens implement. */
    public interface StatusListener extends StateListener {
    }

    public interface UpdateListener extends ByteCountListener {
    }

    /**
     * Because of CopyOnWriteArraySet, notification loops iterate over a snapshot, so a listener
     * may remove itself during a callback. Adding the same listener twice keeps one copy.
     */
    private static final Set<StateListener> stateListeners = new CopyOnWriteArraySet<>();
    private static final Set<ByteCountListener> byteCountListeners = new CopyOnWriteArraySet<>();
    private static final Set<LogListener> logListeners = new CopyOnWriteArraySet<>();
    /**
     * The list is guarded by its own monitor in both log and getLogText. No code removes lines, so
     * clearing is left to readers that skip past what they have shown.
     */
    private static final List<String> lines = new ArrayList<>();

    private static volatile String lastState = ConnectionLevel.DISCONNECTED.name();
    private static volatile String lastMessage = "";
    private static volatile ConnectionLevel lastLevel = ConnectionLevel.DISCONNECTED;
    private static long lastIn;
    private static long lastOut;

    /** A new listener hears the current state at once. */
    public static void addStateListener(StateListener listener) {
        stateListeners.add(listener);
        // The listener is called on the registering thread, before this method returns.
        listener.onStateChanged(lastState, lastMessage, lastLevel.resId, lastLevel);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void addTrafficListener(ByteCountListener listener) {
        addByteCountListener(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static void addLogListener(LogListener listener) {
        logListeners.add(listener);
    }

    public static void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    public static void setState(String state, String message) {
        // A state that names no level, for example "AUTH", maps to CONNECTING, so isVpnActive
        // reports true for it.
        ConnectionLevel level = ConnectionLevel.of(state);
        lastState = state;
        lastMessage = message;
        lastLevel = level;
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(state, message, level.resId, level);
        }
    }

    public static void updateState(String state, String message) {
        setState(state, message);
    }

    public static void updateStatus(String state, String message) {
        setState(state, message);
    }

    public static String getLastState() {
        return lastState;
    }

    public static int getStateResId(String state) {
        return ConnectionLevel.of(state).resId;
    }

    public static boolean isConnected() {
        return lastLevel == ConnectionLevel.CONNECTED;
    }

    /** A session runs: anything but disconnected. */
    public static boolean isVpnActive() {
        return lastLevel != ConnectionLevel.DISCONNECTED;
    }

    public static boolean isVpnRunning() {
        return isVpnActive();
    }

    public static boolean isActive() {
        return isVpnActive();
    }

    public static boolean isEnabled() {
        return isVpnActive();
    }

    public static boolean isConnecting() {
        return isVpnActive();
    }

    /** Totals so far; the listeners get them with the growth since the last call. */
    public static void updateTraffic(long in, long out) {
        long diffIn;
        long diffOut;
        synchronized (Logger.class) {
            // Each delta is new total minus previous total: totals of 1500 after 1000 give a
            // diffIn of 500. After reset, the first delta equals the full total.
            diffIn = in - lastIn;
            diffOut = out - lastOut;
            lastIn = in;
            lastOut = out;
        }
        // Listeners run outside the lock, so a slow listener does not block other calls to
        // updateTraffic.
        for (ByteCountListener listener : byteCountListeners) {
            listener.onByteCountChanged(in, out, diffIn, diffOut);
        }
    }

    /** Starts the traffic counting afresh. */
    public static synchronized void reset() {
        // Only the traffic baseline is cleared; the state and the log lines are left as they are.
        lastIn = 0;
        lastOut = 0;
    }

    public static void log(String line) {
        synchronized (lines) {
            lines.add(line);
        }
        for (LogListener listener : logListeners) {
            listener.onLogAdded(line);
        }
    }

    public static void log(String tag, String message) {
        // The tag is joined to the message with no separator: "VPN" and "up" give "VPNup".
        log(tag + message);
    }

    public static void logStatus(String line) {
        log(line);
    }

    public static void info(String line) {
        log(line);
    }

    public static void logError(String line) {
        log(line);
    }

    public static void error(String line) {
        log(line);
    }

    public static String getLogText() {
        synchronized (lines) {
            // With no lines logged the result is the empty string; otherwise the lines are joined
            // by "\n" with no trailing newline.
            return String.join("\n", lines);
        }
    }
}
