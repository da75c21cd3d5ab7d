package app.pridevex.vpncore.ericavpn.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.activities.OpenVPNClient;

import com.belvetec.ang.util.SpeedtestUtil;
import com.belvetec.ang.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Objects;

import unnamed.ApiClient;
import unnamed.CipherUtil;
import unnamed.Codec;
import unnamed.ConnectionLevel;
import unnamed.CoreManager;
import unnamed.DrawableIds;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.PrefKeys;
import unnamed.SshTunnel;
import unnamed.StringDecoder;
import unnamed.StringIds;
import unnamed.TunnelProcessThread;
import unnamed.VpnSettings;
import unnamed.WatchdogThread;

public class PrideVexService extends Service implements Handler.Callback, PrefKeys, Logger.StateListener, Logger.ByteCountListener {

    public static String vpnType;
    public static String statusText;

    public static final String ACTION_START = StringDecoder.decode("", "");
    public static final String ACTION_STOP = StringDecoder.decode("", "");
    public static final String ACTION_RECONNECT = StringDecoder.decode("", "");
    public static final String ACTION_START_OPENVPN = StringDecoder.decode("", "");
    public static final String CHANNEL_ID = StringDecoder.decode("", "");

    public static boolean isRunning = false;
    public final int notificationId;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;

    public Handler handler;
    public SharedPreferences prefs;
    public PowerManager.WakeLock wakeLock;
    public ApiClient sessionTask;
    public WatchdogThread watchdogThread;
    public VpnSettings settings;
    public OpenVpnStarter openVpnStarter;
    public Thread pingThread;
    public SshTunnel sshTunnel;
    public TunnelProcessThread tunnelProcess;

    public static boolean isVpnActive() {
        return isRunning && Logger.isActive();
    }

    public static boolean isStopping = false;

    public static boolean trafficStatsEnabled = false;

    public int MSG_START_OPENVPN = 0;
    public int MSG_START_SSH = 1;
    public int MSG_START_V2RAY = 2;
    public int MSG_START_WATCHDOG = 3;
    public int MSG_START_TUNNEL_PROCESS = 4;
    public int pingCount = 0;

    public void setOpenVpnStarter(OpenVpnStarter starter) {
        this.openVpnStarter = starter;
    }

    public PrideVexService() {
        notificationId = 123;
        notificationBuilder = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public PrideVexService getService() {
            return PrideVexService.this;
        }
    }

    // Implemented in the native library loaded below.
    private native static String rdt();

    static {
        System.loadLibrary(StringDecoder.decode("", ""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
        handler = new Handler(this);
        prefs = PrideVexApplication.getAppPrefs();
        settings  = VpnSettings.getInstance(this);
        notificationManager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));
    }

    public static String getSecret() {
        return rdt();
    }

