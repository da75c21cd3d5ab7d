package app.pridevex.vpncore.ericavpn.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.pridevex.vpncore.ericavpn.service.ProxyService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import unnamed.AnimRes;
import unnamed.StringDecoder;
import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.StringIds;

public class wifiTethering extends OpenVPNClientBase {
    public Button startButton;
    public Button stopButton;
    public ImageView settingsIcon;
    public TextView statusText;
    public TextView detailText;
    public EditText portInput;
    public Button refreshButton;
    public Button infoButton;
    public SharedPreferences prefs;

    private void showInfoDialog(String title, String message) {
        View dialogView = LayoutInflater.from(this).inflate(LayoutIds.dialogInfo, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();

        RelativeLayout header = dialogView.findViewById(ViewIds.dialogHeader);
        TextView titleText = dialogView.findViewById(ViewIds.dialogTitle);
        TextView messageText = dialogView.findViewById(ViewIds.dialogMessage);
        TextView okButton = dialogView.findViewById(ViewIds.dialogOkButton);

        messageText.setTextColor(getConfig().getTextColor());
        dialogView.findViewById(ViewIds.dialogRoot).setBackgroundColor(getConfig().getAccentColor());
        
        header.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        titleText.setText(title);
        okButton.setText(StringDecoder.decode("", ""));
        
        dialogView.findViewById(ViewIds.dialogExtraView).setVisibility(View.GONE);
        header.setOnClickListener(v -> dialog.dismiss());

        messageText.setText(Html.fromHtml(message.replace("\n", StringDecoder.decode("", ""))));

        dialog.setView(dialogView);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = AnimRes.dialogAnimation;
        dialog.show();
    }

    private void startTethering() {
        String portString = portInput.getText().toString();
        
        if (!portString.matches(StringDecoder.decode("", ""))) {
            statusText.setText(StringDecoder.decode("", ""));
            detailText.setText("");
            return;
        }

        int port = Integer.parseInt(portString);
        String localIp = getLocalIpAddress(true).trim();

        if (!localIp.startsWith(StringDecoder.decode("", ""))) {
            openSettingsActivity();
            return;
        }

        try {
            if (!new PortCheckTask().execute(port).get()) {
                refreshButton.setVisibility(View.GONE);
                return;
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            statusText.setText(StringDecoder.decode("", ""));
            detailText.setText("");
            return;
        }

        Intent serviceIntent = new Intent(this, ProxyService.class);
        serviceIntent.putExtra(StringDecoder.decode("", ""), port);
        prefs.edit().putString(StringDecoder.decode("", ""), portInput.getText().toString()).apply();
        startService(serviceIntent);

        statusText.setText(StringDecoder.decode("", ""));
        detailText.setText(String.format(StringDecoder.decode("", ""), getLocalIpAddress(true), port));

        startButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        portInput.setEnabled(false);
    }

    private void stopTethering() {
        stopService(new Intent(this, ProxyService.class));

        statusText.setText(StringDecoder.decode("", ""));
        detailText.setText("");

        if (ProxyService.isRunning) {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            portInput.setEnabled(false);
        } else {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
        portInput.setEnabled(true);
    }

    // Returns the first non-loopback IPv4 address, or an upper-cased IPv6 address without its zone suffix.
    public String getLocalIpAddress(boolean useIpv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            
            for (NetworkInterface netInterface : interfaces) {
                List<InetAddress> addresses = Collections.list(netInterface.getInetAddresses());
                
                for (InetAddress address : addresses) {
                    if (!address.isLoopbackAddress()) {
                        String hostAddress = address.getHostAddress();
                        boolean isIpv4 = hostAddress.indexOf(':') < 0;
                        
                        if (useIpv4) {
                            if (isIpv4) {
                                return hostAddress;
                            }
                        } else if (!isIpv4) {
                            int delimiterIndex = hostAddress.indexOf('%');
                            return delimiterIndex < 0 ? hostAddress.toUpperCase() 
                                : hostAddress.substring(0, delimiterIndex).toUpperCase();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public final void setupClickListeners() {
        settingsIcon.setOnClickListener(v -> onSettingsClick(v));
        refreshButton.setOnClickListener(v -> onRefreshClick(v));
        infoButton.setOnClickListener(v -> onInfoClick(v));
        startButton.setOnClickListener(v -> onStartClick(v));
        stopButton.setOnClickListener(v -> onStopClick(v));
    }

    public final void initViews() {
        portInput = findViewById(ViewIds.portInput);
        startButton = findViewById(ViewIds.startButton);
        stopButton = findViewById(ViewIds.stopButton);
        settingsIcon = findViewById(ViewIds.settingsIcon);
        statusText = findViewById(ViewIds.statusText);
        detailText = findViewById(ViewIds.detailText);
        infoButton = findViewById(ViewIds.infoButton);
        refreshButton = findViewById(ViewIds.refreshButton);

        settingsIcon.setColorFilter(getConfig().isDarkMode() ? Color.WHITE : Color.BLACK, PorterDuff.Mode.SRC_IN);
        
        if (ProxyService.isRunning) {
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            portInput.setEnabled(false);
        } else {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }

        portInput.setText(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")));

        findViewById(ViewIds.startButtonContainer).setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        findViewById(ViewIds.stopButtonContainer).setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        infoButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
        refreshButton.setBackgroundTintList(ColorStateList.valueOf(getConfig().getAccentColor()));
    }

    public final void onSettingsClick(View view) {
        openSettingsActivity();
    }

    public final void onRefreshClick(View view) {
        refresh();
    }

    public final void onInfoClick(View view) {
        String title = String.valueOf(Html.fromHtml(StringDecoder.decode("", "")));
        
        String description = String.valueOf(Html.fromHtml(
            StringDecoder.decode("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "",
                ""
            )
        ));
        
        showInfoDialog(title, description);
    }

    public final void onStartClick(View view) {
        startTethering();
    }

    public final void onStopClick(View view) {
        stopTethering();
    }

    public final void openSettingsActivity() {
        Intent intent = new Intent();
        intent.setClassName(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        );
        startActivity(intent);
    }

    public void refresh() {
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        prefs = getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
        
        setContentView(LayoutIds.activityWifiTethering);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setTitle(resString(StringIds.tetheringTitle));
        toolbar.setSubtitle(StringDecoder.decode("", ""));
        toolbar.setBackgroundColor(getConfig().getAccentColor());
        
        int textColor = getConfig().isDarkMode() ? Color.BLACK : Color.WHITE;
        toolbar.setTitleTextColor(textColor);
        toolbar.setSubtitleTextColor(textColor);
        
        toolbar.setNavigationIcon(getConfig().isDarkMode() ? DrawableIds.navigationIconDark : DrawableIds.navigationIconLight);
        
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            stopTethering();
            finish();
        });

        initViews();
        setupClickListeners();
    }

    // Reports whether the given port can be bound locally.
    public static class PortCheckTask extends AsyncTask<Integer, Void, Boolean> {
        @Override
        public Boolean doInBackground(Integer... params) {
            try {
                ServerSocket serverSocket = new ServerSocket(params[0]);
                serverSocket.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
