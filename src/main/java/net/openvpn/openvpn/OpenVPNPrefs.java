package net.openvpn.openvpn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import app.pridevex.vpncore.ericavpn.R;

import unnamed.PrefKeys;

/** The OpenVPN settings: compression and IPv6, kept in the preferences the VPN settings read. */
public class OpenVPNPrefs extends AppCompatActivity {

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
            screen.addPreference(toggle(this, PrefKeys.KEY_COMPRESSION, R.string.prefCompression, true));
            screen.addPreference(toggle(this, PrefKeys.KEY_USE_IPV6, R.string.prefIpv6, true));
            setPreferenceScreen(screen);
        }
    }

    /** A switch over the boolean preference key. */
    public static SwitchPreferenceCompat toggle(PreferenceFragmentCompat screen, String key, int title, boolean byDefault) {
        SwitchPreferenceCompat toggle = new SwitchPreferenceCompat(screen.requireContext());
        toggle.setKey(key);
        toggle.setTitle(title);
        toggle.setDefaultValue(byDefault);
        toggle.setIconSpaceReserved(false);
        return toggle;
    }
}
