package celb.work;

import java.util.ArrayList;
import java.util.List;

import celb.utils.MLog;
import gameapi.GameApi;
import gameapi.ad.AdType;

/**
 * Stand-in for the game's ad manager (the game host; not part of this project). The game shows its
 * ad positions through the SDK layer's GameApi: the reward position ("dj_mfzs") plays a video when
 * GameApi reports one ready and hands the result to GameApi's reward listener; any other position
 * is asked of the SDK layer through the game's static bridge, com.sdk.SdkBridge.
 */
public class AdManager {
    private static final String VIDEO_POS = "dj_mfzs";
    private static AdManager instance;
    private final Adpos defaultSku = new Adpos();
    /** Positions the game asked to show, in order. */
    public final List<String> shownPositions = new ArrayList<>();

    public static synchronized AdManager instance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean isVideoReady(String pos) {
        return VIDEO_POS.equals(pos) && GameApi.isAdTypeReady(AdType.Video);
    }

    public void showPosAds(String pos, String source) {
        MLog.info("AdManager", "showPosAds " + pos + " from " + source);
        shownPositions.add(pos);
        if (VIDEO_POS.equals(pos)) {
            if (isVideoReady(pos)) {
                GameApi.showAd(AdType.Video);
            } else {
                GameApi.notifyRewardFailed("no video ad ready");
            }
        } else {
            com.sdk.SdkBridge.showAdDelayed(pos);
        }
    }

    public Adpos getDefaultSKU() {
        return defaultSku;
    }
}
