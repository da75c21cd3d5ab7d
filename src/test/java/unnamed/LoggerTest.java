/*
 * Tests the static Logger, which pushes state changes, traffic counters and log lines to
 * registered listeners. Because Logger is shared state, each test removes its listeners in
 * finally. The first test also sets a known state before registering.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LoggerTest {

    @Test
    public void stateAndTrafficReachTheListeners() {
        List<ConnectionLevel> levels = new ArrayList<>();
        List<Long> counts = new ArrayList<>();
        // Only the level is kept, so the list shows the sequence of ConnectionLevel values the
        // listener saw.
        Logger.StateListener states = (state, message, resId, level) -> levels.add(level);
        Logger.ByteCountListener traffic = (in, out, diffIn, diffOut) -> counts.addAll(Arrays.asList(in, out, diffIn, diffOut));
        Logger.setState(ConnectionLevel.DISCONNECTED.name(), "");
        // Registering delivers the current state at once, which is why DISCONNECTED leads the
        // expected levels.
        Logger.addStateListener(states);
        Logger.addTrafficListener(traffic);
        try {
            Logger.updateState(ConnectionLevel.CONNECTING.name(), "starting");
            assertTrue(Logger.isVpnActive());
            assertFalse(Logger.isConnected());
            // An intermediate status such as AUTH arrives at CONNECTING level, giving the second
            // CONNECTING in the list.
            Logger.updateStatus("AUTH", "a step on the way");
            Logger.setState(ConnectionLevel.CONNECTED.name(), "up");
            assertTrue(Logger.isConnected());
            assertEquals(StringIds.connected, Logger.getStateResId(Logger.getLastState()));

            // reset zeroes the totals, so the first update's diffs equal its totals. The second
            // update gives 1500-1000=500 and 260-200=60.
            Logger.reset();
            Logger.updateTraffic(1000, 200);
            Logger.updateTraffic(1500, 260);
            assertEquals(Arrays.asList(1000L, 200L, 1000L, 200L, 1500L, 260L, 500L, 60L), counts);

            Logger.setState(ConnectionLevel.DISCONNECTED.name(), "down");
            assertFalse(Logger.isVpnRunning());
            assertEquals(Arrays.asList(ConnectionLevel.DISCONNECTED, ConnectionLevel.CONNECTING, ConnectionLevel.CONNECTING,
                    ConnectionLevel.CONNECTED, ConnectionLevel.DISCONNECTED), levels);
        } finally {
            Logger.removeStateListener(states);
            Logger.removeByteCountListener(traffic);
        }
    }

    @Test
    public void logLinesReachTheListenersAndTheLogText() {
        List<String> heard = new ArrayList<>();
        Logger.LogListener listener = heard::add;
        Logger.addLogListener(listener);
        try {
            Logger.log("first line");
            Logger.log("tag: ", "second line");
            Logger.logError("third line");
            assertEquals(Arrays.asList("first line", "tag: second line", "third line"), heard);
            // The log text can hold lines from earlier tests, so only its tail is checked: one
            // line per call, joined by newlines.
            assertTrue(Logger.getLogText().endsWith("first line\ntag: second line\nthird line"));
        } finally {
            Logger.removeLogListener(listener);
        }
    }
}
