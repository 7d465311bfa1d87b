/*
 * Loads one vendor banner per AdInfo id and keeps two maps keyed by that id: the SDK ad object
 * from load until it fails or closes, and the view the SDK hands over once ready. openBanner can
 * only add a view after onAdReady has stored it. A close, whether from the SDK's callback or a
 * caller, destroys the SDK ad, detaches the view, drops both entries and then reports the close.
 */
package ad.floaticon;

import android.util.SparseArray;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.core.SdkManager;
import app.view.ViewUtils;

/** The vendor banner ad per AdInfo id: loads it, puts its view into the host, closes it. */
public class BannerAdController {
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdInfo adInfo) {
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(SdkManager.instance().getTopActivity(),
                new AdParams.Builder(adInfo.getPlacementId()).build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                // The view is kept here, not shown; openBanner later adds it to a host under the
                // ad's type.
                bannerViews.put(adInfo.getAdId(), view);
                adInfo.onReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // Only the SDK object is dropped, so a later closeBanner for this id returns early
                // and reports no close.
                bannerAds.remove(adInfo.getAdId());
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
                closeBanner(adInfo);
            }
        });
        // Stored before loadAd so any callback, including onAdFailed's remove, finds this entry.
        bannerAds.put(adInfo.getAdId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdInfo adInfo, AdViewHost adViewHost) {
        View view = bannerViews.get(adInfo.getAdId());
        if (view == null || adViewHost == null) {
            adInfo.reportMissing("openBanner", "no banner view or host", "", "");
            return;
        }
        adViewHost.addADView(view, adInfo.getAdType());
    }

    public void closeBanner(AdInfo adInfo) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(adInfo.getAdId());
        // With nothing held (never loaded, failed, or already closed) no close is reported, so one
        // load reports at most one close.
        if (bannerAd == null) {
            return;
        }
        clearTimeOutAd(adInfo);
        adInfo.notifyClosed();
    }

    public void clearTimeOutAd(AdInfo adInfo) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(adInfo.getAdId());
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        ViewUtils.removeView(bannerViews.get(adInfo.getAdId()));
        bannerAds.remove(adInfo.getAdId());
        bannerViews.remove(adInfo.getAdId());
    }
}
