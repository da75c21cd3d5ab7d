package unnamed;

import app.pridevex.vpncore.ericavpn.R;

/** The view animations the code runs. */
public final class AnimationIds {
    public static int blink = R.anim.blink;
    public static int ROTATE = R.anim.rotate;
}
