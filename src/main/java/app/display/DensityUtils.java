package app.display;

import android.content.Context;

/** Screen density conversions. */
public class DensityUtils {

    /** dp to pixels on this screen, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
