/*
 * Robolectric tests for VpnSettings, run against Robolectric's application context. One test
 * checks string-based version, licence and profile comparisons and traffic-size formatting. The
 * other checks that differently named setters and getters share stored values, and that state
 * persists across getInstance calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VpnSettingsTest {

    @Test
    public void versionAndTrafficRules() {
        VpnSettings settings = VpnSettings.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(settings.isNewVersion("2", "1"));
        assertFalse(settings.isValidLicense("1", "2"));
        assertFalse(settings.matchesProfile("3", "3"));
        assertTrue(settings.isVersionNewer("31", "3"));
        assertEquals("512", VpnSettings.formatTrafficSize(512, false));
        // With the flag set, 100 is expected back as "800", eight times the input; without it, 512
        // stays "512".
        assertEquals("800", VpnSettings.formatTrafficSize(100, true));
    }

    @Test
    public void screensAndServiceMeetOnOneSetting() {
        VpnSettings settings = VpnSettings.getInstance(RuntimeEnvironment.getApplication());
        // One stored value backs this setter and both getters below, so 7 reads back from each.
        settings.setCustomPort(7);
        assertEquals(7, settings.getCustomConnections());
        assertEquals(7, settings.getMaxRetries());

        settings.saveColor(0xFF112233);
        assertEquals(0xFF112233, settings.getAccentColor());
        assertEquals(0xFF112233, settings.getSavedColor());

        assertFalse(settings.isConnectRequested());
        settings.markStarted();
        assertTrue(settings.isConnectRequested());

        settings.setSelectedItem("net-2");
        assertEquals("net-2", settings.getLastCheck());

        assertFalse(settings.hasActiveSession());
        settings.setActiveSession(Boolean.TRUE);
        // A fresh getInstance call must see the session flag set through the earlier instance.
        assertTrue(VpnSettings.getInstance(RuntimeEnvironment.getApplication()).hasActiveSession());
    }
}
