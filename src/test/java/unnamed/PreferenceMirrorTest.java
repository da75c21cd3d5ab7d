package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.SharedPreferences;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every key PreferenceMirror mirrors is a hidden string (""), so a change reaches its listener and is
 *  not mirrored; the MMKV store it would write (id "") cannot be opened. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceMirrorTest {
    @Test
    public void preferenceChangeStopsAtTheHiddenKeys() {
        SharedPreferences prefs = PrideVexApplication.getDefaultPrefs();
        PreferenceMirror mirror = new PreferenceMirror(RuntimeEnvironment.getApplication());
        mirror.registerPrefsListener();
        // commit() writes at once and notifies the listeners on the main thread before returning,
        // so the listener has already run.
        prefs.edit().putBoolean("x", true).putString("y", "v").commit();
        assertEquals("v", prefs.getString("y", null));
        // getMmkv throws IllegalStateException rather than returning a store.
        assertThrows(IllegalStateException.class, mirror::getMmkv);
        // onCleared must not throw even though the store never opened.
        mirror.onCleared();
    }
}
