package com.yyxx.buin.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the game's main Activity (the host that loads this SDK layer; not part of this project).
 * It is the launcher: it does the game's part at start and shows an empty screen.
 */
public class MyMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
