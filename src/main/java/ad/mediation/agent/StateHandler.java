package ad.mediation.agent;

import ad.common.AdConstants;
import ad.manager.AdInfo;

/** An ad network's reward video agent, as an ad adapter hands reward videos to it. */
public interface StateHandler {
    void onTimeout(AdConstants adData);

    void closeAd(AdInfo adInfo);

    void openAd(AdInfo adInfo);

    void loadAd(AdInfo adInfo);
}
