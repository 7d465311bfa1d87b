package ad.mediation.agent;

import ad.common.AdConstants;
import ad.manager.AdCallback;
import ad.manager.AdInfo;

/** An ad network's splash agent; it shows the splash once the network's init agent has started it. */
public abstract class NodeHandler {
    public Request2 initAgent;

    public abstract void onTimeout(AdConstants adData);

    public abstract void closeAd();

    public abstract void openAd(AdInfo adInfo, AdCallback showParams);

    public abstract void loadAd(AdInfo adInfo);

    public abstract void showSplash(String first, String second, String third, String fourth);
}
