package com.vivo.mobilead.rom.util;

import app.core.codec.StringDecoder;

public final class DebugLog {

    private static boolean enabled;

    public static void log(Object message) {
        if (!enabled) {
            return;
        }
        if (message == null) {
            message = StringDecoder.decode(new byte[]{}, 96);
        }
        subtitleView.log.LogPrinter.print(StringDecoder.decode(new byte[]{}, 96), message.toString());
    }

}
