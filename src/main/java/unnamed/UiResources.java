package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public abstract class UiResources {

    public static ColorStateList loadColorStateList(Context context, int id) {
        return ColorLoader.load(context, id);
    }

    public static Drawable loadDrawable(Context context, int id) {
        DrawableLoader loader = DrawableLoader.getInstance();
        Drawable drawable = loader.load(context, id);
        return drawable;
    }
}
