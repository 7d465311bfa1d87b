/*
 * Receives the vivo SDK's callbacks for one native ad request and turns a loaded response into a
 * NativeAdBean for the AdInfo. On load it fills the bean's title, description, action text, icons
 * and images and attaches the close and register callbacks. It then shows the ad according to the
 * material mode, building a NativeVideoView for video. Beans that reach showAd are stored in the
 * manager's mNativeBeans; failure paths report to the AdInfo instead. Exposure and click callbacks
 * are forwarded to the AdInfo as reports.
 */
package ad.floaticon;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import app.ads.common.context.app.AppHolder;
import app.imagecache.BitmapLoader;
import app.util.LogUtils;
import app.ads.core.bean.NativeAdBean;
import app.ads.core.request.ActivityHolder;
import ad.manager.AdInfo;
import app.core.codec.StringDecryptor;

public class NativeLoadListener implements NativeAdListener {
    /**
     * Shared with AdCloseCallback and RegisterViewCallback so they can reach the manager's maps
     * and registerView.
     */
    public final NativeAdManager manager;
    /**
     * The request this listener answers; every report and showAd call goes to it.
     */
    public final AdInfo adInfo;

    public NativeLoadListener(NativeAdManager nativeAdManager, AdInfo adInfo) {
        this.manager = nativeAdManager;
        this.adInfo = adInfo;
    }

