package celb.utils;

import android.util.Log;

/** Stand-in for the game's logger (the game host; not part of this project). */
public class MLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
