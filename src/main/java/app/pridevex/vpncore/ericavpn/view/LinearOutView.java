package app.pridevex.vpncore.ericavpn.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** The line chart of the latest upload rates. */
public class LinearOutView extends LinearInView {
    public LinearOutView(Context context) {
        this(context, null);
    }

    public LinearOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }
}