    /**
     * No fill: the SDK error code, as text, and its message are reported to the AdInfo, and no
     * bean is created.
     */
    @Override
    public void onNoAD(final AdError adError) {
        LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 30), StringDecryptor.decode(new byte[]{}, 36) + adError.getErrorCode() + StringDecryptor.decode(new byte[]{}, 50) + adError.getErrorMsg());
        adInfo.reportError(StringDecryptor.decode(new byte[]{}, 151), "", adError.getErrorCode() + "", adError.getErrorMsg());
    }

    /**
     * onLoaded is signalled before the list is checked, so it fires even for a null or empty list.
     */
    @Override // com.vivo.ad.nativead.NativeAdListener
    public void onADLoaded(List<NativeResponse> list) {
        adInfo.onLoaded();
        NativeResponse nativeResponse;
        // Only the first response is used; any further ones are ignored.
        if (list != null && list.size() > 0) {
            nativeResponse = list.get(0);
            // Built with the application from ActivityHolder, not with an activity.
            final NativeAdBean baseView = new NativeAdBean(ActivityHolder.getSharedInstance().getApplication(), adInfo);
            // The ad mark bitmap loads asynchronously and is set on the bean on success, possibly
            // after showAd has run; a failure is only logged.
            if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                BitmapLoader.getInstance().load(ActivityHolder.getSharedInstance().getApplication(), nativeResponse.getAdMarkUrl(), new BitmapLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        baseView.setIconBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                        Log.e(StringDecryptor.decode(new byte[]{}, 87), StringDecryptor.decode(new byte[]{}, 5));
                    }
                });
            }

            // A null icon URL leaves the bean's icon URL unset.
            String iconUrl = nativeResponse.getIconUrl();
            if (null != iconUrl) {
                baseView.setIconUrl(iconUrl);
            }

            baseView.bindResponse(nativeResponse);
            baseView.setTitle(nativeResponse.getTitle());
            baseView.setDesc(nativeResponse.getDesc());
            // Action text depends on app status: one text for 0, another for 1, a third for any
            // other value.
            switch (nativeResponse.getAPPStatus()) {
                case 0:
                    baseView.setActionText(StringDecryptor.decryptString(new byte[]{}, 153));
                    break;
                case 1:
                    baseView.setActionText(StringDecryptor.decode(new byte[]{}, 194));
                    break;
                default:
                    baseView.setActionText(StringDecryptor.decode(new byte[]{}, 149));
            }
            //设置关闭监听
            adInfo.setCloseListener(new AdCloseCallback(this));
            //设置点击监听
            baseView.setRegisterListener(new RegisterViewCallback(this, baseView));
            // The close and register callbacks above are attached before this switch, so they are
            // set even when a branch returns without showing. Modes 1 and 4 have their own cases;
            // every other mode takes default, whatever its place in the source.
            switch (nativeResponse.getMaterialMode()) {
                default:
                    // This tip is replaced just below when images exist.
                    if (TextUtils.equals(adInfo.getPlacementId(), StringDecryptor.decode(new byte[]{}, 152))) {
                        baseView.setImageTip(StringDecryptor.decode(new byte[]{}, 84));
                    }
                    // With at least one image and a non-null first entry, the tip depends on
                    // whether there are several images or one, and the URLs are stored.
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        if (nativeResponse.getImgUrl().size() > 1) {
                            baseView.setImageTip(StringDecryptor.decryptString(new byte[]{}, 220));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            baseView.setImageTip(StringDecryptor.decryptString(new byte[]{}, 235));
                        }

                        baseView.setImageUrls(nativeResponse.getImgUrl());
                    } else {
                        // With no usable image, only the placement whose id matches this value is
                        // still shown; any other reports an error and returns before the bean is
                        // stored.
                        if (!TextUtils.equals(adInfo.getPlacementId(), StringDecryptor.decode(new byte[]{}, 5))) {
                            LogUtils.info(StringDecryptor.decode(new byte[]{}, 236), StringDecryptor.decode(new byte[]{}, 20));
                            adInfo.reportError(StringDecryptor.decode(new byte[]{}, 42), StringDecryptor.decode(new byte[]{}, 118), "", "");
                            return;
                        }
                    }

                    LogUtils.info(StringDecryptor.decode(new byte[]{}, 37), StringDecryptor.decryptString(new byte[]{}, 205) + adInfo.getId());
                    adInfo.showAd(baseView);
                    break;
                // Mode 1 needs at least one image URL; the first entry is not checked for null
                // here.
                case 1:
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0) {
                        if (nativeResponse.getImgUrl().size() > 1) {
                            baseView.setImageTip(StringDecryptor.decode(new byte[]{}, 114));
                        } else if (nativeResponse.getImgUrl().size() == 1) {
                            baseView.setImageTip(StringDecryptor.decryptString(new byte[]{}, 20));
                        }

                        baseView.setImageUrls(nativeResponse.getImgUrl());
                        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 151), StringDecryptor.decryptString(new byte[]{}, 96) + adInfo.getId());
                        adInfo.showAd(baseView);
                        break;
                    } else {
                        // The return, not a break, ends this path; without it control would fall
                        // through into the video case.
                        adInfo.reportFailure(StringDecryptor.decryptString(new byte[]{}, 43), StringDecryptor.decode(new byte[]{}, 255));
                        return;
                    }
                // Video mode: images are optional and are stored only when the first one is
                // non-null, while the tip is always set.
                case 4:
                    //视频
                    if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                        baseView.setImageUrls(nativeResponse.getImgUrl());
                    }

                    baseView.setImageTip(StringDecryptor.decode(new byte[]{}, 201));
                    // Created here with the application context; registerView later gets it
                    // through getVideoView and registers it as the media view.
                    NativeVideoView videoView = new NativeVideoView(AppHolder.instance().getApplication());
                    baseView.setVideoView(videoView);
                    // Each event is forwarded to the bean's video listener only if one is set at
                    // that moment; otherwise it is just logged.
                    videoView.setMediaListener(new MediaListener() {
                        @Override
                        public void onVideoStart() {
                            // Start is reported to the bean's listener as both a load and a start
                            // of play.
                            LogUtils.info(StringDecryptor.decode(new byte[]{}, 12), StringDecryptor.decode(new byte[]{}, 148));
                            if (baseView.getVideoAdListener() != null) {
                                baseView.getVideoAdListener().onVideoLoad();
                                baseView.getVideoAdListener().onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoPlay() {
                            // A resumed playback is forwarded as continue play.
                            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 91), StringDecryptor.decryptString(new byte[]{}, 40));
                            if (baseView.getVideoAdListener() != null) {
                                baseView.getVideoAdListener().onVideoAdContinuePlay();
                            }

                        }

                        @Override
                        public void onVideoPause() {
                            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 140), StringDecryptor.decode(new byte[]{}, 106));
                            if (baseView.getVideoAdListener() != null) {
                                baseView.getVideoAdListener().onVideoAdPaused();
                            }

                        }

                        @Override
                        public void onVideoError(final VivoAdError vivoAdError) {
                            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 192) + vivoAdError.getCode() + StringDecryptor.decryptString(new byte[]{}, 127) + vivoAdError.getMsg());
                            if (baseView.getVideoAdListener() != null) {
                                baseView.getVideoAdListener().onVideoAdError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }

                        @Override
                        public void onVideoCompletion() {
                            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 38), StringDecryptor.decode(new byte[]{}, 62));
                            if (baseView.getVideoAdListener() != null) {
                                baseView.getVideoAdListener().onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoCached() {
                            // Caching is only logged.
                            LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 121), StringDecryptor.decryptString(new byte[]{}, 29));
                        }
                    });
                    LogUtils.info(StringDecryptor.decode(new byte[]{}, 73), StringDecryptor.decode(new byte[]{}, 121) + adInfo.getId());
                    adInfo.showAd(baseView);
                    break;
            }

            // Reached only by paths that called showAd and broke out of the switch.
            this.manager.mNativeBeans.put(adInfo.getId(), baseView);

        } else {
            // A null or empty list is reported as an error, and no bean or callbacks are set up.
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 116), StringDecryptor.decryptString(new byte[]{}, 219));
            adInfo.reportError(StringDecryptor.decryptString(new byte[]{}, 63), StringDecryptor.decode(new byte[]{}, 82), "", "");
        }

    }

    @Override // com.vivo.ad.nativead.NativeAdListener
    public void onAdShow(NativeResponse nativeResponse) {
        // Exposure from the SDK is reported to the AdInfo.
        LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 145), StringDecryptor.decode(new byte[]{}, 101));
        adInfo.reportExposure();
    }

    @Override // com.vivo.ad.nativead.NativeAdListener
    public void onClick(NativeResponse nativeResponse) {
        // Clicks from the SDK are reported to the AdInfo.
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 192), StringDecryptor.decode(new byte[]{}, 71));
        adInfo.reportClick();
    }
}
