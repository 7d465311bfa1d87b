/*
 * Prints a message under a fixed decoded tag only while the static enabled flag is true, replacing
 * a null message with a fixed decoded string.
 */
package com.vivo.mobilead.rom.util;

import app.core.codec.StringDecryptor;

public final class DebugLog {

    private static boolean enabled;

    public static void log(Object message) {
        if (!enabled) {
            return;
        }
        if (message == null) {
            message = StringDecryptor.decode(new byte[]{}, 96);
        }
        app.logging.LogPrinter.print(StringDecryptor.decode(new byte[]{}, 96), message.toString());
    }

}
