/*
 * Gathers the layout resource ids that the screens inflate into static fields, under the names the
 * code uses. The fields are not final, so any of them can be reassigned at run time.
 */
package unnamed;

import app.pridevex.vpncore.ericavpn.R;

/** The layouts the code inflates. */
public final class LayoutIds {
    public static int activity_config_list = R.layout.activity_config_list;
    public static int activity_login = R.layout.activity_login;
    public static int activity_splash = R.layout.activity_splash;
    public static int activityAppManager = R.layout.activity_app_manager;
    public static int activityWifiTethering = R.layout.activity_wifi_tethering;
    public static int c = R.layout.c;
    public static int customDialog = R.layout.custom_dialog;
    public static int dialog_common = R.layout.dialog_common;
    public static int dialog_info = R.layout.dialog_info;
    /**
     * Points to dialog_info_page, a different layout from the dialog_info used by the field just
     * above, despite the similar name.
     */
    public static int dialogInfo = R.layout.dialog_info_page;
    public static int dialogLayout = R.layout.dialog_layout;
    public static int exitDialog = R.layout.exit_dialog;
    public static int item_config = R.layout.item_config;
    public static int itemApp = R.layout.item_app;
    public static int MAIN = R.layout.main;
    public static int profileDialog = R.layout.profile_dialog;
    public static int proxyDialog = R.layout.proxy_dialog;
    public static int WEB_ACTIVITY = R.layout.web_activity;
}
