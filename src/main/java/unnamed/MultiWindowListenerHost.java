package unnamed;

public interface MultiWindowListenerHost {
    void addOnMultiWindowModeChangedListener(MultiWindowModeListener multiWindowModeListener);

    void removeOnMultiWindowModeChangedListener(MultiWindowModeListener multiWindowModeListener);
}
