package ad.mediation.agent;

import ad.common.AdConstants;
import ad.manager.AdInfo;

/** An ad network's native (message) agent, as an ad adapter hands its native ad kinds to it. */
public interface LifecycleHandler {
    void onTimeout(AdConstants adData);

    void loadMessageAd(AdInfo adInfo);

    void loadInlineAd(AdInfo adInfo);

    void loadCardAd(AdInfo adInfo);

    void loadFeedAd(AdInfo adInfo);

    void loadStreamAd(AdInfo adInfo);
}
