// Stand-in for the ad SDK's vendored template engine (a renamed open template library, not served under
// these names): the engine's unit helpers.
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    /** dp to px with the device density. */
    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** A template value is an expression ("${...}") to be bound to data later. */
    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
