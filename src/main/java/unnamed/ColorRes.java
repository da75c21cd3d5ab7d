package unnamed;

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
}
