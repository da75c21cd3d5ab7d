package unnamed;

public abstract class ResourceIds {
    public static int resButtonLabel = 2131820726;
    public static int resErrorText = 2131820842;
    public static int resHint = 2131820749;
    public static int resMessage = 2131820664;
    public static int resTitle = 2131820639;
}
