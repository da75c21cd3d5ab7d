package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class EmojiEditTextSupport {

    public final EditText editText;
    public final EmojiInputHelper helper;

    public EmojiEditTextSupport(EditText editText) {
        this.editText = editText;
        helper = new EmojiInputHelper(editText, false);
    }

    public KeyListener filterKeyListener(KeyListener keyListener) {
        return shouldFilter(keyListener) ? helper.getKeyListener(keyListener) : keyListener;
    }

    // Number key listeners are left as they are.
    public boolean shouldFilter(KeyListener keyListener) {
        return !(keyListener instanceof NumberKeyListener);
    }

    public void loadAttributes(AttributeSet attrs, int defStyle) {
        boolean emojiEnabled = true;
        Context context = editText.getContext();
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, StyleableAttrs.editText, defStyle, 0);
        try {
            if (typedArray.hasValue(StyleableAttrs.editText_emojiEnabled)) {
                emojiEnabled =
                        typedArray.getBoolean(StyleableAttrs.editText_emojiEnabled, true);
            }
        } finally {
            typedArray.recycle();
        }
        setEnabled(emojiEnabled);
    }

    public InputConnection onCreateInputConnection(final InputConnection ic, final EditorInfo outAttrs) {
        return helper.onCreateInputConnection(ic, outAttrs);
    }

    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }
}
