/*
 * Loads one vendor reward video per AdInfo id and keeps it in videoAds from load until it fails or
 * finishes; showRewardVideo plays it in the host's activity. A single playing flag, shared by
 * every id, is set on show and cleared on failure or finish. It decides whether an SDK failure
 * counts as a show error that also closes the ad or only as a load error, and whether
 * removeCachedAd may drop an entry.
 */
package ad.floaticon;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.core.SdkManager;

/** The vendor reward video per AdInfo id: loads it, plays it in the host's activity, ends it. */
public class RewardAdController {
    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    private boolean playing;

    public void loadRewardAd(final AdInfo adInfo) {
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(SdkManager.instance().getTopActivity(),
                new AdParams.Builder(adInfo.getPlacementId()).build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                adInfo.onReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                videoAds.remove(adInfo.getAdId());
                // A failure after showAd is a show error, so the ad is also closed; before it,
                // only a load error is reported.
                if (playing) {
                    playing = false;
                    adInfo.notifyShowError("" + error.getCode(), error.getMsg());
                    adInfo.notifyClosed();
                } else {
                    adInfo.notifyLoadError("" + error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onAdShow() {
                adInfo.handleShow();
            }

            @Override
            public void onAdClick() {
                adInfo.notifyClick();
            }

            @Override
            public void onAdClose() {
                finishAd(adInfo);
            }

            @Override
            public void onRewardVerify() {
                // The reward is reported as an event named reward under the ad's placement.
                adInfo.reportEvent("reward", adInfo.getPlacementId(), "", "");
            }
        });
        videoAds.put(adInfo.getAdId(), videoAd);
        videoAd.loadAd();
    }

    public void showRewardVideo(AdInfo adInfo, AdViewHost adViewHost) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(adInfo.getAdId());
        // showAd needs an activity, so a missing host or activity is reported like a missing
        // video.
        if (videoAd == null || adViewHost == null || adViewHost.getActivity() == null) {
            adInfo.reportMissing("showRewardVideo", "no video or host", "", "");
            return;
        }
        playing = true;
        videoAd.showAd(adViewHost.getActivity());
    }

    public void finishAd(AdInfo adInfo) {
        playing = false;
        videoAds.remove(adInfo.getAdId());
        adInfo.notifyClosed();
    }

    public void removeCachedAd(AdInfo adInfo) {
        // During any playback no entry is dropped, since the flag is not per id.
        if (!playing) {
            videoAds.remove(adInfo.getAdId());
        }
    }

    /** Whether a video plays: the back key is then the video's. */
    public boolean isSupported() {
        return playing;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
