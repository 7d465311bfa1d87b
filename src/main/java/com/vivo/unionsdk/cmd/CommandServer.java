package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.info.PluginCache;

/** What the SDK knows of a caller package: registered with the plugin cache = 2 (a sub-app), else 1 (the game). */
public class CommandServer {
    private static CommandServer instance;

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    public int getAppType(String pkg) {
        return PluginCache.getInstance().getInfoByName(pkg) != null ? 2 : 1;
    }
}
