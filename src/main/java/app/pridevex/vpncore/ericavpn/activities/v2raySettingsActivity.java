package app.pridevex.vpncore.ericavpn.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.pridevex.vpncore.ericavpn.R;

import net.openvpn.openvpn.OpenVPNPrefs;

import unnamed.PrefKeys;

/** The V2Ray settings: the DNS server and the proxy, kept in the preferences the VPN settings read. */
public class v2raySettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Screen()).commit();
        }
    }

    public static class Screen extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            EditTextPreference dns = new EditTextPreference(requireContext());
            dns.setKey(PrefKeys.KEY_DNS_ADDRESS);
            dns.setTitle(R.string.prefDns);
            dns.setSummaryProvider(EditTextPreference.SimpleSummaryProvider.getInstance());
            dns.setIconSpaceReserved(false);
            screen.addPreference(dns);
            screen.addPreference(OpenVPNPrefs.toggle(this, PrefKeys.KEY_PROXY_ENABLED, R.string.prefProxy, false));
            setPreferenceScreen(screen);
        }
    }
}
