package unnamed;

/** How far the VPN session has come; each level names the text the app shows for it. */
public enum ConnectionLevel {
    CONNECTED(StringIds.connected),
    DISCONNECTED(StringIds.disconnected),
    CONNECTING(StringIds.connecting),
    /**
     * WAITING shows the no-network text.
     */
    WAITING(StringIds.noNetwork);

    public final int resId;

    ConnectionLevel(int resId) {
        this.resId = resId;
    }

    /** The level named by a state; any other state is a step on the way, so CONNECTING. */
    public static ConnectionLevel of(String state) {
        for (ConnectionLevel level : values()) {
            if (level.name().equals(state)) {
                return level;
            }
        }
        return CONNECTING;
    }
}
