/*
 * Opens the main VPN activity with a bound PrideVexService and checks what each control does. The
 * tests cover the fields and spinners writing to preferences, the connect button, the server
 * pickers, the overflow menu, the log sheet, the drawer items, the proxy dialog, theme and sync,
 * and the traffic and ping readouts. Every test opens the screen through open(), which keeps the
 * controller so tearDown can take the screen down. tearDown also resets the logger state and the
 * static connected flag shared between tests. The helpers wrap Robolectric: idle advances the main
 * looper by a time, awaitMain polls for work posted from background threads, and pickFromPopup
 * clicks an entry in the newest popup menu.
 */
package app.pridevex.vpncore.ericavpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.adapter.ConfigSpinnerAdapter;
import app.pridevex.vpncore.ericavpn.service.OpenVPNService;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;
import app.pridevex.vpncore.ericavpn.utils.dnsUtil.dnsActivity;

import com.belvetec.ang.util.PrideVexAppManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.openvpn.openvpn.OpenVPNPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.BackendStub;
import unnamed.ColorRes;
import unnamed.Logger;
import unnamed.PrefKeys;
import unnamed.ViewIds;
import unnamed.VpnSettings;

/** The main screen (OpenVPNClient) as the app opens it after the login. */
@RunWith(RobolectricTestRunner.class)
public class OpenVPNClientTest implements PrefKeys {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can pause, stop and destroy the screen. It stays null in tests that never
     * call open().
     */
    private ActivityController<OpenVPNClient> controller;
    /**
     * Set by open(). view() and nextActivity() read it, so they need open() to have run first.
     */
    private OpenVPNClient client;

