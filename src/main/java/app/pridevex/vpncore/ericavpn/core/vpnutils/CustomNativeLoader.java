package app.pridevex.vpncore.ericavpn.core.vpnutils;

import java.io.File;

/** Helpers for the executables shipped in the app's native library folder. */
public class CustomNativeLoader {
    /** Lets the app run the binary (an executable shipped as lib*.so). */
    public static void setExecutable(File binary) {
        binary.setExecutable(true, true);
    }
}
