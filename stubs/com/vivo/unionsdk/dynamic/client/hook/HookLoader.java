package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Stand-in for the SDK's hook library loader (outside code named by an init parameter): no hook library
 * is here, so it loads nothing and runs the follow-up task at once.
 */
public class HookLoader {
    public static void load(Context context, String path, SafetyTask onLoaded) {
        onLoaded.run();
    }
}
