/*
 * Runs an SSH tunnel on its own thread using the trilead library, optionally through an HTTP or
 * extended proxy chosen by a connection mode, then authenticates and opens a local forwarder on
 * port 8053 plus a dynamic SOCKS forwarder. run retries startTunnel, which calls openConnection,
 * authenticate and startForwarding in that order, until it succeeds or stops; it then parks on
 * runLatch until interrupt releases it. The volatile flags are shared by the run thread, library
 * callbacks and short helper threads. connectionLost and reconnectLoop read these flags before
 * starting another attempt.
 */
package unnamed;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import app.pridevex.vpncore.ericavpn.core.PasswordCache;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.ConnectionMonitor;
import com.trilead.ssh2.DebugLogger;
import com.trilead.ssh2.DynamicPortForwarder;
import com.trilead.ssh2.HTTPProxyData;
import com.trilead.ssh2.InteractiveCallback;
import com.trilead.ssh2.KnownHosts;
import com.trilead.ssh2.LocalPortForwarder;
import com.trilead.ssh2.ServerHostKeyVerifier;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as its own connection monitor, keyboard-interactive callback, host key verifier and debug
 * logger, so the Connection calls back into this object.
 */
public class SshTunnel extends Thread implements ConnectionMonitor, InteractiveCallback, ServerHostKeyVerifier, DebugLogger, PrefKeys {
    // Authentication method names
    public static final String authPublicKey = StringDecoder.decode("", "");
    /**
     * Used both as the method name passed to isAuthMethodAvailable and as the substring searched
     * for in lowercased prompts by replyToChallenge.
     */
    public static final String authPassword = StringDecoder.decode("", "");

    /**
     * Static and starts at -1; openConnection increments it before each connect, and startTunnel
     * resets it once it reaches 1, e.g. -1 becomes 0 on the first connect and 1 on the second, so
     * the third startTunnel clears the log when network is up.
     */
    public static int connectCount = -1;

    // Shared Components
    public Connection connection;
    public DynamicPortForwarder dynamicForwarder;
    public LocalPortForwarder localForwarder;
    public final PrideVexService service;
    public final StopListener stopListener;
    public final VpnSettings settings;
    /**
     * Static prompt selector for getAuthPrompts; authenticate moves it 1 to 2 to 3 and back to 1
     * after each failed login.
     */
    public static int authAttempt = 1;
    /**
     * Volatile because interrupt, the run thread, reconnect threads and the library's
     * connectionLost callback all read or write these flags.
     */
    public volatile boolean stopRequested = false;
    public volatile boolean connecting = false;
    public volatile boolean reconnecting = false;
    public volatile boolean connected = false;
    public boolean proxyUsed = false;
    /**
     * Created by run; interrupt counts it down so a run that ended without a stop request can
     * return.
     */
    public CountDownLatch runLatch;
    public static final String TAG = SshTunnel.class.getSimpleName();
    /**
     * Set only by updateWorker when its settings check matches; interrupt stops and clears it.
     */
    public TunnelWorker worker;

    /**
     * Called when the tunnel gives up or should shut down: the attempt limit, interrupted sleeps
     * in run, some loss causes and each failed reconnect try.
     */
    public interface StopListener {
        void onStop();
    }

    // Constructor
    public SshTunnel(PrideVexService service, StopListener stopListener) {
        this.service = service;
        settings = VpnSettings.getInstance(service);
        this.stopListener = stopListener;
        // settings must be assigned before this, since updateWorker reads it; running it on a new
        // thread lets the constructor return at once.
        new Thread(this::updateWorker).start();
    }

    // Password Prompts - 4-stage array
    public final String[] getAuthPrompts() {
        // Chooses a two-string pair by authAttempt; replyToChallenge answers prompts with element
        // 1 of the pair.
        if (authAttempt == 1) {
            return new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        } else if (authAttempt == 2) {
            return new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        } else if (authAttempt == 3) {
            return new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        } else {
            return new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        }
    }

