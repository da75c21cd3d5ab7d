package app.pridevex.vpncore.ericavpn.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.core.vpnutils.Tun2Socks;

import com.belvetec.ang.util.SpeedtestUtil;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import unnamed.Codec;
import unnamed.ConnectionLevel;
import unnamed.CoreManager;
import unnamed.DrawableIds;
import unnamed.Logger;
import unnamed.PrefKeys;
import unnamed.SshTunnel;
import unnamed.StringIds;
import unnamed.V2RayCore;
import unnamed.VpnSettings;
import unnamed.WatchdogThread;

/** The VPN service as the main screen starts it; every host it reaches is 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PrideVexServiceTest implements PrefKeys {
    private final Application app = RuntimeEnvironment.getApplication();
    private VpnSettings settings;
    private PrideVexService service;

    @Before
    public void setUp() throws Exception {
        // The Logger state is static; it is reset here and in tearDown so no state leaks between
        // tests.
        Logger.setState(ConnectionLevel.DISCONNECTED.name(), "");
        settings = VpnSettings.getInstance(app);
        int closedPort;
        // A port with nothing listening, so any connection to the stored server is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PrideVexApplication.getAppPrefs().edit().putString(KEY_SERVER_HOST, "127.0.0.1")
                .putString(KEY_SERVER_PORT, String.valueOf(closedPort)).commit();
        // connection mode 3: the tunnel process, which ends at once while no executable is there
        settings.setConnectionMode(3);
    }

    @After
    public void tearDown() {
        // isRunning is static; a running session is stopped so the next test starts from none.
        if (PrideVexService.isRunning) {
            service.stopVpnService();
        }
        Logger.setState(ConnectionLevel.DISCONNECTED.name(), "");
    }

    /** Starts the service with its start action, as the main screen does. */
    private void start() {
        service = Robolectric.buildService(PrideVexService.class).create().get();
        // onCreate asks for the notification manager by a hidden name (PrideVexService:127, ""), which
        // gives null and a NullPointerException in createForegroundNotification; the test hands it the
        // manager that name stands for.
        service.notificationManager = app.getSystemService(NotificationManager.class);
        // ACTION_START with start id 1, as the main screen sends it.
        service.onStartCommand(new Intent(app, PrideVexService.class).setAction(PrideVexService.ACTION_START), 0, 1);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 × 50 ms (10 s), idling the main looper between checks so posted work runs,
     * and fails if the condition never holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 200 && !(met = condition.getAsBoolean()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(met);
    }

    private String startedService() {
        // Each call takes the next started service off the queue; null when there is none.
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String notificationText() {
        return shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void startsInTheForegroundWithTheEngineTheSettingsChoose() {
        start();
        assertEquals(app.getString(StringIds.connecting), notificationText());
        assertTrue(PrideVexService.isVpnActive());
        assertTrue(settings.isConnectRequested());
        // The wake lock is asked for by a hidden service name too (PrideVexService:364): none is taken.
        assertNull(ShadowPowerManager.getLatestWakeLock());
        // Mode 3 runs only the tunnel process and mode 1 runs only the SSH tunnel.
        assertNotNull(service.tunnelProcess);
        assertNull(service.sshTunnel);
        service.stopVpnService();

        settings.setConnectionMode(1);
        start();
        assertNotNull(service.sshTunnel);
        assertNull(service.tunnelProcess);
    }

    @Test
    public void stopEndsTheSessionItsEngineAndTheTun() throws Exception {
        settings.setConnectionMode(1);
        start();
        SshTunnel ssh = service.sshTunnel;
        V2RayCore core = CoreManager.getInstance().getCore();
        // Started by hand so the stop has to end the core too.
        core.start(app);
        List<String> messages = new ArrayList<>();
        Logger.StateListener listener = (state, message, resId, level) -> messages.add(message);
        Logger.addStateListener(listener);

        service.stopVpnService();
        Logger.removeStateListener(listener);
        assertFalse(PrideVexService.isVpnActive());
        assertFalse(core.isRunning());
        // The stop starts VPNTunnelService to take the tun down.
        assertEquals(VPNTunnelService.class.getName(), startedService());
        assertEquals(app.getString(StringIds.disconnected), messages.get(messages.size() - 1));
        // The foreground stop and the SSH stop finish off the calling thread, so the test waits
        // for both.
        await(() -> shadowOf(service).isForegroundStopped() && ssh.stopRequested);
    }

    @Test
    public void notificationActionsAndReconnect() {
        start();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Action 0 is reconnect, action 1 is stop.
        Intent reconnect = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        Intent stop = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        assertEquals(PrideVexService.ACTION_RECONNECT, reconnect.getAction());
        assertEquals(PrideVexService.ACTION_STOP, stop.getAction());

        // The actions are hidden strings (PrideVexService:56-59), all "": the start action matches
        // first, so the stop button starts the session over instead of ending it.
        Thread engine = service.tunnelProcess;
        service.onStartCommand(stop, 0, 2);
        idle();
        assertTrue(PrideVexService.isVpnActive());
        // The session starts over with a new tunnel thread.
        assertNotSame(engine, service.tunnelProcess);

        // The reconnect (handleSelectedMode) leaves the protocol types named by hidden strings alone
        // (PrideVexService:227); the default type is "", so it only logs.
        engine = service.tunnelProcess;
        service.handleSelectedMode();
        idle();
        assertSame(engine, service.tunnelProcess);
        assertNull(startedService());
    }

    @Test
    public void trafficAndStateUpdateTheNotification() {
        start();
        // A state change redraws the notification at once: icon, ticker and text.
        Logger.setState(ConnectionLevel.CONNECTED.name(), "");
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(DrawableIds.iconConnected, notification.icon);
        assertEquals(app.getString(StringIds.connected), notification.tickerText.toString());
        assertEquals(app.getString(StringIds.connected), notificationText());

        // Below 1 KiB: the unit prefixes of VpnSettings.formatTrafficSize are hidden (VpnSettings:88-92).
        Logger.reset();
        Logger.updateTraffic(100, 60);
        // 100 and 60 bytes; each pair's second value is 8 times the first (100 → 800, 60 → 480).
        assertEquals(app.getString(StringIds.trafficFormat, "100", "800", "60", "480"), notificationText());
    }

    @Test
    public void timeLimitAndSessionCheck() {
        settings.setTrialFlag(true);
        start();
        // The 90 s limit of a time-limited session holds only while isLicenseValid(), which runs the
        // stored key through OpenVPNClient.formatDate with hidden patterns: never valid, so it runs on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        // Still active after 100 s of virtual time, past the 90 s limit.
        assertTrue(PrideVexService.isVpnActive());

        // The session check (sent 23 s after the start once a user token is stored) sends the device
        // hash, whose digest name is hidden (OpenVPNClient.hashHex): null, a NullPointerException on the
        // main thread before any request.
        PrideVexApplication.getAppPrefs().edit().putString(SERVER_URL, "http://127.0.0.1:1/")
                .putString(USER_TOKEN, "user").putString(VERSION, "1").commit();
        assertThrows(NullPointerException.class, service::connectClient);
    }

    @Test
    public void tunnelProcessRunsTheExecutableWithItsConfiguration() throws Exception {
        File lib = Files.createTempDirectory("lib").toFile();
        // Native libraries are looked up in this temp folder, so the executable is placed under
        // it.
        app.getApplicationInfo().nativeLibraryDir = lib.getPath();
        // The binary's name, the config file's name and the command's separators are hidden
        // (TunnelProcessThread:203, :158, :225): the command is the library folder's path followed by
        // the files folder's path, and the config is written over that (empty) folder. The stand-in
        // executable goes where the command points.
        String config = app.getFilesDir().getPath();
        File executable = new File(lib.getCanonicalPath() + config);
        executable.getParentFile().mkdirs();
        // Copied from stubs/native/tunnel, a path relative to the working directory.
        Files.copy(Paths.get("stubs/native/tunnel"), executable.toPath());
        executable.setExecutable(true);
        // The session id is Codec-encoded JSON that holds the server address and port.
        settings.setSessionId(Codec.encode("{\"\":\"127.0.0.1:7300\"}"));

        start();
        // its output line reports the tunnel up: the tun device is started
        await(() -> VPNTunnelService.class.getName().equals(startedService()));
        // the server address, resolved (split per character at the hidden separator: "1" = 0.0.0.1)
        assertEquals("{\"\":\"0.0.0.12\"}", new String(Files.readAllBytes(Paths.get(config))));
        Process process = service.tunnelProcess.process;
        service.stopVpnService();
        // After the stop the child process ends; the wait fails if it lives 10 s.
        await(() -> !process.isAlive());
    }

    @Test
    public void v2rayWatchdogRestartsTheCoreWhenItStops() throws Exception {
        start();
        // Starts the watchdog through the service's own handler message.
        service.handler.sendEmptyMessage(service.MSG_START_WATCHDOG);
        idle();
        V2RayCore core = CoreManager.getInstance().getCore();
        await(core::isRunning);
        WatchdogThread first = service.watchdogThread;
        core.stop();
        // The watchdog is a new thread object and the core runs again.
        await(() -> service.watchdogThread != first && core.isRunning());
    }

    @Test
    public void pingMonitorMeasuresConnectTimes() throws Exception {
        ServerSocket server = new ServerSocket(0);
        // A listening port gives a time of 0 or more.
        assertTrue(SpeedtestUtil.getPing("127.0.0.1:" + server.getLocalPort(), "2") >= 0);
        server.close();
        // The port is closed now, so the ping gives -1.
        assertEquals(-1, SpeedtestUtil.getPing("127.0.0.1:" + server.getLocalPort(), "1"));
        // the main screen's test once connected: no server stored (":") is no answer, and the read-out gets -1
        SpeedtestUtil.testConnection(app, true);
        // The read-out is the string "-1".
        await(() -> "-1".equals(VpnSettings.getInstance(app).getPing()));

        start();
        service.startPingTest();
        // The monitor's on-flag and its round count share one hidden key (""): reading the count finds
        // the flag, a Boolean (PrideVexService:528), and the thread ends in its first round, unpinged.
        service.pingThread.join(5000);
        assertFalse(service.pingThread.isAlive());
        // pingCount is 1: one round began before the thread ended.
        assertEquals(1, service.pingCount);
    }

    @Test
    public void vpnDeviceIsNotEstablishedHere() {
        VPNTunnelService vpn = Robolectric.buildService(VPNTunnelService.class,
                new Intent().setAction(VPNTunnelService.ACTION_CONNECT)).create().startCommand(0, 1).get();
        // No VPN device on the JVM: establish() gives none, as for an app the user has not allowed,
        // so the service stops without handing anything to tun2socks.
        assertTrue(shadowOf(vpn).isStoppedBySelf());
        // Tun2Socks got no tun device.
        assertNull(Tun2Socks.tun);
    }
}
