package unnamed;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.util.Consumer;

public interface MultiWindowListenerHost {
    void addOnMultiWindowModeChangedListener(Consumer<MultiWindowModeChangedInfo> multiWindowModeListener);

    void removeOnMultiWindowModeChangedListener(Consumer<MultiWindowModeChangedInfo> multiWindowModeListener);
}
