package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

/** Network checks, messages to the user and the Android log. */
public class NetworkUtil {
    /** The context of the latest screen (or the app) that made one: messages show through it. */
    public static Context context;
    public static String tag = "";
    public static String separator = "\n";

    public NetworkUtil(Context context) {
        NetworkUtil.context = context;
    }

    /** Sets the prefix of the log tags and the text between a message's title and body. */
    public void configure(String tag, String separator) {
        NetworkUtil.tag = tag;
        NetworkUtil.separator = separator;
    }

    private static NetworkInfo activeInfo(Context context) {
        return context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline() {
        return isNetworkAvailable(context);
    }

    /** Whether some VPN (this app's or another) carries a network now. */
    public static boolean isVpnActive(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    /** The kind of the active network (e.g. WIFI, MOBILE), "" when offline. */
    public static CharSequence getNetworkInfo() {
        NetworkInfo info = activeInfo(context);
        return info == null ? "" : info.getTypeName();
    }

    /** Its subtype (e.g. LTE), "" when offline or none. */
    public static CharSequence getNetworkDetail() {
        NetworkInfo info = activeInfo(context);
        return info == null ? "" : info.getSubtypeName();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Shows title and message to the user; callable from any thread. */
    public static void showMessage(String title, String message) {
        Context shown = context;
        String text = (title + separator + message).trim();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(shown, text, Toast.LENGTH_LONG).show());
    }

    public static void showAlert(String title, String message) {
        showMessage(title, message);
    }

    public static void show(String title, String message) {
        showMessage(title, message);
    }

    public static void report(String title, String message) {
        showMessage(title, message);
    }

    public static void log(String tag, String message) {
        Log.d(NetworkUtil.tag + tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(NetworkUtil.tag + tag, String.valueOf(message));
    }
}
