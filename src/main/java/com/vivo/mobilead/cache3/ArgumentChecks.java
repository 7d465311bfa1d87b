/*
 * Throws a message-less NullPointerException at the first null; checkAllNotNull stops there and
 * checks none after it.
 */
package com.vivo.mobilead.cache3;

/** Null checks of the ad cache's arguments. */
public class ArgumentChecks {

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkAllNotNull(Object... values) {
        for (Object value : values) {
            checkNotNull(value);
        }
    }
}
