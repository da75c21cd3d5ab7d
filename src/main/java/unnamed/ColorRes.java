package unnamed;

import app.pridevex.vpncore.ericavpn.R;

public abstract class ColorRes {
    public static int colorId1 = 2131099682;
    public static int colorId2 = 2131099689;
    public static int colorId3 = 2131099690;
    public static int colorId4 = 2131099700;
    public static int colorId5 = 2131099702;
    public static int colorId6 = 2131099703;
    public static int colorId7 = 2131099724;
    public static int colorId8 = 2131099727;
    public static int colorId9 = 2131099728;
    public static int colorId10 = 2131099731;
    public static int colorId11 = 2131099732;
    public static int colorId12 = 2131099790;
    public static int colorId13 = 2131099791;
    public static int colorId14 = 2131099811;
    public static int colorId15 = 2131099812;
    public static int colorId16 = 2131099814;
    public static int colorId17 = 2131099815;
    public static int alertIconDark = R.color.alertIconDark;
    public static int alertIconLight = R.color.alertIconLight;
    public static int background_dark = R.color.background_dark;
    public static int badgeDark = R.color.badgeDark;
    public static int badgeLight = R.color.badgeLight;
    public static int connected_color = R.color.connected_color;
    public static int connecting_color = R.color.connecting_color;
    public static int defaultHighlight = R.color.defaultHighlight;
    public static int disconnected_color = R.color.disconnected_color;
    public static int frame_dark = R.color.frame_dark;
    public static int frame_light = R.color.frame_light;
    public static int header_dark = R.color.header_dark;
    public static int header_light = R.color.header_light;
    public static int pingHigh = R.color.pingHigh;
    public static int pingLow = R.color.pingLow;
    public static int pingMedium = R.color.pingMedium;
    public static int splash_background = R.color.splash_background;
    public static int statusIconDark = R.color.statusIconDark;
    public static int statusIconLight = R.color.statusIconLight;
    public static int tab_text = R.color.tab_text;
    public static int trayIconDark = R.color.trayIconDark;
    public static int trayIconLight = R.color.trayIconLight;
    public static int waiting_color = R.color.waiting_color;
}