    public static void configureSettings(VpnSettings settings) {
        String secret = null;
        try {
            secret = getSecret();
            settings.setSecret(secret);
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            showStatus(StringDecoder.decode("", ""));
            return Service.START_STICKY;
        }

        final String action = intent.getAction();
        final BaseBundle extras = intent.getExtras();
        if (action == null) {
            showStatus(StringDecoder.decode("", ""));
            return Service.START_STICKY;
        }
        settings  = VpnSettings.getInstance(this);
        vpnType = settings.getCustomMessage();
        if (action.equals(ACTION_START)) {
            statusText = "";

            Logger.addStateListener(this);
            Logger.addByteCountListener(this);

            createForegroundNotification();

            isRunning = true;
            isStopping = false;
            settings.markStarted();

            acquireWakeLock();
            dispatchStartMessage();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PrideVexService.isVpnActive()) {
                        scheduleHealthChecks();
                    }
                }
            }, 8000);
        } else if (action.equals(ACTION_STOP)) {
            if (extras != null) {
                statusText = extras.getString(StringDecoder.decode("", ""));
            }

            stopVpnService();
        } else if (action.equals(ACTION_RECONNECT)) {
            if (extras != null) {
                statusText = extras.getString(StringDecoder.decode("", ""));
                handleSelectedMode();

            } else if (NetworkUtil.isNetworkAvailable(this)) {
                if (isVpnActive()) {
                    Logger.reset();
                    Logger.setState(StringDecoder.decode("", ""), getResources().getString(StringIds.reconnecting));
                }
                if (vpnType.equals(StringDecoder.decode("", "")) && isVpnActive()) {
                    startService(new Intent(this, OpenVPNService.class).setAction(StringDecoder.decode("", "")));
                } else {
                    statusText = getResources().getString(StringIds.reconnecting);
                    handleSelectedMode();
                }
            }
        } else if (action.equals(ACTION_START_OPENVPN)) {
            startService(new Intent(this, OpenVPNService.class).setAction(StringDecoder.decode("", "")).putExtra(StringDecoder.decode("", ""), true));
            showStatus(getResources().getString(StringIds.reconnecting));
            handler.sendEmptyMessage(MSG_START_TUNNEL_PROCESS);
        } else if (action.equals(StringDecoder.decode("", ""))) {
            if (vpnType.equals(StringDecoder.decode("", ""))) {
                if (extras != null) {
                    statusText = extras.getString(StringDecoder.decode("", ""));
                }

                stopVpnService();
            }
        } else if (action.equals(StringDecoder.decode("", ""))) {
            startPingTest();
        }
        return Service.START_STICKY;
    }

    public final void handleSelectedMode() {
        if (isStopping || !isVpnActive()) {
            return;
        }

        if (Objects.equals(vpnType, StringDecoder.decode("", "")) || Objects.equals(vpnType, StringDecoder.decode("", ""))) {
            showStatus(StringDecoder.decode("", ""));
            return;
        }

        startTunnel(false);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Logger.setState(StringDecoder.decode("", ""), getResources().getString(StringIds.noNetwork));
            showStatus(getResources().getString(StringIds.noNetwork));
            return;
        }

        if (NetworkUtil.isNetworkAvailable(this) && settings.isAutoReconnect()) {
            if (statusText.equals(getResources().getString(StringIds.noNetwork))) {
                Logger.setState(StringDecoder.decode("", ""), getResources().getString(StringIds.noNetwork));
            }

            if (statusText.equals(getResources().getString(StringIds.connectionLost))) {
                Logger.setState(StringDecoder.decode("", ""), getResources().getString(StringIds.connectionLost));
            }

            if (statusText.equals(getResources().getString(StringIds.reconnecting))) {
                Logger.setState(StringDecoder.decode("", ""), getResources().getString(StringIds.reconnecting));
            }

            showStatus(statusText.isEmpty() ? getResources().getString(StringIds.reconnecting) : statusText);

            try {
                if (vpnType.equals(StringDecoder.decode("", ""))) {
                    showStatus(getResources().getString(StringIds.stepPreparing));
                    showStatus(getResources().getString(StringIds.stepConfiguring));
                    showStatus(getResources().getString(StringIds.stepStarting));
                    handler.sendEmptyMessage(MSG_START_WATCHDOG);
                } else if (vpnType.equals(StringDecoder.decode("", ""))) {
                    showStatus(getResources().getString(StringIds.stepPreparing));
                    showStatus(getResources().getString(StringIds.stepConfiguring));
                    showStatus(getResources().getString(StringIds.stepStarting));
                    handler.sendEmptyMessage(MSG_START_V2RAY);
                } else if (vpnType.equals(StringDecoder.decode("", ""))
                        || vpnType.equals(StringDecoder.decode("", ""))) {
                    if (sshTunnel != null) {
                        sshTunnel.restartWorker();
                    }
                }
            } catch (Exception e) {
                stopVpnService();
            }
        }
    }

    public final void scheduleHealthChecks() {
        new Handler().postDelayed(() -> connectClient(), 15 * 1000L);

        if (settings.hasTimeLimit() && settings.isLicenseValid() && isVpnActive()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (settings.isLicenseValid()) {
                        stopVpnService();
                    }
                }
            }, 90 * 1000L);
        }
    }

    public final void stopVpnService() {
        if (isVpnActive()) {
            showStatus(String.format(StringDecoder.decode("", ""), getResources().getString(StringIds.appName), getResources().getString(StringIds.disconnecting)));
        }

        isRunning = false;
        isStopping = true;

        releaseWakeLock();
        CoreManager.getInstance().getCore().stop();
        startTunnel(false);

        if (vpnType.equals(StringDecoder.decode("", ""))) {
            try {
                Utils.stopV2RayService(this);
            } catch (Exception ignored) {
            }
        }

        if (vpnType.equals(StringDecoder.decode("", ""))) {
            startService(new Intent(this, OpenVPNService.class).setAction(StringDecoder.decode("", "")).putExtra(StringDecoder.decode("", ""), true));
        }

        new Thread(() -> stopAllThreads()).start();

        if (statusText.equals(getResources().getString(StringIds.sessionEnded))) {
            Logger.setState(StringDecoder.decode("", ""), getResources().getString(StringIds.sessionEnded));
        } else {
            Logger.setState(StringDecoder.decode("", ""), getResources().getString(StringIds.disconnected));
        }

        stopForegroundAsync();
    }

    public final void dispatchStartMessage() {
        Logger.setState(StringDecoder.decode("", ""), getResources().getString(StringIds.connecting));

        if (isVpnActive()) {
            if (vpnType.equals(StringDecoder.decode("", "")) && settings.getTunnelMode() == 3 || vpnType.equals(StringDecoder.decode("", "")) && settings.getTunnelMode() == 4) {
                showStatus(getResources().getString(StringIds.connecting));
                handler.sendEmptyMessage(MSG_START_TUNNEL_PROCESS);
            } else if (vpnType.equals(StringDecoder.decode("", ""))) {
                showStatus(getResources().getString(StringIds.connecting));
                handler.sendEmptyMessage(MSG_START_SSH);
            } else if (vpnType.equals(StringDecoder.decode("", ""))) {
                showStatus(getResources().getString(StringIds.connecting));
                if (settings.getTunnelMode() == 6) {
                    handler.postDelayed(() -> startTunnelProcess(), 300);
                } else {
                    handler.sendEmptyMessage(MSG_START_SSH);
                }
            } else if (vpnType.equals(StringDecoder.decode("", ""))) {
                showStatus(getResources().getString(StringIds.connecting));
                showStatus(getResources().getString(StringIds.stepPreparing));
                showStatus(getResources().getString(StringIds.stepConfiguring));
                showStatus(getResources().getString(StringIds.stepStarting));
                handler.sendEmptyMessage(MSG_START_WATCHDOG);
            } else if (vpnType.equals(StringDecoder.decode("", ""))) {
                showStatus(getResources().getString(StringIds.connecting));
                showStatus(getResources().getString(StringIds.stepPreparing));
                showStatus(getResources().getString(StringIds.stepConfiguring));
                showStatus(getResources().getString(StringIds.stepStarting));
                handler.sendEmptyMessage(MSG_START_V2RAY);
            } else {
                handler.sendEmptyMessage(settings.useProxyTunnel() ? MSG_START_TUNNEL_PROCESS : MSG_START_OPENVPN);
            }
        }
    }

    public final void acquireWakeLock() {
        if (wakeLock == null) {
            try {
                PowerManager pm = ((PowerManager) getSystemService(StringDecoder.decode("", "")));
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StringDecoder.decode("", ""));
                wakeLock.acquire();

                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            } catch (Exception e) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                e.getMessage();
            }
        }
    }

    public final void startV2RayWatchdog() {
        if (watchdogThread != null) {
            watchdogThread.interrupt();
            watchdogThread = null;
        }

        watchdogThread = new WatchdogThread(this, new WatchdogThread.Listener() {
            @Override
            public void onRetry() {
                handleV2RayRetry();
            }
        });
        watchdogThread.start();
    }

    public final void startSshTunnel() {
        if (sshTunnel != null) {
            sshTunnel.interrupt();
            sshTunnel = null;
        }

        sshTunnel = new SshTunnel(this, () -> stopVpnService());
        sshTunnel.start();
    }

    public final void startTunnelProcess() {
        if (tunnelProcess != null) {
            tunnelProcess.interrupt();
            tunnelProcess = null;
        }

        tunnelProcess = new TunnelProcessThread(this, () -> stopVpnService());
        tunnelProcess.start();
    }

    public final void handleV2RayRetry() {
        if (isStopping || !isVpnActive()) return;
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showStatus(getResources().getString(StringIds.noNetwork));
            return;
        }

        try {
            if (vpnType.equals(StringDecoder.decode("", ""))) {
                showStatus(getResources().getString(StringIds.stepPreparing));
                showStatus(getResources().getString(StringIds.stepConfiguring));
                showStatus(getResources().getString(StringIds.stepStarting));
                handler.sendEmptyMessage(MSG_START_WATCHDOG);
            } else if (vpnType.equals(StringDecoder.decode("", ""))) {
                showStatus(getResources().getString(StringIds.stepPreparing));
                showStatus(getResources().getString(StringIds.stepConfiguring));
                showStatus(getResources().getString(StringIds.stepStarting));
                handler.sendEmptyMessage(MSG_START_V2RAY);
            }
        } catch (Exception e) {
            stopVpnService();
        }
    }

    public final void connectClient() {
        if (!NetworkUtil.isNetworkAvailable(this)) return;

        String serverUrl = prefs.getString(SERVER_URL, "");
        String userToken = prefs.getString(USER_TOKEN, "");
        String versionString = prefs.getString(VERSION, "");

        if (userToken.isEmpty() || versionString.isEmpty()) return;

        String deviceModel = android.os.Build.MODEL;
        String deviceId = OpenVPNClient.getDeviceHash();
        String parameters = StringDecoder.decode("", "") + userToken + StringDecoder.decode("", "") + versionString + StringDecoder.decode("", "") + deviceId + StringDecoder.decode("", "") + deviceModel;

        sessionTask = new ApiClient(serverUrl, parameters, vpnType, isVpnActive(), new ApiClient.Callback() {
            @Override
            public void onError(String message) {
                sessionTask.stop();
            }

            @Override
            public void onResult(String token, String versionString) {
                try {
                    if (CipherUtil.decrypt(token).equals(CipherUtil.encrypt(StringDecoder.decode("", ""), CipherUtil.deriveKey(CipherUtil.SECRET)))) {
                        settings.setUserToken(CipherUtil.decrypt(token));
                        settings.setVersionString(versionString);
                        stopVpnService();
                    }

                    if (!token.equals(CipherUtil.encrypt(StringDecoder.decode("", ""), Codec.encodeKey(CipherUtil.SECRET)))) {
                        settings.setUserToken(CipherUtil.decrypt(token));
                        settings.setVersionString(versionString);
                    }
                } catch (Exception e) {
                    stopVpnService();
                } finally {
                    sessionTask.stop();
                }
            }

            @Override
            public void onDenied() {
                try {
                    stopVpnService();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    sessionTask.stop();
                }
            }

            @Override
            public void onFailure() {
                try {
                    stopVpnService();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    sessionTask.stop();
                }
            }
        });

        sessionTask.start();
    }

    public final void startPingTest() {
        if (isVpnActive()) {
            prefs.edit().putBoolean(StringDecoder.decode("", ""), true).apply();

            try {
                runPingTest();
            } catch (Exception e) {
                Logger.log(StringDecoder.decode("", "") + e.getMessage());
            }
        }
    }

    public final void runPingTest() throws Exception {
        pingCount = 0;
        final int intervalSeconds = settings.getRetryLimit();

        if (!isVpnActive()) throw new Exception();

        Logger.log(StringDecoder.decode("", ""));

        if (pingThread != null) {
            pingThread.interrupt();
        }
        pingThread = new Thread() {
            @Override
            public void run() {
                while (isVpnActive()) {
                    pingCount++;
                    if (prefs.getBoolean(StringDecoder.decode("", ""), false) && pingCount == Integer.parseInt(prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", "")))) {
                        Logger.log(StringDecoder.decode("", ""));
                        pingThread.interrupt();
                        pingThread = null;
                        break;
                    }

                    try {
                        pingOnce();
                    } catch (InterruptedException e) {
                        break;
                    }
                }

                pingCount = 0;
                prefs.edit().putBoolean(StringDecoder.decode("", ""), true).apply();
                Logger.log(StringDecoder.decode("", ""));
            }

            public final synchronized void pingOnce() throws InterruptedException {
                try {
                    final String serverAddress = prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    long result = SpeedtestUtil.getPing(serverAddress, String.valueOf(settings.getRetryLimit()));
                    final String pingText = (result >= 400 || result == 0 || result == 1 || result == -1) ? StringDecoder.decode("", "") + result + StringDecoder.decode("", "") : StringDecoder.decode("", "") + result + StringDecoder.decode("", "");

                    prefs.edit().putBoolean(StringDecoder.decode("", ""), false).apply();
                    Logger.log(pingText);
                } catch (Exception e) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                }

                if (intervalSeconds == 0) return;
                if (intervalSeconds <= 0) {
                    Logger.log(StringDecoder.decode("", ""));
                    throw new InterruptedException();
                }
                Thread.sleep(intervalSeconds * 1000L);
            }
        };
        pingThread.start();
    }

    public final void stopAllThreads() {
        try {
            if (pingThread != null) {
                pingThread.interrupt();
                pingThread = null;
            }
        } catch (Exception ignored) {
        }

        try {
            if (sshTunnel != null) {
                sshTunnel.interrupt();
                sshTunnel = null;
            }
        } catch (Exception ignored) {
        }

        try {
            if (watchdogThread != null) {
                watchdogThread.interrupt();
                watchdogThread = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (tunnelProcess != null) {
                tunnelProcess.interrupt();
                tunnelProcess = null;
            }
        } catch (Exception ignored) {
        }
    }

    public final void stopForegroundAsync() {
        new Thread(() -> stopForegroundNotification()).start();
    }

    public final void stopForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }

        notificationManager.cancel(notificationId);
        Logger.removeStateListener(this);
        Logger.removeByteCountListener(this);
    }

    public final void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");

                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            StringDecoder.decode("", "");
            e.toString();
        }
    }

    public final void createForegroundNotification() {
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getResources().getString(StringIds.channelName);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(getResources().getString(StringIds.channelDescription));
            channel.enableVibration(true);
            channel.setLightColor(Color.CYAN);

            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        notificationBuilder
                .setContentIntent(VpnSettings.getPendingIntent(this))
                .setSmallIcon(DrawableIds.iconDisconnected)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableIds.largeIcon))
                .setContentTitle(getNotificationText())
                .setContentText(StringDecoder.decode("", "") + getResources().getString(StringIds.connecting))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setWhen(new Date().getTime())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        addNotificationActions(notificationBuilder);
        applyNotificationFlags(notificationBuilder);
        setNotificationDefaults(notificationBuilder);

        Notification notification = notificationBuilder.build();

        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
        startForeground(notificationId, notification);
    }

    public final void addNotificationActions(NotificationCompat.Builder builder) {
        int pendingIntentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;

        PendingIntent reconnectAction = PendingIntent.getService(this, 0, new Intent(this, PrideVexService.class).setAction(ACTION_RECONNECT), pendingIntentFlag);
        PendingIntent stopAction = PendingIntent.getService(this, 0, new Intent(this, PrideVexService.class).setAction(ACTION_STOP), pendingIntentFlag);

        builder.addAction(DrawableIds.iconConnected, StringDecoder.decode("", ""), reconnectAction);
        builder.addAction(DrawableIds.iconDisconnected, StringDecoder.decode("", ""), stopAction);
    }

    public final void applyNotificationFlags(NotificationCompat.Builder builder) {
        try {
            Method intMethod = builder.getClass().getMethod(StringDecoder.decode("", ""), int.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intMethod.invoke(builder, 2);
            }

            Method booleanMethod = builder.getClass().getMethod(StringDecoder.decode("", ""), boolean.class);
            booleanMethod.invoke(builder, true);
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException |
                 IllegalAccessException ignored) {
        }
    }

    public final void setNotificationDefaults(NotificationCompat.Builder builder) {
        builder.setCategory(StringDecoder.decode("", ""));
        builder.setLocalOnly(true);
    }

    public final String getNotificationText() {
        return vpnType.equals(StringDecoder.decode("", "")) ? settings.getLastStatus() + StringDecoder.decode("", "") + settings.getDnsHost() : settings.getLastStatus() + StringDecoder.decode("", "") + settings.getDnsHost();
    }

    public void startTunnel(boolean startService) {
        try {
            Intent intent = new Intent(getApplicationContext(), VPNTunnelService.class);

            if (startService) {
                intent.setAction(StringDecoder.decode("", ""));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(getApplicationContext(), intent);
                } else {
                    startService(intent);
                }
            } else {
                intent.setAction(StringDecoder.decode("", ""));
                startService(intent);
            }
        } catch (Exception e) {
            showStatus(StringDecoder.decode("", ""));
        }
    }

    public void showStatus(String message) {
        String dnsHost = settings.getValue(PrefKeys.DNS_HOST);
        String publicIp = settings.getValue(PrefKeys.PUBLIC_IP);

        if (message.contains(StringDecoder.decode("", "")) && message.contains(dnsHost) && message.contains(publicIp))
            return;

        Logger.log(message.trim());
    }

    @Override
    public void onByteCountChanged(long totalUpload, long totalDownload, long speedUpload, long speedDownload) {
        if (trafficStatsEnabled) {
            String uploadTotal = VpnSettings.formatTrafficSize(totalUpload, false);
            String uploadSpeed = VpnSettings.formatTrafficSize(speedUpload, true);
            String downloadTotal = VpnSettings.formatTrafficSize(totalDownload, false);
            String downloadSpeed = VpnSettings.formatTrafficSize(speedDownload, true);

            updateNotification(String.format(getResources().getString(StringIds.trafficFormat, uploadTotal, uploadSpeed, downloadTotal, downloadSpeed)), ConnectionLevel.CONNECTED);
        }
    }

    public final void updateNotification(String statusText, ConnectionLevel state) {
        int icon = getIcon(state);

        if (notificationBuilder == null) {
            return;
        }

        if (state.equals(ConnectionLevel.CONNECTED)) {
            notificationBuilder.setTicker(getResources().getString(StringIds.connected));
        }

        notificationBuilder.setSmallIcon(icon);
        notificationBuilder.setContentTitle(getNotificationText());
        notificationBuilder.setContentText(trafficStatsEnabled ? statusText : StringDecoder.decode("", "") + statusText);

        final Notification notification = notificationBuilder.build();

        notificationManager.notify(notificationId, notification);
        startForeground(notificationId, notification);
    }

    public final int getIcon(ConnectionLevel state) {
        return state.equals(ConnectionLevel.CONNECTED) ? DrawableIds.iconConnected : DrawableIds.iconDisconnected;
    }

    @Override
    public void onStateChanged(String date, String state, int localizedState, ConnectionLevel level) {
        final String stateMessage = getString(Logger.getStateResId(Logger.getLastState()));
        trafficStatsEnabled = level.equals(ConnectionLevel.CONNECTED);
        updateNotification(stateMessage, level);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (settings.isBlocked()) return true;

        if (message.what == MSG_START_OPENVPN) {
            openVpnStarter.startOpenVPN();
            return false;
        }
        if (message.what == MSG_START_SSH) {
            startSshTunnel();
            return false;
        }
        if (message.what == MSG_START_V2RAY) {
            try {
                Utils.startV2RayService(this);
            } catch (Exception e) {
                stopVpnService();
            }
            return false;
        }
        if (message.what == MSG_START_WATCHDOG) {
            startV2RayWatchdog();
            return false;
        }
        if (message.what == MSG_START_TUNNEL_PROCESS) {
            startTunnelProcess();
            return false;
        }
        return true;
    }

    public interface OpenVpnStarter {
        void startOpenVPN();
    }
}
