package app.pridevex.vpncore.ericavpn.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The auth passwords typed for a profile, kept in memory only (never stored). */
public class PasswordCache {
    private static final Map<UUID, String> authPasswords = new HashMap<>();

    /** The password cached for that profile, or null; resetPw forgets it once read. */
    public static synchronized String getAuthPassword(UUID uuid, boolean resetPw) {
        return resetPw ? authPasswords.remove(uuid) : authPasswords.get(uuid);
    }
}
