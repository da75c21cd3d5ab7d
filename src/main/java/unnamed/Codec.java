/*
 * The helpers keep no state except the static context, which each new instance overwrites, so the
 * last one constructed wins. Text and key helpers are pure functions of their argument. Stream,
 * asset and URI readers turn IOException into UncheckedIOException. exportText reports a failure
 * as false, and readClipboard reports an empty clipboard as null, so callers must handle those
 * results rather than catch an exception.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Base64;

/**
 * The app's text coding (Base64 over UTF-8), key bytes for {@link CipherUtil}, and the text, clipboard
 * and file helpers. prepare/transform/preDecode/postDecode/unwrap/reorder/restore are steps of the
 * stored values' coding that nothing in the code pins down further: they pass the text on unchanged.
 */
public class Codec {
    /**
     * The field is shared by all instances and holds the context passed to the most recent
     * constructor call.
     */
    public static Context context;

    public Codec(Context context) {
        Codec.context = context;
    }

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        // Surrounding whitespace, such as a trailing newline, is trimmed before decoding. Text
        // that is not valid standard Base64 throws IllegalArgumentException from the decoder.
        return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
    }

    public static String decodeBody(String text) {
        return decode(text);
    }

    public static String decodeField(String text) {
        return decode(text);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toKey(String text) {
        return toBytes(text);
    }

    public static byte[] encodeKey(String text) {
        return toBytes(text);
    }

    /**
     * Unlike toBytes, toKey and encodeKey, which take the UTF-8 bytes of the text itself, this
     * method Base64-decodes its argument. "QUJD" gives the three bytes of "ABC".
     */
    public static byte[] decodeKey(String encoded) {
        return Base64.getDecoder().decode(encoded);
    }

    public static String sanitize(String text) {
        return text.trim();
    }

    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    /** Stars in place of each character, for values kept out of the log. */
    public static String mask(String text) {
        // The count follows String.length, which counts UTF-16 units: "abc" becomes "***", and a
        // character outside the BMP becomes two stars.
        return "*".repeat(text.length());
    }

    public static String prepare(String text) {
        return text;
    }

    public static String transform(String text) {
        return text;
    }

    public static String preDecode(String text) {
        return text;
    }

    public static String postDecode(String text) {
        return text;
    }

    public static String unwrap(String text) {
        return text;
    }

    public static String reorder(String text) {
        return text;
    }

    public static String restore(String text) {
        return text;
    }

    public static String readText(InputStream in) {
        // The stream is closed here even though the caller opened it, so it cannot be read again
        // afterwards.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // transferTo copies until end of stream, so the whole content is held in memory before
            // it is decoded as UTF-8.
            stream.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String readText(Context context, String asset) {
        try {
            return readText(context.getAssets().open(asset));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static InputStream openStream(Context context, Uri uri) {
        try {
            return context.getContentResolver().openInputStream(uri);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the text to log.txt in the app's external files folder; false when that fails. */
    public static boolean exportText(Context context, String text) {
        // FileOutputStream truncates, so each export replaces the previous log.txt instead of
        // appending to it.
        try (OutputStream out = new FileOutputStream(new File(context.getExternalFilesDir(null), "log.txt"))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readClipboard(Context context) {
        ClipData clip = context.getSystemService(ClipboardManager.class).getPrimaryClip();
        // Yields null when there is no clip or the clip has no items. coerceToText turns a URI or
        // intent item into text, so the result is never null once an item exists.
        return clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).coerceToText(context));
    }

    public static void copyToClipboard(Context context, String text) {
        // The clip gets an empty label; only its text matters to readClipboard.
        context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", text));
    }
}
