package unnamed;

/** The status listeners of {@link Logger} under the names some screens implement. */
public final class StatusEvents {

    public interface StateListener extends Logger.StateListener {
    }

    public interface ByteCountListener extends Logger.ByteCountListener {
    }
}