    /**
     * Cleared first so waitForStop's polling loop ends within one 2 s sleep.
     */
    @Override
    public void connectionLost(Throwable cause) {
        connected = false;
        // Does nothing while a connect, reconnect or requested stop is under way, so losses caused
        // by this class's own closing or retrying do not start another attempt.
        if (PrideVexService.isVpnActive() && !connecting && !stopRequested && !reconnecting) {
            service.startTunnel(false);

            if (cause != null) {
                // String.valueOf turns a null message into "null", so the contains checks below
                // never throw.
                String message = String.valueOf(cause.getMessage());
                if (message.contains(StringDecoder.decode("", "")) ||
                        message.contains(StringDecoder.decode("", ""))) {
                    // nothing to do for these
                } else if (message.contains(StringDecoder.decode("", ""))) {
                    stopListener.onStop();
                } else {
                    // Other causes close the connection and start reconnectLoop, each on its own
                    // thread.
                    restartWorker();
                }
            } else {
                // A loss without a cause stops the tunnel rather than reconnecting.
                stopListener.onStop();
            }
        }
    }

    // Reporting method
    public void reportStatus(String msg) {
        // Messages containing both configured hosts and a decoded marker are dropped; ones with a
        // second marker become a fixed status and stop the tunnel; all others are logged
        // unchanged.
        String serverHost = settings.getPreferenceValue(KEY_SERVER_HOST);
        String proxyHost = settings.getPreferenceValue(KEY_PROXY_HOST);
        if (msg.contains(serverHost) && msg.contains(proxyHost) && msg.contains(StringDecoder.decode("", ""))) {
        } else if (msg.contains(StringDecoder.decode("", ""))) {
            Logger.logStatus(StringDecoder.decode("", ""));
            stopListener.onStop();
        } else {
            Logger.logStatus(msg);
        }
    }

    /**
     * Reports a status, then for mode 1 or a matching custom message installs no proxy and returns
     * false; otherwise it installs a plain HTTP proxy from getHttpProxy and returns true, which
     * openConnection stores in proxyUsed.
     */
    public final boolean configureProxy(Connection conn, int connectionMode) {
        if (settings.getCustomMessage().equals(StringDecoder.decode("", ""))) {
            reportStatus(StringDecoder.decode("", ""));
        } else {
            reportStatus(StringDecoder.decode("", ""));
        }
        if (connectionMode == 1 || settings.getCustomMessage().equals(StringDecoder.decode("", ""))) {
            return false;
        }

        // Needs at least a host and a port part; a missing port raises
        // ArrayIndexOutOfBoundsException and a non-numeric one NumberFormatException, both
        // rethrown by openConnection.
        String[] gatewayParts = settings.getHttpProxy().split(StringDecoder.decode("", ""));
        conn.setProxyData(new HTTPProxyData(gatewayParts[0], Integer.parseInt(gatewayParts[1])));
        return true;
    }

