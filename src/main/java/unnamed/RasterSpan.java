package unnamed;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiMetadata;

public abstract class RasterSpan extends ReplacementSpan {
    public final EmojiMetadata rasterizer;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public short advanceWidth = -1;
    public short pixelSize = -1;
    public float scale = 1.0f;

    public final EmojiMetadata getRasterizer() {
        return this.rasterizer;
    }

    public RasterSpan(EmojiMetadata rasterizer) {
        Preconditions.checkNotNull(rasterizer, "rasterizer cannot be null");
        this.rasterizer = rasterizer;
    }

    public final int getAdvanceWidth() {
        return this.advanceWidth;
    }

    @Override // android.text.style.ReplacementSpan
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        paint.getFontMetricsInt(this.fontMetrics);
        Paint.FontMetricsInt metrics = this.fontMetrics;
        this.scale = (Math.abs(metrics.descent - metrics.ascent) * 1.0f) / this.rasterizer.getHeight();
        this.pixelSize = (short) (this.rasterizer.getHeight() * this.scale);
        short width = (short) (this.rasterizer.getWidth() * this.scale);
        this.advanceWidth = width;
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt spanMetrics = this.fontMetrics;
            fontMetricsInt.ascent = spanMetrics.ascent;
            fontMetricsInt.descent = spanMetrics.descent;
            fontMetricsInt.top = spanMetrics.top;
            fontMetricsInt.bottom = spanMetrics.bottom;
        }
        return width;
    }
}
