package ad.mediation.agent;

import ad.common.AdConstants;
import ad.manager.AdCallback;
import ad.manager.AdInfo;

/** An ad network's banner agent, as an ad adapter hands banner ads to it. */
public interface SessionHandler {
    void onTimeout(AdConstants adData);

    void closeAd(AdInfo adInfo);

    void openAd(AdInfo adInfo, AdCallback showParams);

    void loadAd(AdInfo adInfo);
}
