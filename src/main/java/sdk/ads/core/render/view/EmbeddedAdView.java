package sdk.ads.core.render.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.view.AdBaseView;
import ads.splash.view.SplashAdView2;

/** A native ad embedded in the game's own layout: the splash's picture and strip, as tall as they need. */
public class EmbeddedAdView extends SplashAdView2 {
    public EmbeddedAdView(Context context, AdBaseView data) {
        super(context, data);
    }

    @Override
    public FrameLayout.LayoutParams getContentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
