package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;

import com.vivo.ad.view.ClickableBaseView;

/** The interstitial ad's root: a clickable relative layout that records where it was touched (subclasses build the click info). */
public class AdInterstitialBaseView extends ClickableBaseView {
    public AdInterstitialBaseView(Context context) {
        super(context);
    }
}
