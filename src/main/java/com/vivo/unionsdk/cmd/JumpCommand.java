package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the service app to open one of its pages (by jump type) for the game. */
public class JumpCommand extends BaseCommand {
    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        putAll(params);
        put("jumpType", String.valueOf(jumpType));
        put("pkgName", activity.getPackageName());
    }
}
