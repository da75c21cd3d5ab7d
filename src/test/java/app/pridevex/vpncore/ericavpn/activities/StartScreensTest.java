/*
 * Tests the app's start screens. The splash screen must lead to the login screen. The login screen
 * fills and checks its fields, polls for a config and sends a login request, stops its poll when
 * destroyed and skips itself when already signed in. A new BackendStub, a local HTTP server that
 * records each request, is started before each test and stopped after it. Results are read from
 * the app preferences, the started intents and the stub's request log.
 */
package app.pridevex.vpncore.ericavpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackendStub;
import unnamed.CipherUtil;
import unnamed.Codec;
import unnamed.PrefKeys;
import unnamed.ViewIds;
import unnamed.VpnSettings;

/** The app's start: the splash screen, then the login screen, with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest implements PrefKeys {
    /**
     * Recreated for each test, so each request log starts empty.
     */
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStub(RuntimeEnvironment.getApplication().getPackageName());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static SharedPreferences prefs() {
        return PrideVexApplication.getAppPrefs();
    }

    /** Waits until a background job has posted its result to the main thread, then runs it. */
    private static void awaitMainPost() throws InterruptedException {
        // The loop waits while the looper has nothing queued, that is until a background thread
        // posts. After 5 s it goes on anyway, and idle() runs whatever is queued.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && looper.isIdle(); i++) {
            Thread.sleep(10);
        }
        looper.idle();
    }

    @Test
    public void splashLeadsToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PrideVexApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.progressBar);
        // Advances the main looper five seconds so the splash screen's delayed start runs.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started with no transition animation.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginFillsStoredFieldsAndRefusesEmptyOnes() {
        // Credentials stored before creation are filled into the fields.
        prefs().edit().putString(KEY_USERNAME, "ann@example.org").putString(KEY_PASSWORD, "pw").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ann@example.org", login.emailField.getText().toString());
        assertEquals("pw", login.passwordField.getText().toString());

        // An empty email sets an error on the email field only.
        login.emailField.setText("");
        login.findViewById(ViewIds.login_button).performClick();
        assertNotNull(login.emailField.getError());
        assertNull(login.passwordField.getError());

        login.emailField.setText("bob@example.org");
        login.passwordField.setText("");
        login.findViewById(ViewIds.login_button).performClick();
        assertNotNull(login.passwordField.getError());
        assertEquals("ann@example.org", prefs().getString(KEY_USERNAME, ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void pollStopsAtTheFetchersHiddenHeaderAndStoresNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The update URL is stored encrypted with CipherUtil's key, so the poll has to decrypt it
        // to reach the backend.
        VpnSettings.getInstance(login).setUpdateUrl(CipherUtil.encrypt(backend.url("/config"), Codec.toBytes(CipherUtil.KEY)));
        // Ten seconds of main-looper time let the scheduled poll start, and awaitMainPost then
        // runs its posted result.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        awaitMainPost();
        // No login URL, config id or config data was stored, and no request reached the backend.
        assertEquals("", prefs().getString(KEY_LOGIN_URL, ""));
        assertEquals("", prefs().getString(KEY_CONFIG_ID, ""));
        assertEquals("", prefs().getString(KEY_CONFIG_DATA, ""));
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void loginStopsAtTheHiddenDeviceDigestBeforeItsRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailField.setText("ann@example.org");
        login.passwordField.setText("pw");

        // no login URL and no subscription: a message, nothing sent
        PrideVexApplication.getDefaultPrefs().edit().putString(KEY_LOCAL_ADDRESS, "x").commit();
        login.findViewById(ViewIds.login_button).performClick();
        // Runs the posted work so the toast is shown; the spinner never starts animating.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(login.spinner.getAnimation());

        // With a login URL set, the click starts the spinner and stores the password before it
        // throws, and no request is sent.
        prefs().edit().putString(KEY_LOGIN_URL, backend.url("/login")).commit();
        assertThrows(NullPointerException.class, () -> login.findViewById(ViewIds.login_button).performClick());
        assertNotNull(login.spinner.getAnimation());
        assertEquals("pw", prefs().getString(KEY_PASSWORD, ""));
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void leavingTheLoginScreenStopsItsPoll() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // The poll is already scheduled on the handler once the screen is set up.
        assertTrue(login.handler.hasCallbacks(login.pollRunnable));
        controller.pause().stop().destroy();
        // Destroying the screen removes the pending poll from its handler.
        assertFalse(login.handler.hasCallbacks(login.pollRunnable));
    }

    @Test
    public void signedInUserSkipsToTheMainScreen() {
        // A stored signed-in flag makes the login screen start the main screen and finish at once.
        prefs().edit().putBoolean(KEY_LOGGED_IN, true).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OpenVPNClient.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
