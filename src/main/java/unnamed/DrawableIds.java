/*
 * Gathers drawable resource ids into static fields, so the screens refer to images through these
 * names instead of through R directly. Several fields use camelCase or upper-case names for
 * snake_case resources. The fields are not final, so any code can reassign an id at run time.
 */
package unnamed;

import app.pridevex.vpncore.ericavpn.R;

/** The images the code shows. */
public final class DrawableIds {
    public static int b = R.drawable.b;
    public static int bg_connect = R.drawable.bg_connect;
    public static int bg_menu_dark = R.drawable.bg_menu_dark;
    public static int bg_menu_light = R.drawable.bg_menu_light;
    public static int bg_selected = R.drawable.bg_selected;
    public static int bg_unselected = R.drawable.bg_unselected;
    public static int c = R.drawable.c;
    public static int card_dark = R.drawable.card_dark;
    public static int card_light = R.drawable.card_light;
    public static int circle_free = R.drawable.circle_free;
    public static int circle_gold = R.drawable.circle_gold;
    public static int circle_stop = R.drawable.circle_stop;
    public static int circle_vip = R.drawable.circle_vip;
    /**
     * The field name differs from the resource name only in case style; the same holds for the
     * other camelCase fields.
     */
    public static int connectBackground = R.drawable.connect_background;
    public static int DEFAULT_FAVICON = R.drawable.default_favicon;
    public static int defaultAppIcon = R.drawable.default_app_icon;
    public static int ic_notice = R.drawable.ic_notice;
    public static int iconConnected = R.drawable.icon_connected;
    public static int iconDisconnected = R.drawable.icon_disconnected;
    public static int itemBackground = R.drawable.item_background;
    public static int large_icon = R.drawable.large_icon;
    /**
     * Holds the same id as large_icon above, so both names show one image.
     */
    public static int largeIcon = R.drawable.large_icon;
    public static int nav_dark = R.drawable.nav_dark;
    public static int nav_light = R.drawable.nav_light;
    public static int navigationIconDark = R.drawable.navigation_icon_dark;
    public static int navigationIconLight = R.drawable.navigation_icon_light;
    public static int option_dark = R.drawable.option_dark;
    public static int option_light = R.drawable.option_light;
    public static int selectedBackground = R.drawable.selected_background;
    public static int server_image = R.drawable.server_image;
}
