package app.sdk.ads.splash.base;

import android.content.Context;

import ad.view.AdBaseView;
import ad.view.banner.BannerAdView;

/** The native-ad view base under the name the banner view uses. */
public abstract class BaseBannerView extends BannerAdView {
    public BaseBannerView(Context context, AdBaseView data) {
        super(context, data);
    }
}
