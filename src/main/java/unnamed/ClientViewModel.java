package unnamed;

import androidx.lifecycle.ViewModel;

/** The main screen's view model; OpenVPNClientBase's factories make it. */
public class ClientViewModel extends ViewModel {
}
