/*
 * Loads one native express ad through the NativeExpressAD SDK and feeds each outcome into the base
 * class's handleResult, along with a response report. requestAd builds and starts the request; the
 * shared listener keeps the first returned view and renders it, and the render callbacks decide
 * between success and failure. createView wraps the kept view in a NativeExpressVideoView, and the
 * exposure, click and close callbacks reach the listener only once that wrapper exists.
 * onModelLoaded is the bidding path: it marks the ad valid, keeps the AdItem for event reports and
 * requests with the bidding token. The valid flag also gates getPrice and is sent with every
 * report.
 */
package com.vivo.mobilead.unified.expressad;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.constant.EventCode;
import com.vivo.mobilead.parser.config.AdConfigConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.base.view.express.NativeExpressVideoView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdResultBuilder;

import java.util.List;

import app.core.codec.StringDecryptor;

public class UnifiedNativeExpressAdImpl extends BaseNativeExpressAd {

    /**
     * Set only in onADLoaded from the first element of the list, so it stays null, and createView
     * does nothing, until a load returns a view.
     */
    private NativeExpressADView nativeAdView;

    public UnifiedNativeExpressAdImpl(Context context, AdParams params) {
        super(context, params);
    }

    @Override
    public void createView() {
        if (nativeAdView != null) {
            expressView = new NativeExpressVideoView(context, nativeAdView, reportInfo.positionId, reportInfo.requestId
                    , reportInfo.mediaId, this);
        }

    }

    /**
     * This one listener is passed to every NativeExpressAD that requestAd creates, so callbacks
     * from any request write the same nativeAdView field.
     */
    private NativeExpressAD.NativeExpressADListener nativeAdListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Only index 0 is used, matching loadAD(1); a null list, an empty list or a null first
            // element all fall through to a failure with code 402116.
            if (list != null && list.size() > 0) {
                if (list.get(0) != null) {
                    nativeAdView = list.get(0);
                    // For a loaded view the result comes from onRenderSuccess or onRenderFail, so
                    // the early return skips the failure report below.
                    nativeAdView.render();
                    return;
                }
            }
            handleResult(new AdResultBuilder().setMsg(StringDecryptor.decode(new byte[]{}, 211)).setCode(402116)
                    .setSuccess(false).setSourceType(AdConfigConstants.SOURCE_GDT));
            AdReportUtil.reportResponse(reportInfo.mediaId, reportInfo.requestId, StringDecryptor.decode(new byte[]{}, 11)
                    , reportInfo.positionId, 0, 1, 2, 402116, StringDecryptor.decode(new byte[]{}, 255)
                    , AdConfigConstants.SOURCE_GDT, valid);


        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            handleResult(new AdResultBuilder().setMsg(StringDecryptor.decode(new byte[]{}, 118)).setCode(402116)
                    .setSuccess(false).setSourceType(AdConfigConstants.SOURCE_GDT));
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            AdReportUtil.reportResponse(reportInfo.mediaId, reportInfo.requestId, StringDecryptor.decode(new byte[]{}, 167)
                    , reportInfo.positionId, 0, 1, 2, 402116, StringDecryptor.decode(new byte[]{}, 80)
                    , AdConfigConstants.SOURCE_GDT, valid);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            handleResult(new AdResultBuilder().setSourceType(AdConfigConstants.SOURCE_GDT).setSuccess(true));
            AdReportUtil.reportResponse(reportInfo.mediaId, reportInfo.requestId, StringDecryptor.decode(new byte[]{}, 90)
                    , reportInfo.positionId, 0, 1, 1, -10000, "", AdConfigConstants.SOURCE_GDT, valid);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            // Both the listener and the wrapper from createView are needed; an exposure before
            // createView is still reported but never reaches the listener.
            if (listener != null && expressView != null) {
                listener.onAdShow(expressView);
            }

