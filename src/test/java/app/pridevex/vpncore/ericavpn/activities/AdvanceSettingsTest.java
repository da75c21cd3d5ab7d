/*
 * Drives the advanced settings activity against the VpnSettings object. It seeds stored values,
 * opens the screen and checks that each check box and text field shows them. It then changes each
 * control and reads the new value back from VpnSettings or the default preferences. A second test
 * builds the screen in the connected state and checks that its inputs are disabled and its row
 * clicks do nothing. A third checks that the status texts are read again when the dialog opens and
 * when it is refreshed. The logger's static listeners and state are reset before each test, so
 * screens left by earlier tests do not react.
 */
package app.pridevex.vpncore.ericavpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.R;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.Logger;
import unnamed.PrefKeys;
import unnamed.ViewIds;
import unnamed.VpnSettings;

/** The advanced settings screen over VpnSettings: each control shows its stored value and saves its changes. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceSettingsTest {
    private VpnSettings vs;

    @Before
    public void fresh() {
        // The screen is expected to read and write this same settings object, so values set here
        // are what the activity shows.
        vs = VpnSettings.getInstance(RuntimeEnvironment.getApplication());
        // state listeners that other tests' screens left behind
        ReflectionHelpers.<Set<?>>getStaticField(Logger.class, "stateListeners").clear();
        // Every test starts disconnected. The lock test sets CONNECTED, and the logger state is
        // static, so without this reset a later screen could open locked.
        Logger.setState("DISCONNECTED", "");
    }

    @Test
    public void showsEachStoredValueAndSavesEachChange() {
        // The seven boolean setters line up by position with the flags list and the stored array
        // below: false, true, true, false, false, false, true.
        vs.setPushEnabled(false);
        vs.setAutoConnectFlag(true);
        vs.setLogEnabled(true);
        vs.setNotificationsEnabled(false);
        vs.setNotifyOnError(false);
        vs.setLastNetwork(false);
        vs.setFirstRun(true);
        vs.setNoticeText("profile");
        vs.setLastError("127.0.0.1:53");
        vs.setRetryCount(7);
        vs.setHttpProxy("127.0.0.1:8080");
        vs.setSocksPort("1080");
        vs.setMaxConnections(9);
        // setup() runs create, start and resume, so the controls are bound to the seeded values
        // before any assert.
        advanceSettings a = Robolectric.buildActivity(advanceSettings.class).setup().get();

        List<BooleanSupplier> flags = List.of(vs::isPromptEnabled, vs::isAutoConnect, vs::isAcceptTerms,
                vs::isLanguageAuto, vs::isCompressionEnabled, vs::isKeyEnabled, vs::isFirstRun);
        // The expected start state of check boxes 1 to 7, in the same order as flags.
        boolean[] stored = {false, true, true, false, false, false, true};
        for (int i = 0; i < 7; i++) {
            // Box i + 1 belongs to flag i, so box 0 is not driven here. For example, box 1 starts
            // unchecked, and after its click isPromptEnabled must return true.
            CheckBox box = a.checkBoxes[i + 1];
            assertEquals(stored[i], box.isChecked());
            box.performClick();
            assertEquals(!stored[i], flags.get(i).getAsBoolean());
        }
        // Clicking a row toggles its box a second time, so the first five boxes and flags go back
        // to their stored values. Boxes 6 and 7 stay flipped from the loop above.
        int[] rows = {ViewIds.B4, ViewIds.C4, ViewIds.D4, ViewIds.E4, ViewIds.F4};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(stored[i], a.checkBoxes[i + 1].isChecked());
            assertEquals(stored[i], flags.get(i).getAsBoolean());
        }

        // Indexes into editTexts, paired by position with shown, typed and values. Fields 1 and 2
        // are checked on their own at the end.
        int[] fields = {0, 4, 5, 6, 7, 8};
        String[] shown = {"profile", "127.0.0.1:53", "7", "127.0.0.1:8080", "1080", "9"};
        String[] typed = {"other", "127.0.0.1:5353", "4", "127.0.0.1:3128", "1081", "2"};
        List<Supplier<Object>> values = List.of(vs::getProfileName, vs::getGatewayUrl, vs::getRetryLimit,
                vs::getHttpProxy, vs::getSocksPort, vs::getMaxRetries);
        for (int i = 0; i < fields.length; i++) {
            EditText field = a.editTexts[fields[i]];
            assertEquals(shown[i], field.getText().toString());
            // The value is read straight after setText, so the screen has to save on each text
            // change without any save button.
            field.setText(typed[i]);
            // String.valueOf lets the numeric getters match the typed text; for example, a
            // getRetryLimit of 4 matches "4".
            assertEquals(typed[i], String.valueOf(values.get(i).get()));
        }
        // The two DNS fields are joined with a hidden separator (advanceSettings.java:191), so they stay one run of text.
        a.editTexts[1].setText("127.0.0.1");
        a.editTexts[2].setText("127.0.0.2");
        assertEquals("127.0.0.1127.0.0.2", PrideVexApplication.getDefaultPrefs().getString(PrefKeys.KEY_ENDPOINTS, null));
    }

    @Test
    public void locksItsInputsWhileTheVpnRuns() {
        // The state is set before the screen is built, so the lock has to come from its creation
        // and not from a later state callback.
        Logger.setState("CONNECTED", "");
        advanceSettings a = Robolectric.buildActivity(advanceSettings.class).setup().get();
        for (EditText field : a.editTexts) {
            assertFalse(field.isEnabled());
        }
        for (int i = 0; i < 9; i++) {
            assertFalse(a.checkBoxes[i].isEnabled());
        }
        // While connected, a row click must leave its box as it was.
        boolean before = a.checkBoxes[1].isChecked();
        a.findViewById(ViewIds.B4).performClick();
        assertEquals(before, a.checkBoxes[1].isChecked());
        // The status row must not open a dialog either. getLatestDialog stays null because nothing
        // has shown one in this test.
        a.findViewById(ViewIds.Q2).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void statusDialogShowsTheTwoStoredValues() {
        // Both values are read under a hidden key ("", advanceSettings.java:273/275, PrefTextUpdater.java:22-32), so both show one value.
        SharedPreferences prefs = PrideVexApplication.getAppPrefs();
        // commit() writes synchronously, so the screen sees this value when it is created.
        prefs.edit().putString("", "old").commit();
        advanceSettings a = Robolectric.buildActivity(advanceSettings.class).setup().get();
        TextView first = a.findViewById(ViewIds.S);
        TextView second = a.findViewById(ViewIds.R);
        assertEquals("old", first.getText().toString());

        // The value changes after creation. The texts show "new" only if the dialog reads them
        // again when it opens, instead of keeping what was shown first.
        prefs.edit().putString("", "new").commit();
        a.findViewById(ViewIds.Q2).performClick();
        // Runs the posted work so the dialog is showing and its texts are set before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("new", first.getText().toString());
        assertEquals("new", second.getText().toString());

        prefs.edit().putString("", "newer").commit();
        // The dialog's refresh button reads the value again. Only the second text is checked after
        // it.
        dialog.findViewById(R.id.statusRefresh).performClick();
        assertEquals("newer", second.getText().toString());
    }
}
