/*
 * Tests the two fetchers that decrypt a URL stored in VpnSettings and call BackendStub over HTTP.
 * The first two tests store an encrypted URL and start a fetch, then wait for one main-thread
 * post. They check that the listener got an error and that the backend recorded no request. The
 * third calls the parsers directly on a background thread, showing results reach the listeners
 * only when the main looper runs, and then feeds them malformed answers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The update-URL fetch (SubscriptionFetcher) and the status fetch (ConfigFetcher) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFetchTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each listener callback appends one string here, so both the order and the count of callbacks
     * are asserted.
     */
    private final List<String> got = new ArrayList<>();
    private BackendStub backend;
    private VpnSettings settings;

    @Before
    public void setUp() throws Exception {
        // Built from the package name, which also keys the answer JSON in the parser test.
        backend = new BackendStub(app.getPackageName());
        settings = VpnSettings.getInstance(app);
    }

    @After
    public void stopBackend() {
        // Stopped after every test, so each test gets its own server.
        backend.stop();
    }

    /**
     * Encrypts with the app key, the form in which the fetchers expect the stored URL.
     */
    private static String encrypted(String url) {
        return CipherUtil.encrypt(url, Codec.toBytes(CipherUtil.KEY));
    }

    /**
     * Sleeps in 10 ms steps, up to 500 times, while nothing is queued on the main looper, then
     * runs what was posted. If nothing arrives, it idles anyway and the size check fails.
     */
    private static void awaitMainPost() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && looper.isIdle(); i++) {
            Thread.sleep(10);
        }
        looper.idle();
    }

    private SubscriptionFetcher subscriptionFetcher() {
        SubscriptionFetcher fetcher = new SubscriptionFetcher(app, "", false, settings);
        fetcher.setListener(new SubscriptionFetcher.ConfigListener() {
            @Override
            public void onConfigParsed(boolean enabled, String lock, String ipPort, String auth, String obfs, boolean obfsEnabled, String fragment) {
                got.add("parsed " + enabled + lock + ipPort + auth + obfs + obfsEnabled + fragment);
            }

            @Override
            public void onError(String error) {
                got.add(error);
            }
        });
        return fetcher;
    }

    private ConfigFetcher configFetcher() {
        ConfigFetcher fetcher = new ConfigFetcher(app, "", false, settings);
        fetcher.setListener(new ConfigFetcher.ConfigListener() {
            @Override
            public void onConfigLoaded(String message) {
                got.add(message);
            }

            @Override
            public void onStatusLoaded(boolean enabled, String message) {
                got.add("status " + enabled + message);
            }
        });
        return fetcher;
    }

    @Test
    public void updateUrlFetchStopsAtAHiddenHeaderName() throws Exception {
        // The subscription fetcher reads its URL from the update URL setting.
        settings.setUpdateUrl(encrypted(backend.url("/config")));
        subscriptionFetcher().startFetchIfConnected();
        awaitMainPost();
        assertEquals(1, got.size());
        // The text after Error: comes from the failed request setup, so only the prefix is
        // checked.
        assertTrue(got.get(0), got.get(0).startsWith("Error: "));
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void statusFetchStopsAtAHiddenHeaderName() throws Exception {
        // The status fetcher reads its URL from the secondary host setting.
        settings.setSecondaryHost(encrypted(backend.url("/status")));
        configFetcher().start();
        awaitMainPost();
        // The request fails before it is sent, so the listener gets this exact message and the
        // backend's request list stays empty.
        assertEquals(List.of("Error: name is empty"), got);
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void parsersReadTheBackendsAnswerAndReportBadOnes() throws Exception {
        // An object keyed by the package name with no fields. The expected output shows both
        // parsers fall back to false flags and empty strings.
        String answer = "{\"" + app.getPackageName() + "\":{}}";
        // parsed on the HTTP client's thread, handed to the listeners on the main thread
        Thread client = new Thread(() -> {
            subscriptionFetcher().parseConfigJson(answer);
            configFetcher().parseResponse(answer);
        });
        client.start();
        client.join();
        // Nothing is delivered yet: the parsers post their callbacks to the main looper instead of
        // calling the listener on the client thread.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("parsed falsefalse", "status false"), got);

        got.clear();
        // An object without the package key yields an empty message, and text that is not JSON
        // yields Failed to parse data: followed by the parser's message.
        subscriptionFetcher().parseConfigJson("{}");
        configFetcher().parseResponse("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        assertEquals("", got.get(0));
        assertTrue(got.get(1), got.get(1).startsWith("Failed to parse data: "));
    }
}
