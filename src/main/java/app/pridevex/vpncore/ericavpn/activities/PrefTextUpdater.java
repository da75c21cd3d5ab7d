package app.pridevex.vpncore.ericavpn.activities;

import android.widget.TextView;

import unnamed.StatusDialog;
import unnamed.StringDecoder;

public class PrefTextUpdater implements StatusDialog.Listener
{
    public final advanceSettings settings;
    public final TextView firstView;
    public final TextView secondView;

    public PrefTextUpdater(advanceSettings activity, TextView firstTextView, TextView secondTextView) {
        this.settings = activity;
        this.firstView = firstTextView;
        this.secondView = secondTextView;
    }

    @Override
    public void onShow() {
        String firstValue = this.settings.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        this.firstView.setText(StringDecoder.decode("", "") + firstValue);
        String secondValue = this.settings.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        this.secondView.setText(StringDecoder.decode("", "") + secondValue);
    }

    @Override
    public void onRefresh() {
        String firstValue = this.settings.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        this.firstView.setText(StringDecoder.decode("", "") + firstValue);
        String secondValue = this.settings.getPref().getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        this.secondView.setText(StringDecoder.decode("", "") + secondValue);
    }
}
