package celb.work;

import android.app.Activity;
import android.app.Application;

import com.config.ConfigReader;
import com.sdk.SdkBridge;

import ad.manager.AdInfo;
import app.sdk.ad.manager.AdController;
import gameapi.ad.AdProvider;
import gameapi.ad.AdType;

/**
 * Stand-in for the game's ad provider (the game sets it in GameApi.adProvider; not part of this
 * project). It asks this SDK layer for ads through the game's static bridge, com.sdk.SdkBridge, under
 * the game's position names (the ad type's name in lower case), and at init hands the bridge the
 * game's ad source config, read from the host config (none here, so the bridge turns it down).
 */
public class GameAdProvider implements AdProvider {

    @Override
    public void init(Application application) {
        SdkBridge.initSdk();
        SdkBridge.checkPlacement(ConfigReader.getConfigValue("ad_source"));
    }

    /** Ready when the layer holds an ad of the position that is not closed. */
    @Override
    public boolean isReady(AdType adType) {
        for (AdInfo adInfo : AdController.getSharedInstance().findAds(position(adType))) {
            if (adInfo.getStatus() != AdInfo.STATUS_CLOSED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void refresh() {
        for (AdType adType : new AdType[]{AdType.Banner, AdType.Inter, AdType.Video, AdType.Native}) {
            load(adType);
        }
    }

    /** The layer follows the activity in front itself: nothing to hand over. */
    @Override
    public void attach(Activity activity, int adsCtr, boolean appHasOnlyOneActivity) {
    }

    @Override
    public void show(AdType adType) {
        SdkBridge.showAdDelayed(position(adType));
    }

    @Override
    public void load(AdType adType) {
        SdkBridge.loadAd(position(adType), false);
    }

    private static String position(AdType adType) {
        return adType.name().toLowerCase();
    }
}
