/*
 * Manages floating icon ads through the vivo unified ad SDK, keyed by each AdInfo's ad id.
 * loadIconAD creates an SDK ad object, stores it in iconAdArray and starts loading, and its
 * listener forwards SDK events to the AdInfo. openIconAd looks up the stored ad and shows it at
 * margins read from the AdInfo params, closeIconAd notifies, destroys and removes it, and
 * onDestroy releases every stored ad. The canLoadIconAD and openADed flags are shared by all ads:
 * a ready ad blocks further loads until closeIconAd runs, and openADed decides whether a failure
 * counts as a show or a load error.
 */
package ad.floaticon;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import app.core.SdkManager;
import app.util.LogUtils;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.core.codec.StringDecryptor;

public class FloatIconAdManager {

    private static final String TAG = null;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Ad objects by ad id; an entry lives from loadIconAD until a failure, close, timeout cleanup
     * or onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private boolean canLoadIconAD = true; // 是否允许加载角标广告
    private AdInfo tADParam; // 关闭后待加载的角标广告
    private boolean openADed; // 角标广告是否已经请求展示

    public void loadIconAD(AdInfo adInfo) {
        // Returns silently while a loaded ad is still open, since onAdReady clears this flag and
        // only closeIconAd sets it again.
        if (!canLoadIconAD) return;
        AdParams adParams = new AdParams.Builder(adInfo.getPlacementId()).build();
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = new UnifiedVivoFloatIconAd(
                SdkManager.instance().getTopActivity(),
                adParams,
                new UnifiedVivoFloatIconAdListener() {
                    @Override
                    public void onAdReady() {
                        // 加载浮标小图标回调
                        LogUtils.info(StringDecryptor.decrypt(new byte[]{}, 87), StringDecryptor.decode(new byte[]{}, 246) + adInfo.getAdId());
                        // Blocks later loadIconAD calls until this ad is closed.
                        canLoadIconAD = false;
                        adInfo.notifyLoaded();
                        adInfo.notifyReady();
                    }

                    @Override
                    public void onAdShow() {
                        // 展示小图标回调
                        LogUtils.info(StringDecryptor.decode(new byte[]{}, 139), StringDecryptor.decrypt(new byte[]{}, 99));
                        adInfo.notifyShown();
                        adInfo.reportExposure();
                    }

                    @Override
                    public void onAdClose() {
                        // 关闭小图标回调
                        LogUtils.info(StringDecryptor.decrypt(new byte[]{}, 154), StringDecryptor.decode(new byte[]{}, 50));
                        openADed = false;
                        // Routes an SDK-side close through closeIconAd so the entry is destroyed,
                        // the load flag reset and any pending request loaded.
                        closeIconAd(adInfo);
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        // 小图标广告加载失败回调
                        LogUtils.info(StringDecryptor.decode(new byte[]{}, 62), StringDecryptor.decode(new byte[]{}, 97) + vivoAdError.getCode() + StringDecryptor.decode(new byte[]{}, 27) + vivoAdError.getMsg());
                        // Drops the failed ad so openIconAd and closeIconAd later find no entry
                        // for this id.
                        iconAdArray.remove(adInfo.getAdId());
                        // openADed is set just before showAd, so a failure after openIconAd is
                        // reported as a show error plus a close, and otherwise as a load error.
                        if (openADed) {
                            adInfo.notifyShowError("" + vivoAdError.getCode(), vivoAdError.getMsg());
                            adInfo.notifyClosed();
                        } else {
                            adInfo.notifyLoadError("" + vivoAdError.getCode(), vivoAdError.getMsg());
                        }
                    }

                    @Override
                    public void onAdClick() {
                        LogUtils.info(StringDecryptor.decode(new byte[]{}, 232), StringDecryptor.decrypt(new byte[]{}, 17));
                        adInfo.notifyClick();
                    }
                });
        // Stored before loadAd so the entry already exists when the SDK callbacks run.
        iconAdArray.put(adInfo.getAdId(), unifiedVivoFloatIconAd);
        unifiedVivoFloatIconAd.loadAd();
    }

