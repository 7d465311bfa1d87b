package app.ads.core.bean;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/** Callbacks between a native ad's material and the host that renders it. */
public final class AdViewCallbacks {
    private AdViewCallbacks() {
    }

    /** The host has built the ad's view: register it (and its clickable views) with the vendor's response. */
    public interface RegisterListener {
        void onRegister(NativeAdViewHolder viewHolder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }
}
