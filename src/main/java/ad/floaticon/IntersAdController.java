/*
 * Loads one vendor interstitial per AdInfo id. It is tracked in loadingAds until the SDK answers
 * and in readyAds once onAdReady moves it there; a failure just drops the loading entry.
 * openPlaque shows only an ad found in readyAds, and closing, by the SDK or a caller, clears both
 * maps before reporting the close.
 */
package ad.floaticon;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.core.SdkManager;

/** The vendor interstitial ("plaque") ad per AdInfo id: loads it, shows it once ready, closes it. */
public class IntersAdController {
    private final SparseArray<UnifiedVivoInterstitialAd> readyAds = new SparseArray<>();
    private final SparseArray<UnifiedVivoInterstitialAd> loadingAds = new SparseArray<>();

    public void loadPlaque(final AdInfo adInfo) {
        // A one-element array lets the listener, created inside the constructor call, reach the ad
        // object; holder[0] is read only when a callback fires, after the assignment.
        final UnifiedVivoInterstitialAd[] holder = new UnifiedVivoInterstitialAd[1];
        holder[0] = new UnifiedVivoInterstitialAd(SdkManager.instance().getTopActivity(),
                new AdParams.Builder(adInfo.getPlacementId()).build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                loadingAds.remove(adInfo.getAdId());
                readyAds.put(adInfo.getAdId(), holder[0]);
                adInfo.onReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                loadingAds.remove(adInfo.getAdId());
                adInfo.notifyLoadError("" + error.getCode(), error.getMsg());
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
                closeAd(adInfo);
            }
        });
        loadingAds.put(adInfo.getAdId(), holder[0]);
        holder[0].loadAd();
    }

    public void openPlaque(AdInfo adInfo, AdViewHost adViewHost) {
        UnifiedVivoInterstitialAd ad = readyAds.get(adInfo.getAdId());
        if (ad == null) {
            adInfo.reportMissing("openPlaque", "no interstitial ready", "", "");
            return;
        }
        ad.showAd();
    }

    /**
     * Unlike removeTimeOutAd, this also reports the close, and does so even when no entry was
     * held.
     */
    public void closeAd(AdInfo adInfo) {
        removeTimeOutAd(adInfo);
        adInfo.notifyClosed();
    }

    public void removeTimeOutAd(AdInfo adInfo) {
        // Both maps are cleared because the ad may be in either stage when it times out.
        readyAds.remove(adInfo.getAdId());
        loadingAds.remove(adInfo.getAdId());
    }
}