    /**
     * Picks proxy data by mode: 2 and 5 point at the SSH server's own host and port, 3 and 6 at
     * the configured proxy host and port, 4 at the getHttpProxy gateway. It returns true only for
     * modes 3, 4 and 6; any mode above 6 installs nothing and returns false.
     */
    public final boolean configureProxyWithAuth(Connection conn, int connectionMode) {
        if (settings.getCustomMessage().equals(StringDecoder.decode("", ""))) {
            reportStatus(StringDecoder.decode("", ""));
        } else {
            reportStatus(StringDecoder.decode("", ""));
        }
        if (connectionMode == 1 || settings.getCustomMessage().equals(StringDecoder.decode("", ""))) {
            return false;
        }

        else if (connectionMode == 2) {
            String httpHost = settings.getPreferenceValue(KEY_SERVER_HOST);
            int httpPort = Integer.parseInt(settings.getPreferenceValue(KEY_SERVER_PORT));
            // The user stays null, and KEY_PROXY_OPTION goes in as the fifth ExtendedProxyData
            // argument only when non-empty, so an empty setting becomes null rather than "".
            String httpUser = null;
            String httpPassword = null;

            if (!settings.getPreferenceValue(KEY_PROXY_OPTION).isEmpty()) {
                httpPassword = settings.getPreferenceValue(KEY_PROXY_OPTION);
            }

            // The boolean argument is true here and in modes 5 and 6, false only in mode 3.
            conn.setProxyData(new ExtendedProxyData(httpHost, httpPort, httpUser, null, httpPassword, null, true, service));
            return false;
        }

        else if (connectionMode == 3) {
            String httpsHost = settings.getPreferenceValue(KEY_PROXY_HOST);
            int httpsPort = Integer.parseInt(settings.getPreferenceValue(KEY_PROXY_PORT));
            String httpsUser = null;
            String httpsPassword = null;

            if (!settings.getPreferenceValue(KEY_PROXY_OPTION).isEmpty()) {
                httpsPassword = settings.getPreferenceValue(KEY_PROXY_OPTION);
            }

            conn.setProxyData(new ExtendedProxyData(httpsHost, httpsPort, httpsUser, null, httpsPassword, null, false, service));
            return true;
        }

        else if (connectionMode == 4) {
            String httpProviderHost;
            int httpProviderPort;

            String[] gatewayParts = settings.getHttpProxy().split(StringDecoder.decode("", ""));
            httpProviderHost = gatewayParts[0];
            httpProviderPort = Integer.parseInt(gatewayParts[1]);
            conn.setProxyData(new HTTPProxyData(httpProviderHost, httpProviderPort));
            return true;
        }

        else if (connectionMode == 5) {
            String httpProviderPayloadHost = settings.getPreferenceValue(KEY_SERVER_HOST);
            int httpProviderPayloadPort = Integer.parseInt(settings.getPreferenceValue(KEY_SERVER_PORT));
            String httpProviderPayloadUser = null;
            String httpProviderPayloadPassword = null;
            String httpProviderPayload = null;

            // Modes 5 and 6 also pass KEY_PROXY_EXTRA_OPTION as the sixth argument, again null
            // when the setting is empty.
            if (!settings.getPreferenceValue(KEY_PROXY_EXTRA_OPTION).isEmpty()) {
                httpProviderPayload = settings.getPreferenceValue(KEY_PROXY_EXTRA_OPTION);
            }
            if (!settings.getPreferenceValue(KEY_PROXY_OPTION).isEmpty()) {
                httpProviderPayloadPassword = settings.getPreferenceValue(KEY_PROXY_OPTION);
            }

            conn.setProxyData(new ExtendedProxyData(httpProviderPayloadHost, httpProviderPayloadPort, httpProviderPayloadUser, null, httpProviderPayloadPassword, httpProviderPayload, true, service));
            return false;
        }

        else if (connectionMode == 6) {
            String httpsProviderPayloadHost = settings.getPreferenceValue(KEY_PROXY_HOST);
            int httpsProviderPayloadPort = Integer.parseInt(settings.getPreferenceValue(KEY_PROXY_PORT));
            String httpsProviderPayloadUser = null;
            String httpsProviderPayloadPassword = null;
            String httpsProviderPayload = null;

            if (!settings.getPreferenceValue(KEY_PROXY_EXTRA_OPTION).isEmpty()) {
                httpsProviderPayload = settings.getPreferenceValue(KEY_PROXY_EXTRA_OPTION);
            }
            if (!settings.getPreferenceValue(KEY_PROXY_OPTION).isEmpty()) {
                httpsProviderPayloadPassword = settings.getPreferenceValue(KEY_PROXY_OPTION);
            }

            conn.setProxyData(new ExtendedProxyData(httpsProviderPayloadHost, httpsProviderPayloadPort, httpsProviderPayloadUser, null, httpsProviderPayloadPassword, httpsProviderPayload, true, service));
            return true;
        }

        return false;
    }

