/*
 * Each non-null argument is closed in turn; an exception from one close is swallowed, so the later
 * ones still get closed.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/** Closes streams and cache snapshots without throwing. */
public class IoUtils {

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
