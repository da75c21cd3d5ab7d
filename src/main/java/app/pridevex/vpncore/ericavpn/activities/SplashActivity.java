/*
 * Shows a splash screen with status and navigation bars in the splash colour and a circular
 * progress bar animating to 100. After 5000 ms a delayed post opens LoginActivity without a
 * transition and finishes this activity. onDestroy clears the handler so the post cannot fire
 * after the activity is gone.
 */
package app.pridevex.vpncore.ericavpn.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import app.pridevex.vpncore.ericavpn.view.CircleProgressBar;

import unnamed.ColorRes;
import unnamed.LayoutIds;
import unnamed.ViewIds;

@SuppressLint({"NewApi", "CustomSplashScreen"})
public class SplashActivity extends OpenVPNClientBase {
    public CircleProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final void startProgress() {
        progressBar.setColor(ContextCompat.getColor(this, ColorRes.splash_background));
        // The delay below uses the same 5000 value, so LoginActivity opens when the animation is
        // expected to end.
        progressBar.animateProgress(100f, 5000);
        progressBar.setColor(getConfig().getAccentColor());
        handler.postDelayed(this::openLogin, 5000);
    }

    public void openLogin() {
        Intent onBoard = new Intent(SplashActivity.this, LoginActivity.class);
        onBoard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(onBoard);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorRes.splash_background));

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, ColorRes.splash_background));

        setContentView(LayoutIds.activity_splash);
        progressBar = findViewById(ViewIds.splash_progress);
        runOnUiThread(this::startProgress);
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // scheduled openLogin.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