    @Before
    public void setUp() {
        // Each test starts offline; the tests that need a network call online(true) themselves.
        online(false);
        // A bindService call to PrideVexService receives the binder of a locally built service, so
        // the screen's binding connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PrideVexService.class),
                Robolectric.buildService(PrideVexService.class).get().onBind(null));
        // onCreate parses this threshold; its default is a hidden string, and "" does not parse
        prefs().edit().putString(pingDisconnectionKey, "0").commit();
    }

    @After
    public void tearDown() {
        // Skips the teardown for tests that build their screens without open().
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Logger.setState("DISCONNECTED", "");
        // connected is static, so a test that reached the connected state would otherwise carry it
        // into the next test.
        OpenVPNClient.connected = false;
    }

    private static SharedPreferences prefs() {
        return PrideVexApplication.getAppPrefs();
    }

    /** Online, the screen's device report hashes the device with a hidden algorithm name and fails. */
    private void online(boolean online) {
        // A null active network reads as offline. The Wi-Fi info in the CONNECTED state lets
        // connectivity checks pass.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private OpenVPNClient open() {
        // setup() runs create through resume. The idle then runs what those steps posted to the
        // main thread.
        controller = Robolectric.buildActivity(OpenVPNClient.class).setup();
        ShadowLooper.idleMainLooper();
        return client = controller.get();
    }

    private <T extends View> T view(int id) {
        return client.findViewById(id);
    }

    private Class<?> nextActivity() throws ClassNotFoundException {
        // Pops the oldest recorded start, so repeated calls walk the starts in order. It throws
        // NullPointerException when nothing was started.
        return Class.forName(shadowOf(client).getNextStartedActivity().getComponent().getClassName());
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs the tasks now due, so
        // delayed posts fire without real waiting.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs what background threads post to the main thread until the condition holds (or 5 s pass). */
    private static void awaitMain(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms give the 5 s bound. On timeout it simply returns and leaves the
        // caller's asserts to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the entry at position of the popup menu the view opened. */
    private static void pickFromPopup(View anchor, int position) {
        anchor.performClick();
        // The popup is taken from the application shadow, so it is the last popup shown anywhere,
        // which the anchor's click has just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(popup.getContentView());
        // The view argument is null; the position is passed both as the position and as the row
        // id.
        list.performItemClick(null, position, position);
    }

    /** The list inside a popup, which the popup menus of the app show their items in. */
    public static ListView findList(View view) {
        // Searches depth first and returns the first ListView in child order. It returns null if
        // there is none, and pickFromPopup then fails with NullPointerException.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void opensWithItsViewsFilledFromTheSettings() {
        // Stored before open() so that onCreate fills the fields and the status text from them.
        prefs().edit().putString(USERNAME_KEY, "ann").putString(PASSWORD_KEY, "secret")
                .putString(KEY_STATUS_TEXT, "Expires in 3 days").commit();
        open();
        assertEquals("ann", ((EditText) view(ViewIds.host_input)).getText().toString());
        assertEquals("secret", ((EditText) view(ViewIds.text_input)).getText().toString());
        assertEquals("Expires in 3 days", ((TextView) view(ViewIds.action_text)).getText().toString());
        // With no mode stored, the first mode label and the first radio button are shown.
        assertEquals(MODE_LABELS[0], ((TextView) view(ViewIds.MODE_TEXT)).getText().toString());
        assertTrue(((RadioButton) view(ViewIds.modeFirst)).isChecked());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, client.bottomSheetBehavior2.getState());
    }

    @Test
    public void connectButtonDisconnectsARunningSessionAndStopsAtAHiddenKeyWhenIdle() throws Exception {
        open();
        while (shadowOf(client).getNextStartedService() != null) {
            // drops the services the start asked for (the profile reload)
        }
        // While CONNECTING, the connect button acts as a stop and sends the disconnect action.
        Logger.setState("CONNECTING", "");
        idle(0);
        view(ViewIds.connect_button).performClick();
        Intent stop = shadowOf(client).getNextStartedService();
        assertEquals(OpenVPNService.ACTION_DISCONNECT, stop.getAction());

        Logger.setState("DISCONNECTED", "");
        // With both lists saved and the network online, the click gets past its checks into
        // startVpnConnection.
        client.getServerData().save("[{\"name\":\"a\"}]");
        client.getNetworkData().save("[{\"name\":\"n\"}]");
        online(true);
        // the checks pass; then the count just stored under a hidden key is read back as a text under the same key
        ClassCastException stopped = assertThrows(ClassCastException.class, () -> view(ViewIds.connect_button).performClick());
        // The stack trace check pins the exception to startVpnConnection, and no service start was
        // recorded.
        assertTrue(Arrays.stream(stopped.getStackTrace()).anyMatch(f -> f.getMethodName().endsWith("startVpnConnection")));
        assertNull(shadowOf(client).getNextStartedService());

        // Back offline, the same click ends in a disconnect request instead.
        online(false);
        view(ViewIds.connect_button).performClick();
        assertEquals(OpenVPNService.ACTION_DISCONNECT, shadowOf(client).getNextStartedService().getAction());
    }

    @Test
    public void resumingImportsTheSelectedServerOnce() {
        // One config with a single vless outbound, which resuming imports into the MMKV "profiles"
        // store.
        prefs().edit().putString(CONFIG_LIST, "[{\"remarks\":\"cfg\",\"outbounds\":[{\"protocol\":\"vless\","
                + "\"settings\":{\"vnext\":[{\"address\":\"127.0.0.1\",\"port\":443}]}}]}]").commit();
        open();
        // A second resume must not import again, so the store still holds exactly one key.
        controller.pause().resume();
        assertEquals(1, MMKV.mmkvWithID("profiles", MMKV.MULTI_PROCESS_MODE).allKeys().length);
    }

    @Test
    public void serverAndNetworkRowsOpenThePicker() throws Exception {
        open();
        view(ViewIds.first_layout).performClick();
        // nextActivity pops one start per click, so each row is checked against its own start.
        assertEquals(ConfigSpinnerAdapter.class, nextActivity());
        view(ViewIds.second_layout).performClick();
        assertEquals(ConfigSpinnerAdapter.class, nextActivity());
    }

    @Test
    public void fieldsAndSpinnersSaveTheirValues() {
        open();
        ((EditText) view(ViewIds.host_input)).setText(" bob ");
        ((EditText) view(ViewIds.text_input)).setText("pw");
        // The stored user name is trimmed; " bob " is saved as "bob".
        assertEquals("bob", prefs().getString(USERNAME_KEY, ""));
        assertEquals("pw", prefs().getString(PASSWORD_KEY, ""));

        // The keys are removed first, so the contains check shows that the listeners wrote them.
        prefs().edit().remove(FIRST_SPINNER_KEY).remove(SECOND_SPINNER_KEY).commit();
        // The listeners are called directly with position 0 and a null view.
        client.firstSpinner.getOnItemSelectedListener().onItemSelected(client.firstSpinner, null, 0, 0);
        client.secondSpinner.getOnItemSelectedListener().onItemSelected(client.secondSpinner, null, 0, 0);
        assertTrue(prefs().contains(FIRST_SPINNER_KEY) && prefs().contains(SECOND_SPINNER_KEY));
    }

    @Test
    public void modeRadioAndSwitchStopAtTheirSharedHiddenKey() {
        open();
        // the mode index and the flag read back right after it are both stored under the same hidden key
        assertThrows(ClassCastException.class, () -> view(ViewIds.modeThird).performClick());
        // The third mode button stores 2 before the exception. The switch call then stores 4, and
        // the fifth radio button ends up checked.
        assertEquals(2, prefs().getInt("", -1));
        assertThrows(ClassCastException.class, () -> client.autoConnectSwitch.setChecked(true));
        assertEquals(4, prefs().getInt("", -1));
        assertTrue(((RadioButton) view(ViewIds.modeFifth)).isChecked());
    }

    @Test
    public void overflowMenuOpensTheWebPageClearsDataAndLogsOut() throws Exception {
        // Signed in with an active session, so the logout entry has a session to end.
        prefs().edit().putBoolean(KEY_LOGGED_IN, true).commit();
        VpnSettings.getInstance(app).setActiveSession(true);
        open();
        // Menu entry 0 opens the web screen, and entry 1 asks for confirmation in a dialog.
        pickFromPopup(view(ViewIds.menu_button), 0);
        assertEquals(webActivity.class, nextActivity());

        pickFromPopup(view(ViewIds.menu_button), 1);
        Dialog clear = dialog();
        assertTrue(clear.isShowing());
        // the service name of the data clearing is hidden: nothing is cleared, the dialog closes
        clear.findViewById(ViewIds.layout_logout_btn).performClick();
        assertFalse(clear.isShowing());

        // Entry 3 logs out. It sets the logout flag, then after a delay starts the login screen
        // and finishes this one.
        pickFromPopup(view(ViewIds.menu_button), 3);
        assertTrue(prefs().getBoolean(logoutClickedKey, false));
        // Advances the clock three seconds so the delayed switch to the login screen runs.
        idle(3000);
        assertEquals(LoginActivity.class, nextActivity());
        assertTrue(client.isFinishing());
        // signed out: the login screen stays open
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(login.isFinishing());
    }

    @Test
    public void aServerPickedInThePickerIsTheOneTheMainScreenShows() {
        // Two configs. The pick below saves index 1, so the main screen must show "Beta".
        prefs().edit().putString(CONFIG_LIST, "[{\"\":\"Alpha\"},{\"\":\"Beta\"}]").commit();
        // the picker stops in onCreate at its hidden mode extra; its list then stores a pick as a drag does
        ActivityController<ConfigSpinnerAdapter> picker = Robolectric.buildActivity(ConfigSpinnerAdapter.class,
                new Intent(app, ConfigSpinnerAdapter.class).putExtra("", ""));
        assertThrows(NumberFormatException.class, picker::create);
        // saveSelection is called on the activity even though its create threw.
        picker.get().saveSelection("[]", 1);
        // the picker's start leaves a flag under the hidden key the main screen reads as its mode: cleared to go on
        prefs().edit().remove("").commit();
        open();
        assertEquals("Beta", ((TextView) view(ViewIds.first_value)).getText().toString());
    }

    @Test
    public void logSheetShowsClearsAndExportsTheLog() throws Exception {
        open();
        // Two lines are logged, so the sheet's adapter holds at least two items; earlier log lines
        // may also be present.
        Logger.log("first line");
        Logger.log("second line");
        // The header click expands the log sheet; the idle lets its state settle to EXPANDED.
        view(ViewIds.sheet_header).performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, client.bottomSheetBehavior.getState());
        assertTrue(client.configHolder.getItemCount() >= 2);

        // Action entry 1 exports the log to log.txt in the app's external files directory, and the
        // file read as UTF-8 must equal the logger's full text.
        pickFromPopup(view(ViewIds.action_icon), 1);
        File log = new File(client.getExternalFilesDir(null), "log.txt");
        assertEquals(Logger.getLogText(), new String(Files.readAllBytes(log.toPath()), "UTF-8"));

        // Entry 0 empties the list. A line logged afterwards becomes the only item, which shows
        // the sheet still follows the logger.
        pickFromPopup(view(ViewIds.action_icon), 0);
        assertEquals(0, client.configHolder.getItemCount());
        Logger.log("third line");
        // Runs the post that adds the new line to the list.
        idle(0);
        assertEquals(1, client.configHolder.getItemCount());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        open();
        // Items and screens line up by index. Each drawer action starts one activity, and each is
        // popped in turn.
        int[] items = {ViewIds.navSettings, ViewIds.navWifiTethering, ViewIds.navDns, ViewIds.navAppManager};
        Class<?>[] screens = {OpenVPNPrefs.class, wifiTethering.class, dnsActivity.class, PrideVexAppManager.class};
        for (int i = 0; i < items.length; i++) {
            client.navigationView.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i], nextActivity());
        }
        // with a protocol named, the settings item compares it with two hidden names and opens the general settings
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(KEY_CUSTOM_MESSAGE, "ssh").commit();
        client.navigationView.getMenu().performIdentifierAction(ViewIds.navSettings, 0);
        // With a protocol stored, the settings item opens the advanced settings screen instead of
        // OpenVPNPrefs.
        assertEquals(advanceSettings.class, nextActivity());

        client.navigationView.getMenu().performIdentifierAction(ViewIds.navExternalApp, 0);
        // The external app item starts an intent whose component class name is empty.
        assertEquals("", shadowOf(client).getNextStartedActivity().getComponent().getClassName());

        // The battery item opens a dialog, and its button closes it.
        client.navigationView.getMenu().performIdentifierAction(ViewIds.navBattery, 0);
        Dialog battery = dialog();
        battery.findViewById(ViewIds.layout_logout_btn).performClick();
        assertFalse(battery.isShowing());

        // Logout from the drawer reaches the login screen after the same delayed switch as the
        // overflow menu.
        client.navigationView.getMenu().performIdentifierAction(ViewIds.navLogout, 0);
        idle(3000);
        assertEquals(LoginActivity.class, nextActivity());
    }

    @Test
    public void settingsScreensChangeTheVpnSettings() {
        // The settings screens are built on their own, without the main screen. The first fragment
        // of each holds its preferences.
        OpenVPNPrefs openVpn = Robolectric.buildActivity(OpenVPNPrefs.class).setup().get();
        OpenVPNPrefs.Screen screen = (OpenVPNPrefs.Screen) openVpn.getSupportFragmentManager().getFragments().get(0);
        ((SwitchPreferenceCompat) screen.findPreference(KEY_COMPRESSION)).performClick();
        // A click toggles the switch, so compression must have been on before it and off after.
        assertFalse(VpnSettings.getInstance(app).isCompressionEnabled());

        v2raySettingsActivity v2ray = Robolectric.buildActivity(v2raySettingsActivity.class).setup().get();
        v2raySettingsActivity.Screen v2rayScreen = (v2raySettingsActivity.Screen) v2ray.getSupportFragmentManager().getFragments().get(0);
        ((EditTextPreference) v2rayScreen.findPreference(KEY_DNS_ADDRESS)).setText("127.0.0.1");
        // Setting the DNS preference text writes through to VpnSettings.
        assertEquals("127.0.0.1", VpnSettings.getInstance(app).getDnsHost());
    }

    @Test
    public void drawerProxyDialogSavesTheCustomServer() {
        open();
        // The proxy item opens a dialog with a connection count field and save and secondary
        // buttons.
        client.navigationView.getMenu().performIdentifierAction(ViewIds.navProxy, 0);
        Dialog proxy = dialog();
        // a count that does not parse saves nothing and leaves the dialog open
        ((EditText) proxy.findViewById(ViewIds.connectionsEdit)).setText("99999999999");
        proxy.findViewById(ViewIds.saveButton).performClick();
        // 99999999999 is above the int maximum of 2147483647, so it cannot be parsed.
        assertTrue(proxy.isShowing());
        assertFalse(client.checkBox.isChecked());
        ((EditText) proxy.findViewById(ViewIds.connectionsEdit)).setText("3");
        // A count that parses closes the dialog, ticks the proxy check box and stores 3 as the
        // custom connection count.
        proxy.findViewById(ViewIds.saveButton).performClick();
        assertFalse(proxy.isShowing());
        assertTrue(client.checkBox.isChecked());
        assertEquals(3, client.getConfig().getCustomConnections());

        client.navigationView.getMenu().performIdentifierAction(ViewIds.navProxy, 0);
        // The secondary button turns the custom server off again. The box is unticked and a false
        // flag is stored.
        dialog().findViewById(ViewIds.dialogSecondaryButton).performClick();
        assertFalse(client.checkBox.isChecked());
        assertFalse(prefs().getBoolean("", true));
    }

    @Test
    public void drawerFetchTestThemeAndSyncItems() throws Exception {
        // Stored under lastUrl; the fetch dialog is expected to show this text once its background
        // work posts back.
        prefs().edit().putString(lastUrl, "Server news").commit();
        open();
        client.navigationView.getMenu().performIdentifierAction(ViewIds.navFetch, 0);
        TextView news = dialog().findViewById(ViewIds.dialogMessage);
        // Waits for the background work to post the text to the main thread.
        awaitMain(() -> news.getText().toString().equals("Server news"));
        assertEquals("Server news", news.getText().toString());

        // the test URL is hidden: the test stops before any request and leaves its button disabled
        client.navigationView.getMenu().performIdentifierAction(ViewIds.navConnectionTest, 0);
        Dialog test = dialog();
        test.findViewById(ViewIds.dialogButton).performClick();
        idle(1000);
        assertFalse(test.findViewById(ViewIds.dialogButtonText).isEnabled());

        client.navigationView.getMenu().performIdentifierAction(ViewIds.navTheme, 0);
        idle(0);
        assertNotNull(client.getSupportFragmentManager().findFragmentByTag(""));
        // The color callback followed by the done callback stores 0xFF112233 as the accent color.
        client.onColorSelection(0xFF112233);
        client.onFragmentDone("");
        assertEquals(0xFF112233, client.getConfig().getAccentColor());

        // A local HTTP backend records its requests. It is stopped in finally, so a failing assert
        // does not leave it running.
        BackendStub backend = new BackendStub(app.getPackageName());
        try {
            prefs().edit().putString(cachedServer, backend.url("/profile")).commit();
            client.navigationView.getMenu().performIdentifierAction(ViewIds.navSync, 0);
            // The sync starts the arrow's loading animation straight away.
            assertNotNull(client.bottomSheetArrow.getAnimation());
            // the profile arrives; its fields have hidden names, so the update stops and the loading sheet goes
            awaitMain(() -> !client.inProgress);
            idle(1000);
            // Exactly one GET for /profile reached the backend.
            assertEquals("[GET /profile]", backend.requests.toString());
            assertNull(client.bottomSheetArrow.getAnimation());
            assertEquals(BottomSheetBehavior.STATE_HIDDEN, client.bottomSheetBehavior2.getState());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void trafficAndPingReadOutsFollowTheLogger() {
        open();
        // After a zero update, 100 and 50 show as they are in two views, and times eight (100 × 8
        // = 800, 50 × 8 = 400) in the other two.
        Logger.updateTraffic(0, 0);
        Logger.updateTraffic(100, 50);
        assertEquals("100", ((TextView) view(ViewIds.hint_text)).getText().toString());
        assertEquals("50", ((TextView) view(ViewIds.ip_text)).getText().toString());
        assertEquals("800", ((TextView) view(ViewIds.download_label)).getText().toString());
        assertEquals("400", ((TextView) view(ViewIds.info_text)).getText().toString());
        // from 1 KiB on, the size needs its unit prefix, a hidden string
        assertThrows(StringIndexOutOfBoundsException.class, () -> Logger.updateTraffic(4096, 4096));

        // the "connected" status reads a count and a text under one hidden key: a count set first lets it through
        prefs().edit().putInt("", 1).commit();
        // CONNECTED must set the static connected flag; tearDown clears it again.
        Logger.setState("CONNECTED", "up");
        idle(0);
        assertTrue(OpenVPNClient.connected);
        // A ping of 1600 has to be shown in the pingMedium color.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(VpnSettings.KEY_PING, "1600").commit();
        // startDelayedRefresh posts the ping read; idle(1000) lets it run.
        client.startDelayedRefresh();
        idle(1000);
        TextView ping = view(ViewIds.pingText);
        assertEquals("1600", ping.getText().toString());
        assertEquals(app.getColor(ColorRes.pingMedium), ping.getCurrentTextColor());
    }
}
