package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for Umeng's game analytics module (com.umeng.umsdk:game), which no registry serves:
 * the game agent's start, the one member the project calls. The common Umeng SDK it sits on is
 * the real one.
 */
public class UMGameAgent {
    public static Context context;

    public static void init(Context context) {
        UMGameAgent.context = context.getApplicationContext();
    }
}
