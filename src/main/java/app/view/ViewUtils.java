package app.view;

import android.view.View;
import android.view.ViewGroup;

/** View helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Takes a view off its parent; null or a detached view is left alone. */
    public static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
