package ad.mediation.agent;

import ad.common.AdConstants;
import ad.manager.AdInfo;

/** An ad network's interstitial agent (and its variant), as an ad adapter hands interstitial ads to it. */
public interface EventListener {
    void onTimeout(AdConstants adData);

    void closeAd(AdInfo adInfo);

    void closeVariantAd(AdInfo adInfo);

    void openAd(AdInfo adInfo);

    void openVariantAd(AdInfo adInfo);

    void loadAd(AdInfo adInfo);

    void loadVariantAd(AdInfo adInfo);
}
