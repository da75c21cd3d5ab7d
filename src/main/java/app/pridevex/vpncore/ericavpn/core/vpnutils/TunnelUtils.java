package app.pridevex.vpncore.ericavpn.core.vpnutils;

/** Tunnel helpers: the rotation and random picks over the payload's host lists. */
public final class TunnelUtils {
    /** The next entry a rotating host list gives. */
    public static int rotateIndex;
    /** The seed of the random host picks. */
    public static long randomSeed;

    /** A new session starts the rotation at its first entry and the random picks afresh. */
    public static void restartRotateAndRandom() {
        rotateIndex = 0;
        randomSeed = System.nanoTime();
    }
}
