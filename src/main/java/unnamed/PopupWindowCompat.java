package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowCompat {

    public static void showAsDropDown(PopupWindow popupWindow, View anchor,
                                      int xoff, int yoff, int gravity) {
        popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    public static void setWindowLayoutTypeCompat(PopupWindow popupWindow,
                                                 int layoutType) {
        PopupWindowApi.setWindowLayoutType(popupWindow, layoutType);
    }

    public static void setOverlapAnchorCompat(PopupWindow popupWindow,
                                              boolean overlapAnchor) {
        PopupWindowApi.setOverlapAnchor(popupWindow, overlapAnchor);
    }

    public static abstract class PopupWindowApi {

        public static int getWindowLayoutType(PopupWindow popupWindow) {
            return popupWindow.getWindowLayoutType();
        }

        public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
            popupWindow.setWindowLayoutType(layoutType);
        }

        public static boolean getOverlapAnchor(PopupWindow popupWindow) {
            return popupWindow.getOverlapAnchor();
        }

        public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
            popupWindow.setOverlapAnchor(overlapAnchor);
        }
    }
}
