/*
 * Stacks one SplashAdView2 per item ad that is parsed from the JSON, each given an equal share of
 * the height. show puts this layout into the host and then has each item load its picture. close
 * closes every item, detaches the layout and tells the close listener once.
 */
package ads.splash.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.common.AdConstants;
import ad.manager.AdInfo;
import ad.manager.AdManager3;
import ad.manager.AdViewHost;
import ad.view.AdBaseView;
import ad.view.banner.CloseListener;
import ad.view.banner.Presentable;

/**
 * The splash of two ads (the item ads of one config entry, as JSON): each ad's native view takes
 * half of the screen; closing the splash closes both.
 */
public class SplashAdView extends LinearLayout implements Presentable {
    private final List<SplashAdView2> items = new ArrayList<>();
    private CloseListener closeListener;

    public SplashAdView(Context context, String itemAdsJson) {
        super(context);
        setOrientation(VERTICAL);
        // A height of 0 with weight 1 shares the height equally: two ads get half each, and three
        // would get a third each.
        for (AdInfo info : AdManager3.getSharedInstance().parseAds(itemAdsJson)) {
            AdConstants material = AdManager3.getSharedInstance().getPluginFor(info);
            // Ads whose material is not an AdBaseView get no item, so there may be fewer items
            // than parsed ads.
            if (material instanceof AdBaseView) {
                SplashAdView2 item = new SplashAdView2(context, (AdBaseView) material);
                items.add(item);
                addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
    }

    @Override
    public void close() {
        for (SplashAdView2 item : items) {
            item.close();
        }
        items.clear();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        // The listener is cleared after it is called, so a second close does not report again.
        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
    }

    @Override
    public void show(AdViewHost host) {
        if (host != null) {
            host.addADView(this, null);
        }
        for (SplashAdView2 item : items) {
            // A null host means each item's showUrl only counts the show and adds nothing, because
            // the items already sit inside this layout.
            item.loadAd(null);
        }
    }

    @Override
    public void onClick() {
        // A click anywhere on the splash closes it and both ads.
        close();
    }

    @Override
    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }
}