    public void openIconAd(AdInfo adInfo, AdViewHost adViewHost) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adInfo.getAdId());
        // Each failed check reports an error and returns without showing, leaving any stored ad in
        // place.
        if (adViewHost == null) {
            adInfo.reportError(StringDecryptor.decode(new byte[]{}, 249), StringDecryptor.decrypt(new byte[]{}, 162), "", "");
            return;
        }
        if (adViewHost.getActivity() == null) {
            adInfo.reportError(StringDecryptor.decrypt(new byte[]{}, 147), StringDecryptor.decode(new byte[]{}, 235), "", "");
            return;
        }
        if (unifiedVivoFloatIconAd == null) {
            adInfo.reportError(StringDecryptor.decrypt(new byte[]{}, 59), StringDecryptor.decrypt(new byte[]{}, 1), "", "");
            return;
        }
        String wS = adInfo.getParam(StringDecryptor.decode(new byte[]{}, 176));
        // An empty param falls back to WRAP_CONTENT, and a non-numeric one makes Integer.parseInt
        // throw NumberFormatException; a width param of "200" gives 200.
        int width = wS.length() > 0 ? Integer.parseInt(wS) : ViewGroup.LayoutParams.WRAP_CONTENT;
        String hS = adInfo.getParam(StringDecryptor.decode(new byte[]{}, 236));
        int height = hS.length() > 0 ? Integer.parseInt(hS) : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams flps = new FrameLayout.LayoutParams(width, height);
        String mlS = adInfo.getParam(StringDecryptor.decrypt(new byte[]{}, 134));
        // Margins use the same empty-string fallback, so a missing value becomes the WRAP_CONTENT
        // constant.
        int ml = mlS.length() > 0 ? Integer.parseInt(mlS) : ViewGroup.LayoutParams.WRAP_CONTENT;
        String mtS = adInfo.getParam(StringDecryptor.decrypt(new byte[]{}, 213));
        int mt = mtS.length() > 0 ? Integer.parseInt(mtS) : ViewGroup.LayoutParams.WRAP_CONTENT;
        flps.setMargins(ml, mt, -1, -1);
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 99), StringDecryptor.decrypt(new byte[]{}, 105) + adInfo.getSlotName() + StringDecryptor.decrypt(new byte[]{}, 167) + ml + StringDecryptor.decrypt(new byte[]{}, 223) + mt + StringDecryptor.decode(new byte[]{}, 66) + width + StringDecryptor.decrypt(new byte[]{}, 36) + height);
        openADed = true;
        // Only the activity and the two margins are passed to showAd.
        unifiedVivoFloatIconAd.showAd(adViewHost.getActivity(), ml, mt);
    }

    public void closeIconAd(AdInfo adInfo) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adInfo.getAdId());
        if (unifiedVivoFloatIconAd == null) {
            adInfo.reportError(StringDecryptor.decode(new byte[]{}, 75), StringDecryptor.decode(new byte[]{}, 169), "", "");
            return;
        }
        // Listeners hear of the close before the SDK object is destroyed and removed.
        adInfo.notifyClosed();
        unifiedVivoFloatIconAd.destroy();
        iconAdArray.remove(adInfo.getAdId());
        canLoadIconAD = true;
        // The pending request is cleared before loadIconAD runs so it is loaded only once.
        if (tADParam != null) {
            AdInfo d_tADParam = tADParam;
            tADParam = null;
            loadIconAD(d_tADParam);
        }
    }

    /**
     * Releases a stored ad without notifying the AdInfo or resetting canLoadIconAD; nothing
     * happens if the id has no entry.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.get(adInfo.getAdId());
        if (unifiedVivoFloatIconAd != null) {
            unifiedVivoFloatIconAd.destroy();
            iconAdArray.remove(adInfo.getAdId());
        }
    }

    public void onDestroy() {
        // Destroys every stored ad, then empties the map; both flags keep their values.
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd unifiedVivoFloatIconAd = iconAdArray.valueAt(i);
            if (unifiedVivoFloatIconAd != null) unifiedVivoFloatIconAd.destroy();
        }
        iconAdArray.clear();
    }
}
