package app.pridevex.vpncore.ericavpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BackendStub;
import unnamed.CipherUtil;
import unnamed.Codec;
import unnamed.PrefKeys;
import unnamed.VpnSettings;

/**
 * Starts the app as its users do (README, "Start"): the manifest's launcher activity in the real
 * application, on to the login screen, with the backend stand-in running. Prints what each screen
 * shows and writes a PNG of each to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts the screens shown so far; it numbers the PNG files in visit order, starting at
     * screen-1.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackendStub backend = new BackendStub(app.getPackageName());
        System.out.println("Backend stand-in: " + backend.url("/"));
        // The addresses a device gets from the native library and the remote configuration
        VpnSettings settings = VpnSettings.getInstance(app);
        // Both addresses are stored encrypted with CipherUtil.KEY, while the login URL below is
        // stored as plain text.
        settings.setSecondaryHost(CipherUtil.encrypt(backend.url("/status"), Codec.toBytes(CipherUtil.KEY)));
        settings.setUpdateUrl(CipherUtil.encrypt(backend.url("/config"), Codec.toBytes(CipherUtil.KEY)));
        // commit() writes at once, so the URL is in place before the launcher activity starts.
        PrideVexApplication.getAppPrefs().edit().putString(PrefKeys.KEY_LOGIN_URL, backend.url("/login")).commit();

        // Resolves the manifest's launcher activity, as a home-screen tap would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // Runs 5 s of main-looper time so the splash's delayed work runs and starts the next
        // activity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        start(shadowOf(splash).getNextStartedActivity());
        // Runs 10 s of looper time, then waits 1 s of real time for background threads and runs
        // what they posted.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        System.out.println("Requests the backend stand-in got: " + backend.requests);
        backend.stop();
    }

    private Activity start(Intent intent) throws Exception {
        // getNextStartedActivity() returns null when the splash started nothing, which fails here
        // with a NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so the drawing shows its
        // resumed state.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // The root is measured and laid out at exactly 540x960 so that it matches the bitmap it is
        // drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 960);
        Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        File png = new File("target", "screen-" + ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        print(root);
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence error = text.getError();
            // EditText is a TextView, so fields print too; hint and error appear only when set.
            System.out.println("   " + view.getClass().getSimpleName() + ": \"" + text.getText() + "\""
                    + (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : "")
                    + (error != null ? " error \"" + error + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
