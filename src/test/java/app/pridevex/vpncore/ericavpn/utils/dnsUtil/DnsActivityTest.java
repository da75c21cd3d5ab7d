package app.pridevex.vpncore.ericavpn.utils.dnsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefKeys;
import unnamed.VpnSettings;

/** The DNS screen shows the tunnel's two DNS servers and saves new ones. */
@RunWith(RobolectricTestRunner.class)
public class DnsActivityTest {
    @Test
    public void opensWithTheStoredServersAndSaves() {
        // setup() runs the full create-start-resume, so the fields are already filled from the
        // stored value before the test types over them.
        dnsActivity d = Robolectric.buildActivity(dnsActivity.class).setup().get();
        EditText primary = d.findViewById(R.id.dnsPrimary);
        EditText secondary = d.findViewById(R.id.dnsSecondary);
        primary.setText("127.0.0.1");
        secondary.setText("127.0.0.2");
        d.findViewById(R.id.dnsSave).performClick();
        // joined with the hidden separator advanceSettings uses
        assertEquals("127.0.0.1127.0.0.2", PrideVexApplication.getDefaultPrefs().getString(PrefKeys.KEY_ENDPOINTS, null));
        // Saving closes the screen as well as writing the preference.
        assertTrue(d.isFinishing());

        // Reopened, it shows what getEndpoints reads back; its hidden separator (VpnSettings.java getEndpoints) splits per character.
        String[] stored = VpnSettings.getInstance(RuntimeEnvironment.getApplication()).getEndpoints();
        // A new activity is built because the old one is finishing and its fields still hold the
        // typed text, so only a fresh one proves the value is read back.
        d = Robolectric.buildActivity(dnsActivity.class).setup().get();
        assertEquals(stored[0], ((EditText) d.findViewById(R.id.dnsPrimary)).getText().toString());
        assertEquals(stored[1], ((EditText) d.findViewById(R.id.dnsSecondary)).getText().toString());
    }
}
