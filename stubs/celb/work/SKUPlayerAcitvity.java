package celb.work;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the game's player Activity (the game host; not part of this project): the running
 * one is kept in sInstance.
 */
public class SKUPlayerAcitvity extends Activity {
    public static Activity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }
}
