package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.deviceinfo.PayReporter;

/**
 * Anti-addiction requests of the web page: reports the request (type, white-listed project) as an event.
 * The limits themselves are the account server's.
 */
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String type, boolean isWhiteProject) {
        PayReporter.reportEvent(context, "anti_addiction", type, String.valueOf(isWhiteProject));
    }
}
