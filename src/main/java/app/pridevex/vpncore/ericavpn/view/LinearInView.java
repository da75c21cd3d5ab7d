package app.pridevex.vpncore.ericavpn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayDeque;

/** A line chart of the latest download rates, scaled to the highest one shown. */
public class LinearInView extends View {
    private static final int POINTS = 30;
    private final ArrayDeque<Float> values = new ArrayDeque<>();
    private final Path path = new Path();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinearInView(Context context) {
        this(context, null);
    }

    public LinearInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GREEN);
    }

    public void reset() {
        values.clear();
        invalidate();
    }

    public void addValue(float value) {
        if (values.size() == POINTS) {
            values.removeFirst();
        }
        values.addLast(value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = 1;
        for (float value : values) {
            max = Math.max(max, value);
        }
        path.reset();
        float step = getWidth() / (float) (POINTS - 1);
        int i = 0;
        for (float value : values) {
            float y = getHeight() - value / max * getHeight();
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
            i++;
        }
        canvas.drawPath(path, paint);
    }
}
