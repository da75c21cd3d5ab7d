package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;

import java.io.IOException;

public abstract class FontRequestLoader {

    public static Typeface fetchFontsSync(Context context, CancellationSignal cancellationSignal, FontInfo[] fontInfos) {
        return FontProviderFetcher.buildTypeface(context, cancellationSignal, fontInfos, 0);
    }

    public static FontFamilyResult fetchFontFamily(Context context, CancellationSignal cancellationSignal, FontRequest request) throws IOException {
        return FontFamilyFetcher.fetchFonts(context, request, cancellationSignal);
    }

    public static Typeface fetchFontAsync(final Context context, final FontRequest request, final int style, final boolean isBlockingFetch, final int timeout, final Handler mainThreadHandler, final FontRequestCallback fontRequestCallback) throws IOException {
        final FontResultHandler pendingReply = new FontResultHandler(fontRequestCallback, mainThreadHandler);

        if (isBlockingFetch) {
            return FontTypefaceLoader.requestFontSync(context, request, pendingReply, style, timeout);
        } else {
            return FontTypefaceLoader.requestFontAsync(context, request, style, null, pendingReply);
        }
    }

    public static abstract class FontRequestCallback {

        public FontRequestCallback() {
        }

        public abstract void onTypefaceRequestFailed(int reason);

        public abstract void onTypefaceRetrieved(Typeface typeface);
    }

    public static class FontInfo {
        public final Uri uri;
        public final int ttcIndex;
        public final int weight;
        public final boolean italic;
        public final int resultCode;

        public FontInfo(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            this.uri = (Uri) Preconditions.checkNotNull(uri);
            this.ttcIndex = ttcIndex;
            this.weight = weight;
            this.italic = italic;
            this.resultCode = resultCode;
        }

        public static FontInfo create(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            return new FontInfo(uri, ttcIndex, weight, italic, resultCode);
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public Uri getUri() {
            return this.uri;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }
    }

    public static class FontFamilyResult {

        public final int statusCode;
        public final FontInfo[] fonts;

        public FontFamilyResult(int statusCode, FontInfo[] fonts) {
            this.statusCode = statusCode;
            this.fonts = fonts;
        }

        public static FontFamilyResult create(int statusCode, FontInfo[] fonts) {
            return new FontFamilyResult(statusCode, fonts);
        }

        public FontInfo[] getFonts() {
            return this.fonts;
        }

        public int getStatusCode() {
            return this.statusCode;
        }
    }
}
