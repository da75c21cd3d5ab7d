package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.appcompat.R;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

public class EmojiEditTextSupport {

    public final EditText editText;
    public final EmojiEditTextHelper helper;

    public EmojiEditTextSupport(EditText editText) {
        this.editText = editText;
        helper = new EmojiEditTextHelper(editText, false);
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
                context.obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyle, 0);
        try {
            if (typedArray.hasValue(R.styleable.AppCompatTextView_emojiCompatEnabled)) {
                emojiEnabled =
                        typedArray.getBoolean(R.styleable.AppCompatTextView_emojiCompatEnabled, true);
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
