package unnamed;

import android.content.Intent;

import app.pridevex.vpncore.ericavpn.core.vpnutils.CustomNativeLoader;
import app.pridevex.vpncore.ericavpn.core.vpnutils.StreamGobbler;
import app.pridevex.vpncore.ericavpn.core.vpnutils.VpnUtils;
import app.pridevex.vpncore.ericavpn.service.PrideVexService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class TunnelProcessThread extends Thread implements PrefKeys {

    public static final String logTag = StringDecoder.decode("", "");
    public static VpnSettings settings;

    public final PrideVexService service;

    public Process process;
    public File binaryFile;

    public final StopListener stopListener;

    public TunnelProcessThread(PrideVexService service, StopListener stopListener) {
        this.service = service;
        settings = VpnSettings.getInstance(service);
        this.stopListener = Objects.requireNonNull(stopListener);
    }

    public interface StopListener {
        void onStop();
    }

    public void logMessage(String log) {
        if (NetworkUtil.isAvailable(service) && Logger.isEnabled())
            Logger.log(log);
    }

    private void handleOutputLine(String line) {
        if (line.contains(StringDecoder.decode("", ""))) {
            Logger.updateStatus(StringDecoder.decode("", ""), service.getResources().getString(StringIds.statusConnected));
            String target = line.split(StringDecoder.decode("", ""))[1];
            // hide the configured host value before it reaches the log
            String host = settings.getPreferenceValue(HOST_KEY);
            String maskedHost = Codec.mask(host);
            logMessage(target.replace(host, maskedHost)
                    .replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    .replace(StringDecoder.decode("", ""), "")
                    .replace(StringDecoder.decode("", ""), " "));

            logMessage(String.format(StringDecoder.decode("", ""), settings.getCustomMessage(), service.getResources().getString(StringIds.statusConnected)));
            service.startTunnel(true);
        } else if (line.toLowerCase().contains(StringDecoder.decode("", ""))) {
            logMessage(StringDecoder.decode("", ""));

            service.startService(new Intent(service, PrideVexService.class)
                    .setAction(StringDecoder.decode("", ""))
                    .putExtra(StringDecoder.decode("", ""), service.getResources().getString(StringIds.serviceMessage)));
        } else if (line.toLowerCase().contains(StringDecoder.decode("", ""))) {
            Logger.reset();
            logMessage(settings.getCustomMessage() + StringDecoder.decode("", ""));
            stopListener.onStop();
            interrupt();
        } else if (line.contains(StringDecoder.decode("", ""))) {
            Logger.reset();
            logMessage(StringDecoder.decode("", ""));
            stopListener.onStop();
            interrupt();
        }
    }


    public static InetAddress resolveAddress(String host) throws UnknownHostException {
        InetAddress address = parseIpv4(host);
        return (address != null) ? address : InetAddress.getByName(host);
    }

    public String resolveHost(String host) {
        try {
            InetAddress address = resolveAddress(host);
            if (address instanceof Inet6Address) {
                for (InetAddress addr : InetAddress.getAllByName(host)) {
                    if (addr instanceof Inet4Address) {
                        address = addr;
                        break;
                    }
                }
            }
            return address.getHostAddress();
        } catch (UnknownHostException e) {
            return host;
        }
    }

    public static InetAddress parseIpv4(String host) throws UnknownHostException {
        if (host == null) return null;

        String[] parts = splitOn(host, '.');
        if (parts.length != 4) return null;

        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (parts[i].isEmpty() || parts[i].length() > 3) {
                return null;
            }
            int value = 0;
            for (int j = 0; j < parts[i].length(); j++) {
                char c = parts[i].charAt(j);
                if (c >= '0' && c <= '9') {
                    value = value * 10 + (c - '0');
                } else {
                    return null;
                }
            }
            if (value > 255) {
                return null;
            }
            bytes[i] = (byte) value;
        }
        return InetAddress.getByAddress(host, bytes);
    }

    public static String[] splitOn(String text, char separator) {
        int count = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator) {
                count++;
            }
        }
        String[] result = new String[count];
        int start = 0;
        for (int i = 0; i < count; i++, start++) {
            if (start >= text.length()) {
                result[i] = "";
            } else {
                int end = text.indexOf(separator, start);
                if (end == -1) end = text.length();
                result[i] = text.substring(start, end);
                start = end;
            }
        }
        return result;
    }


    public final File writeConfigFile(File dir, String config) throws IOException {
        File configFile = new File(dir, StringDecoder.decode("", ""));
        if (configFile.exists()) {
            configFile.delete();
        }
        writeFile(configFile, config);

        File cachedIp = new File(dir, StringDecoder.decode("", ""));
        if (!cachedIp.exists()) {
            try {
                cachedIp.createNewFile();
            } catch (Exception ignored) {
            }
        }
        return configFile;
    }

    @Override
    public void interrupt() {
        try {
            if (process != null) {
                process.destroy();
                process = null;
            }
        } catch (Exception ignored) {
        }

        try {
            if (binaryFile != null) {
                VpnUtils.killProcess(binaryFile);
                binaryFile = null;
            }
        } catch (Exception ignored) {
        }

        super.interrupt();
    }

    @Override
    public void run() {
        try {
            StringBuilder command = new StringBuilder();
            String nativeLibDir = service.getApplicationInfo().nativeLibraryDir;

            if (nativeLibDir == null) return;

            binaryFile = new File(nativeLibDir, StringDecoder.decode("", ""));
            CustomNativeLoader.setExecutable(binaryFile);

            if (!binaryFile.exists()) return;



            String configJson = settings.parseServerConfig();
            JSONObject jsonObject = new JSONObject(configJson);
            String[] hostParts = jsonObject.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""));
            String hostIp = hostParts[0].replace(StringDecoder.decode("", ""), settings.getPreferenceValue(HOST_KEY));
            String resolved = resolveHost(hostIp);
            jsonObject.put(
                    StringDecoder.decode("", ""),
                    resolved + StringDecoder.decode("", "") + jsonObject.getString(StringDecoder.decode("", "")).split(StringDecoder.decode("", ""))[1]
            );
            configJson = jsonObject.toString();
            settings.setRemoteHost(Codec.encode(resolved));

            File configFile = writeConfigFile(service.getFilesDir(), configJson);

            command.append(binaryFile.getCanonicalPath())
                    .append(StringDecoder.decode("", "") + configFile.getPath() + StringDecoder.decode("", ""));

            String cmd = command.toString().trim();
            if (cmd.isEmpty()) {
                stopListener.onStop();
                interrupt();
                return;
            }

            Process process = this.process = Runtime.getRuntime().exec(cmd);
            if (process != null) {
                Logger.updateStatus(StringDecoder.decode("", ""), service.getResources().getString(StringIds.statusStarted));

                StreamGobbler.OnLineListener lineListener = this::handleOutputLine;
                Thread outputGobbler = new StreamGobbler(process.getInputStream(), lineListener);
                Thread errorGobbler = new StreamGobbler(process.getErrorStream(), lineListener);
                outputGobbler.start();
                errorGobbler.start();
                process.waitFor();
            }
        } catch (IOException e) {
            stopListener.onStop();
        } catch (InterruptedException ignored) {
        } catch (JSONException e) {
            e.printStackTrace();
            stopListener.onStop();
        }
    }

    public static void writeFile(File file, String content) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
        }
        try (Writer writer = new FileWriter(file, false)) {
            writer.write(content);
        }
    }

}
