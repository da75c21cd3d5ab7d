package unnamed;

/** Holds the app's hidden strings hidden: nothing is decoded, each call gives back its text as it stands. */
public final class StringDecoder {
    public static String decode(String text, String key) {
        return text;
    }
}
