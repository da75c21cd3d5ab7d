package unnamed;

/** Holds the VPN session of the app. */
public final class SessionManager {

    /** A session: its traffic counting. */
    public static final class Session {
        /** Starts the session's traffic counting afresh. */
        public void reset() {
            Logger.reset();
        }
    }

    private static final SessionManager INSTANCE = new SessionManager();
    private final Session session = new Session();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return session;
    }
}
