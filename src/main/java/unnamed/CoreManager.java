package unnamed;

/** Holds the one V2Ray core of the process. */
public class CoreManager {
    private static CoreManager instance;
    private final V2RayCore core = new V2RayCore();

    /**
     * The method is synchronized so threads racing on the first call share one instance.
     */
    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public V2RayCore getCore() {
        return core;
    }
}
