package app.pridevex.vpncore.ericavpn.core.vpnutils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** Process helpers for the tunnel executables. */
public class VpnUtils {
    /** Kills every process still running the binary (one left over from an earlier start, for instance). */
    public static void killProcess(File binary) {
        File[] processes = new File("/proc").listFiles();
        if (processes == null) return;
        String path = binary.getAbsolutePath();
        for (File process : processes) {
            try (BufferedReader reader = new BufferedReader(new FileReader(new File(process, "cmdline")))) {
                String cmdline = reader.readLine();
                if (cmdline != null && cmdline.startsWith(path + '\0')) {
                    android.os.Process.killProcess(Integer.parseInt(process.getName()));
                }
            } catch (Exception ignored) {
            }
        }
    }
}
