package unnamed;

import android.app.Dialog;
import android.content.Context;

import app.pridevex.vpncore.ericavpn.R;

/** A small dialog over stored status values: its listener shows them when it opens and again on its refresh button. */
public class StatusDialog {
    public interface Listener {
        void onShow();

        void onRefresh();
    }

    private final Dialog dialog;
    private Listener listener;

    public StatusDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_status);
        dialog.setOnShowListener(d -> listener.onShow());
        dialog.findViewById(R.id.statusRefresh).setOnClickListener(v -> listener.onRefresh());
        dialog.findViewById(R.id.statusClose).setOnClickListener(v -> dialog.dismiss());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