    // Authentication method
    public void authenticate(String user, String password, String keyPath) throws IOException {
        // Requires openConnection to have set connected. Password login is tried first and returns
        // on success; any exception there falls through to public-key login.
        if (!connected) {
            throw new IOException();
        }

        Logger.updateState(StringDecoder.decode("", ""), service.getString(Strings.state_authenticating));
        try {
            if (connection.isAuthMethodAvailable(user, authPassword)) {
                reportStatus(StringDecoder.decode("", ""));
                if (connection.authenticateWithPassword(user, password)) {
                    reportStatus(StringDecoder.decode("", "") + service.getString(Strings.auth_success) + StringDecoder.decode("", ""));
                    return;
                }
            }
        } catch (IllegalStateException e) {
            StringDecoder.decode("", "");
        } catch (Exception e) {
            StringDecoder.decode("", "");
        }

        try {
            if (connection.isAuthMethodAvailable(user, authPublicKey) && keyPath != null && !keyPath.isEmpty()) {
                File key = new File(keyPath);
                if (key.exists()) {
                    // An empty password is passed to the key login as a null passphrase.
                    String keyPass = password.isEmpty() ? null : password;
                    Logger.log(StringDecoder.decode("", ""));
                    if (connection.authenticateWithPublicKey(user, key, keyPass)) {
                        reportStatus(StringDecoder.decode("", "") + service.getString(Strings.auth_success) + StringDecoder.decode("", ""));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            StringDecoder.decode("", "");
        }

        // Reached when both methods were unavailable, returned false or threw.
        if (!connection.isAuthenticationComplete()) {
            // Cycles 1, 2, 3: e.g. 3 % 3 + 1 = 1, so the next keyboard-interactive reply uses a
            // different prompt pair.
            authAttempt = (authAttempt % 3) + 1;
            reportStatus(StringDecoder.decode("", ""));
            // Throws only when a stop was requested; otherwise it asks the service to reconnect
            // and returns normally, so startTunnel continues to startForwarding.
            if (stopRequested) {
                Logger.updateState(StringDecoder.decode("", ""), service.getString(Strings.auth_failed));
                service.startService(new Intent(service, PrideVexService.class).setAction(StringDecoder.decode("", "")).putExtra(StringDecoder.decode("", ""), service.getResources().getString(Strings.auth_failed)));
                throw new IOException(StringDecoder.decode("", ""));
            } else {
                Logger.updateState(StringDecoder.decode("", ""), service.getResources().getString(Strings.state_reconnecting));
                service.startService(new Intent(service, PrideVexService.class).setAction(StringDecoder.decode("", "")));
            }
        }
    }

    // Closing method
    public void closeConnection() {
        // Forwarders close before the connection, and every field is null-checked, so this can run
        // before any connect.
        closeForwarders();

        if (connection != null) {
            connection.close();
        }
    }

    // Connection method
    public void openConnection(String host, int port, int connectionMode) throws Exception {
        // Only runs inside an attempt, where run or reconnectLoop has set connecting.
        if (!connecting) {
            throw new Exception();
        }
        try {
            // Host , Port
            connection = new Connection(host, port);

            // When this setting is on, sockets are opened by a lambda that sets TCP_NODELAY before
            // connecting with the given timeout.
            if (settings.isCompressionEnabled()) {
                connection.setProxyData((h, p, timeout) -> { Socket socket = new Socket(); socket.setTcpNoDelay(true); socket.connect(new InetSocketAddress(h, p), timeout); return socket; });
            }
            if (settings.isPromptEnabled()) {
                connection.setCompression(true);
            }

            // Set proxy data
            if (settings.getRetryDelay() == 3) {
                // A retry delay of 3 selects the mode-aware configureProxyWithAuth; any other
                // value uses configureProxy.
                proxyUsed = configureProxyWithAuth(connection, connectionMode);
            } else {
                proxyUsed = configureProxy(connection, connectionMode);
            }

            // Assemble connection
            connection.addConnectionMonitor(this);
            // Registering this object routes dropped connections to connectionLost; failures
            // reading the system default proxy below are ignored, since it is only reported.
            try {
                ConnectivityManager cm = (ConnectivityManager) service.getSystemService(StringDecoder.decode("", ""));
                ProxyInfo defaultProxy;
                defaultProxy = cm.getDefaultProxy();
                if (defaultProxy != null) {
                    reportStatus(StringDecoder.decode("", "") + String.format(StringDecoder.decode("", ""), defaultProxy.getHost(), defaultProxy.getPort()));
                }
            } catch (Exception e) {
            }

            // Connect to the host
            connectCount++;
            // connectCount was already increased, so failed connects count too.
            Logger.updateState(StringDecoder.decode("", ""), service.getString(Strings.state_connecting));
            reportStatus(service.getResources().getString(Strings.connect_notice_start));
            reportStatus(service.getString(Strings.state_connecting));
            reportStatus(service.getResources().getString(Strings.connect_notice_end));
            // Uses a 10 s connect timeout and a 20 s key-exchange timeout, with this object
            // verifying the host key.
            connection.connect(this, 10000, 20000);
            // Set only after connect returns; authenticate and createForwarders require it.
            connected = true;
        } catch (Exception e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            // String.valueOf gives "null" when the exception has no cause.
            String cause = String.valueOf(e.getCause());
            if (proxyUsed && cause.contains(StringDecoder.decode("", ""))) {
                reportStatus(StringDecoder.decode("", ""));
            } else {
                Logger.log(StringDecoder.decode("", "") + cause);
            }
            // Wrapped and rethrown so startTunnel's catch clears connected and schedules a
            // reconnect.
            throw new Exception(e);
        }
    }

    // Stop connection
    @Override
    public void interrupt() {
        // Besides interrupting the thread, marks a stop and clears every state flag, so later
        // connectionLost and reconnectLoop calls return early. It also releases run's latch and
        // stops the worker.
        super.interrupt();
        connectCount = 0;
        stopRequested = true;
        connecting = false;
        reconnecting = false;
        connected = false;
        // closeConnection runs on a separate thread, so interrupt returns without waiting for the
        // teardown.
        new Thread(this::closeConnection).start();
        if (runLatch != null) {
            runLatch.countDown();
        }
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    // Call when waiting for tunnel to exit
    public final void waitForStop() {
        // Runs on its own thread from startForwarding, polling connected every 2 s; it returns
        // once connectionLost or interrupt clears the flag or the thread is interrupted.
        Logger.updateState(StringDecoder.decode("", ""), service.getString(Strings.state_connected));
        service.startTunnel(true);
        while (connected) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /**
     * Retries startTunnel until it succeeds, the VPN goes inactive or a stop is requested. It
     * waits 5 s between checks without network and 3 s after a failed try, calling the stop
     * listener on each failure.
     */
    public final void reconnectLoop() {
        if (!PrideVexService.isVpnActive() || connecting || stopRequested || reconnecting) {
            return;
        }
        service.startTunnel(false);
        reconnecting = true;
        Logger.updateState(StringDecoder.decode("", ""), service.getString(Strings.state_reconnecting));
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            reconnecting = false;
            return;
        }
        while (PrideVexService.isVpnActive() && !stopRequested) {
            int delay;
            if (!NetworkUtil.isNetworkAvailable(service)) {
                Logger.updateState(StringDecoder.decode("", ""), service.getString(Strings.state_no_network));
                delay = 5;
            } else {
                // Setting connecting satisfies openConnection and makes connectionLost ignore
                // losses during this try.
                connecting = true;
                Logger.updateState(StringDecoder.decode("", ""), service.getString(Strings.state_reconnecting));
                try {
                    // A failure here also calls restartWorker, whose new reconnectLoop returns at
                    // once because reconnecting is still true.
                    startTunnel();
                    connecting = false;
                    reconnecting = false;
                    return;
                } catch (Exception e) {
                    stopListener.onStop();
                    connecting = false;
                    delay = 3;
                }
            }
            try {
                // delay is in seconds, e.g. 5 becomes 5000 ms.
                Thread.sleep(delay * 1000);
            } catch (InterruptedException e) {
                reconnecting = false;
                return;
            }
        }
        reconnecting = false;
    }

    // Build tunnel
    public void startTunnel() throws Exception {
        // Reads the server, credentials, key path, SOCKS port and mode from settings, then
        // connects, authenticates and forwards. A stored empty password falls back to
        // PasswordCache.
        if (connectCount >= 1) {
            connectCount = 0;
            if (NetworkUtil.isNetworkAvailable(service)) {
                Logger.reset();
            }
        }
        if (!PrideVexService.isVpnActive()) {
            return;
        }
        // Cleared before connecting; if a stop arrives during openConnection, the check after it
        // returns without authenticating.
        stopRequested = false;
        String host = settings.getPreferenceValue(KEY_SERVER_HOST);
        // The port parses run outside the try, so a blank or non-numeric port throws
        // NumberFormatException without calling restartWorker.
        int port = Integer.parseInt(settings.getPreferenceValue(KEY_SERVER_PORT));
        String user = settings.getPreferenceValue(KEY_USERNAME);
        String pass = settings.getPreferenceValue(KEY_PASSWORD);
        if (pass.isEmpty()) {
            pass = PasswordCache.getAuthPassword(null, false);
        }
        String keyPath = settings.getPendingState();
        int socksPort = Integer.parseInt(settings.getSocksPort());
        int connectionMode = settings.getConnectionMode();
        try {
            openConnection(host, port, connectionMode);
            if (stopRequested) {
                return;
            }
            try {
                authenticate(user, pass, keyPath);
            } catch (IOException e) {
                // Replaces authenticate's exception with one carrying a fixed message and no
                // cause.
                throw new IOException(StringDecoder.decode("", ""));
            }
            startForwarding(socksPort);
        } catch (Exception e) {
            connected = false;
            restartWorker();
            throw e;
        }
    }

    /**
     * Stops any existing worker when the custom message matches one decoded value. It then starts
     * a new TunnelWorker, whose stop callback forwards to stopListener, when a second check
     * matches.
     */
    public final void updateWorker() {
        if (settings.getCustomMessage().equals(StringDecoder.decode("", ""))) {
            if (worker != null) {
                worker.interrupt();
                worker = null;
            }
        }
        if (settings.getCustomMessage().equals(StringDecoder.decode("", ""))) {
            worker = new TunnelWorker(service, stopListener::onStop);
            worker.start();
        }
    }

    /**
     * Close and reconnect run on two unordered threads, so callers such as connectionLost are not
     * blocked by either.
     */
    public void restartWorker() {
        new Thread(this::closeConnection).start();
        new Thread(this::reconnectLoop).start();
    }

    /**
     * Only level 101 reaches the status log; 100, 102 and any other level are dropped.
     */
    public void onReceiveInfo(int level, String message) {
        switch (level) {
            case 100:
            default:
                break;
            case 101:
                Logger.logStatus(message);
                break;
            case 102:
                break;
        }
    }

    // Dynamic port forward method
    public void startForwarding(int socksPort) throws Exception {
        // Requires connected, builds both forwarders, then starts waitForStop on a new thread so
        // startTunnel can return while the tunnel stays up.
        if (!connected) {
            throw new Exception();
        }

        createForwarders(socksPort);

        new Thread(this::waitForStop).start();
    }

    // Port forwarders
    public final void createForwarders(int socksPort) throws Exception {
        // Requires an established connection; builds the local and SOCKS forwarders that
        // closeForwarders later releases.
        if (!connected) {
            throw new Exception();
        }

        String gatewayUrl = settings.getGatewayUrl().trim();
        String gatewayHost;
        int gatewayPort;
        // The gateway URL is split into a host and a port; a missing or non-numeric port is caught
        // below.
        String[] gateway = gatewayUrl.split(StringDecoder.decode("", ""));
        try {
            // Local port 8053 is fixed, and the SOCKS forwarder binds a decoded address on
            // socksPort; failing to bind either also lands in the catch.
            gatewayHost = gateway[0];
            gatewayPort = Integer.parseInt(gateway[1]);

            // Create our local port forwarder local 8053 --> gateway host and port
            localForwarder = connection.createLocalPortForwarder(8053, gatewayHost, gatewayPort);

            // Create the dynamic (SOCKS) port forward
            dynamicForwarder = connection.createDynamicPortForwarder(new InetSocketAddress(StringDecoder.decode("", ""), socksPort));

        } catch (Exception e) {
            // Only the cause is logged; the new Exception carries neither a message nor a cause.
            Logger.logError(StringDecoder.decode("", "") + e.getCause());
            throw new Exception();
        }
    }

    /**
     * Close errors are swallowed and both fields are nulled regardless, so a repeat call does
     * nothing.
     */
    public final void closeForwarders() {
        if (localForwarder != null) {
            try {
                localForwarder.close();
            } catch (Exception ignored) {
            }
            localForwarder = null;
        }
        if (dynamicForwarder != null) {
            try {
                dynamicForwarder.close();
            } catch (Exception ignored) {
            }
            dynamicForwarder = null;
        }
    }

    /**
     * Answers each prompt whose lowercased text contains authPassword with element 1 of
     * getAuthPrompts and leaves the rest null, e.g. two prompts where only the second matches give
     * {null, pass}.
     */
    @Override
    public String[] replyToChallenge(String name, String instruction, int numPrompts, String[] prompt, boolean[] echo) {
        String pass = getAuthPrompts()[1];
        String[] resp = new String[numPrompts];
        for (int i = 0; i < numPrompts; i++) {
            if (prompt[i].toLowerCase().contains(authPassword)) {
                resp[i] = pass;
            }
        }
        return resp;
    }

    /**
     * Thread entry point: polls every 5 s without network and, with network, waits 0.5 s and calls
     * startTunnel once. A thrown attempt schedules a close and retries after 0.5 s.
     */
    @Override
    public void run() {
        // Thread.run does nothing here, because this class was built without a Runnable.
        super.run();
        if (!PrideVexService.isVpnActive()) {
            stopListener.onStop();
            return;
        }
        // connecting stays true for the whole loop, satisfying openConnection and muting
        // connectionLost.
        connecting = true;
        runLatch = new CountDownLatch(1);
        int attempt = 0;
        while (!stopRequested) {
            try {
                if (NetworkUtil.isNetworkAvailable(service)) {
                    // attempt grows on every pass, including passes without network: after 50
                    // passes without network, the next pass with network stops instead of
                    // connecting.
                    if (attempt > 0 && attempt == 50) {
                        reportStatus(StringDecoder.decode("", ""));
                        stopListener.onStop();
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        stopListener.onStop();
                        break;
                    }
                    startTunnel();
                    break;
                }
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e2) {
                    stopListener.onStop();
                    break;
                }
            } catch (Exception e3) {
                // Closing runs on another thread so the retry pause starts at once.
                new Thread(this::closeConnection).start();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e4) {
                    stopListener.onStop();
                    break;
                }
            }
            attempt++;
        }
        connecting = false;
        // A stop requested during the loop skips the wait; otherwise the thread stays alive until
        // interrupt counts the latch down.
        if (!stopRequested) {
            try {
                // Wait until interrupt() releases the latch
                runLatch.await();
            } catch (InterruptedException e5) {
                // Restores the interrupt status, which await clears when it throws.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Reports the key's hex fingerprint and returns true for every key, with no known-hosts
     * lookup.
     */
    @Override
    public boolean verifyServerHostKey(String hostname, int port, String serverHostKeyAlgorithm,
                                       byte[] serverHostKey) {
        String fingerprint = KnownHosts.createHexFingerprint(serverHostKeyAlgorithm, serverHostKey);
        reportStatus(StringDecoder.decode("", "") + fingerprint);
        return true;
    }

    /**
     * Receives the library's debug output and logs class name and message through a decoded format
     * pattern.
     */
    @Override
    public void log(int level, String className, String message) {
        Logger.log(String.format(StringDecoder.decode("", ""), className, message));
    }
}
