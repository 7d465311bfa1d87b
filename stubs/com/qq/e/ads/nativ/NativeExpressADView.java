package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the third-party ad network SDK's express ad view (com.qq.e, not served by any registry).
 * The network is absent, so the view has no content: render() reports a failed render to its ad's listener.
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;

    public NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        if (listener != null) {
            listener.onRenderFail(this);
        }
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Nothing to preload without the network. */
    public void preloadVideo() {
    }

    public void destroy() {
        removeAllViews();
    }
}
