package celb.utils;

/** Stand-in for the game's constants (the game host; not part of this project). */
public class Constants {
    /** Cache key under which the game marks that an ad was just shown. */
    public static String Keys = "ads_shown_marker";
}
