package ad.vivo.init;

import android.view.View;

import java.lang.ref.WeakReference;

/** Keeps the action view of the ad shown last (weakly, so a closed ad's view can go). */
public class AdViewFinder {
    private static WeakReference<View> endCardRef;

    public static void setEndCardRef(View view) {
        endCardRef = new WeakReference<>(view);
    }
}
