package unnamed;

import app.pridevex.vpncore.ericavpn.R;

/** The themes and window animations the code applies. */
public final class AnimRes {
    public static int dark = R.style.DialogDark;
    public static int darkAlt = R.style.DialogDarkAlt;
    public static int dialog_animation = R.style.DialogAnimationFade;
    public static int dialogAnimation = R.style.DialogAnimation;
    public static int dialogWindow = R.style.DialogWindow;
    public static int light = R.style.DialogLight;
    public static int lightAlt = R.style.DialogLightAlt;
    public static int theme_dark = R.style.ThemeDark;
    public static int theme_light = R.style.ThemeLight;
}