            // startTime is inherited from the base class, and the duration is in milliseconds; for
            // example, a start at 5000 and an exposure at 6200 give 1200.
            final long exposureDuration = System.currentTimeMillis() - startTime;
            AdReportUtil.reportExposure(StringDecryptor.decode(new byte[]{}, 25), String.valueOf(AdConfigConstants.SOURCE_GDT),
                    reportInfo.positionId, reportInfo.requestId, reportInfo.mediaId, exposureDuration, 0, valid);
            // In this class adItem is assigned only by onModelLoaded.
            AdReportUtil.reportEvent(adItem, EventCode.EXPOSURE, null);
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            if (listener != null && expressView != null) {
                listener.onAdClick(expressView);
            }
            AdReportUtil.reportClick(StringDecryptor.decode(new byte[]{}, 152), String.valueOf(AdConfigConstants.SOURCE_GDT),
                    reportInfo.positionId, reportInfo.requestId, reportInfo.mediaId,
                    0, false, valid);
            AdReportUtil.reportEvent(adItem, EventCode.CLICK, null);
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            if (listener != null && expressView != null) {
                listener.onAdClose(expressView);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // With a null error the defaults are an empty message and code -1; the result code
            // goes through ErrorMessages.prefixCode5, while the report carries the raw code.
            String msg = "";
            int code = -1;
            if (adError != null) {
                msg = adError.getErrorMsg();
                code = adError.getErrorCode();
            }
            handleResult(new AdResultBuilder()
                    .setMsg(msg)
                    .setCode(ErrorMessages.prefixCode5(code))
                    .setSuccess(false)
                    .setSourceType(AdConfigConstants.SOURCE_GDT));
            AdReportUtil.reportResponse(reportInfo.mediaId, reportInfo.requestId, StringDecryptor.decode(new byte[]{}, 234)
                    , reportInfo.positionId, 0, 1, 2, code, msg, AdConfigConstants.SOURCE_GDT, valid);
        }
    };

    @Override
    public int getPrice() {
        // In this class valid becomes true only in onModelLoaded; until then the price is -3002
        // instead of the base price.
        if (!valid) {
            return -3002;
        }

        return super.getPrice();
    }

    @Override
    public void loadAd() {
        // A plain load passes no token, so requestAd uses the constructor without one.
        requestAd(null);
    }

    public void requestAd(String cve) {
        // A missing context, missing params or empty position id ends in a failure result, and no
        // SDK object is created.
        if (context == null
                || params == null
                || TextUtils.isEmpty(params.getPositionId())) {
            handleResult(new AdResultBuilder()
                    .setSourceType(AdConfigConstants.SOURCE_GDT)
                    .setCode(402116)
                    .setMsg(StringDecryptor.decode(new byte[]{}, 232))
                    .setSuccess(false));
            return;
        }

        // When the converted width is 0 or less, the size keeps FULL_WIDTH; a positive width
        // replaces it, and the height is automatic in both cases.
        int adWidth = dpToPx(context, params.getNativeExpressWidth());
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if (adWidth > 0) {
            adSize = new ADSize(adWidth, ADSize.AUTO_HEIGHT);
        }
        // A non-empty token loads the ad through the token constructor
        NativeExpressAD expressAD;
        if (!TextUtils.isEmpty(cve)) {
            expressAD = new NativeExpressAD(context, adSize, params.getPositionId(), nativeAdListener, cve);
        } else {
            expressAD = new NativeExpressAD(context, adSize, params.getPositionId(), nativeAdListener);
        }

        VideoOption.Builder builder = new VideoOption.Builder();
        // Lets the user control playback, takes the autoplay policy from params and always
        // autoplays muted.
        builder.setEnableUserControl(true)
                .setAutoPlayPolicy(params.getVideoPolicy())
                .setAutoPlayMuted(true);
        expressAD.setVideoOption(builder.build());
        // Asks for a single ad, which is why onADLoaded reads only the first element.
        expressAD.loadAD(1);
        // The request is reported as soon as loadAD has been called, before any listener callback
        // gives its result.
        AdReportUtil.reportRequest(reportInfo.mediaId, reportInfo.requestId, StringDecryptor.decode(new byte[]{}, 118)
                , 1, 0, 1, AdConfigConstants.SOURCE_GDT, 1, valid);
    }

    @Override
    public void onModelLoaded(AdItem adItem, long time) {
        // A missing item or missing bidding info fails at once, with no request and no change to
        // valid.
        if (adItem == null || adItem.getBiddingInfo() == null) {
            handleResult(new AdResultBuilder()
                    .setMsg(StringDecryptor.decode(new byte[]{}, 187))
                    .setCode(402116)
                    .setSuccess(false)
                    .setSourceType(AdConfigConstants.SOURCE_GDT));

        } else {

            try {
                // valid is set before requestAd, so that request's reports carry true and getPrice
                // returns the base price.
                valid = true;
                this.adItem = adItem;
                requestAd(adItem.getBiddingInfo().getToken());
            } catch (Exception e) {
                handleResult(new AdResultBuilder()
                        .setMsg(StringDecryptor.decode(new byte[]{}, 165))
                        .setCode(402116)
                        .setSuccess(false)
                        .setSourceType(AdConfigConstants.SOURCE_GDT));
            }
        }
    }

}
