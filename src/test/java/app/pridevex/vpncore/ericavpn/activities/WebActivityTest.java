package app.pridevex.vpncore.ericavpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.widget.ListView;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The web screen loads the address it is given; its menu goes back and forward; a link starts a download. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Opens the popup menu from the tint button, idles so the popup is shown, then clicks the row
     * at position; here 1 goes back and 0 goes forward.
     */
    private static void pickFromMenu(webActivity w, int position) {
        w.menuButtonTint.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // the id is the position too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void loadsTheAddressAndGoesBackAndForthThenStopsAtHiddenServiceNames() {
        String url = "http://127.0.0.1/page";
        // The address travels under the empty extra key, the key the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), webActivity.class).putExtra("", url);
        ActivityController<webActivity> controller = Robolectric.buildActivity(webActivity.class, intent);
        // webActivity.java:176: hideKeyboard asks getSystemService("") (a hidden name): null, so onCreate ends in an NPE
        // right after loading (webActivity.java:289).
        assertThrows(NullPointerException.class, controller::create);
        webActivity w = controller.get();
        ShadowWebView web = shadowOf(w.webView);
        assertEquals(url, web.getLastLoadedUrl());
        // The loaded address is also stored in the app prefs under that same empty key.
        assertEquals(url, PrideVexApplication.getAppPrefs().getString("", null));

        // Two history entries give the back and forward calls somewhere to go; the shadow counts
        // each call.
        web.pushEntryToHistory("http://127.0.0.1/a");
        web.pushEntryToHistory("http://127.0.0.1/b");
        pickFromMenu(w, 1);
        assertEquals(1, web.getGoBackInvocations());
        pickFromMenu(w, 0);
        assertEquals(1, web.getGoForwardInvocations());

        // The download request is built, then webActivity.java:588 asks for the DownloadManager by a hidden name: null.
        assertThrows(NullPointerException.class, () -> web.getDownloadListener()
                .onDownloadStart("http://127.0.0.1/f.zip", "agent", "", "application/zip", 1));
    }

    // onCreate ends in the hidden-name NPE (see above), after the page settings are made
    private static ActivityController<webActivity> create(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), webActivity.class).putExtra("", url);
        ActivityController<webActivity> controller = Robolectric.buildActivity(webActivity.class, intent);
        // create throws, but the controller still holds the built activity, whose settings were
        // made before the throw.
        assertThrows(NullPointerException.class, controller::create);
        return controller;
    }

    @Test
    public void refusesInsecureContentInSecurePages() {
        webActivity w = create("https://127.0.0.1/").get();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void stopsItsTimerWhenDestroyed() {
        webActivity w = create("https://127.0.0.1/").get();
        // the lifecycle cannot go on past the failed create: the screen's own onDestroy is called
        ReflectionHelpers.callInstanceMethod(w, "onDestroy");
        // onDestroy must shut the scheduler down so its timer stops with the screen.
        assertTrue(w.scheduler.isShutdown());
    }
}
