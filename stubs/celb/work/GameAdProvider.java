package celb.work;

import android.app.Activity;
import android.app.Application;

import com.config.ConfigReader;
import com.sdk.SdkBridge;

import ad.manager.AdInfo;
import ad.manager.AdManager4;
import ad.manager.Loadable;
import ad.manager.ReportPayload;
import app.sdk.ad.manager.AdController;
import gameapi.GameApi;
import gameapi.ad.AdProvider;
import gameapi.ad.AdType;

/**
 * Stand-in for the game's ad provider (the game sets it in GameApi.adProvider; not part of this
 * project). It asks this SDK layer for ads through the game's static bridge, com.sdk.SdkBridge, under
 * the game's position names (the ad type's name in lower case), and at init hands the bridge the
 * game's ad source config, read from the host config (none here, so the bridge turns it down), and
 * its reward slot to the ad strategy controller.
 */
public class GameAdProvider implements AdProvider {
    /** The game's slot number of its reward videos. */
    public static final int REWARD_SLOT = 1;

    @Override
    public void init(Application application) {
        SdkBridge.initSdk();
        SdkBridge.checkPlacement(ConfigReader.getConfigValue("ad_source"));
        for (Loadable item : AdManager4.getShared().adItems) {
            if (item instanceof RewardSlot) {
                return;
            }
        }
        AdManager4.getShared().adItems.add(new RewardSlot());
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

    /** The game's reward slot: a video of the slot that was shown and then closed earns the reward. */
    static class RewardSlot implements Loadable {
        private boolean shown;

        @Override
        public Object getPlayer() {
            return REWARD_SLOT;
        }

        @Override
        public int getSlot() {
            return REWARD_SLOT;
        }

        @Override
        public void loadPlayer(AdInfo adInfo) {
            shown = true;
        }

        @Override
        public void close() {
            if (shown) {
                shown = false;
                GameApi.notifyRewardSuccess(GameApi.adSource);
            }
        }

        @Override
        public void show() {
        }

        @Override
        public void refresh() {
        }

        @Override
        public void notifyMessage(ReportPayload reportPayload) {
        }

        @Override
        public void notifyError(ReportPayload reportPayload) {
        }

        @Override
        public void start(AdInfo adInfo) {
        }

        @Override
        public void finish() {
        }
    }
}
