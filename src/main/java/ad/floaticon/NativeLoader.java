package ad.floaticon;

import ad.manager.AdInfo;
import ad.manager.AdManager3;
import ad.manager.AdViewHost;

/**
 * Native ads shown as a feed item or as the splash: loaded as the native ad manager loads them (their
 * material goes to the ad manager), opened by the ad manager in the host.
 */
public class NativeLoader extends NativeAdManager {

    public void loadMsg(AdInfo adInfo) {
        loadAD(adInfo);
    }

    public void openSplash(AdInfo adInfo, AdViewHost adViewHost) {
        AdManager3.getSharedInstance().tryOpenAd(adInfo, adViewHost);
    }
}
