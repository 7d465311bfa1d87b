/*
 * Wraps a third-party NativeExpressADView in a VivoNativeExpressView, passing its video playback
 * callbacks to the inherited mediaListener and sending a report when playback starts. The
 * constructor adds the wrapped view as a child and registers videoListener on it. The ids given to
 * the constructor are stored and reused in that report. destroy passes teardown on to the wrapped
 * view.
 */
package com.vivo.mobilead.unified.base.view.express;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.mobilead.parser.config.AdConfigConstants;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.NetworkUtil;

import app.core.codec.StringDecryptor;

public class NativeExpressVideoView extends VivoNativeExpressView {

    private NativeExpressADView expressView;
    private String adId;
    private String requestId;
    private String extraInfo;
    /**
     * True only when a non-null IBidding was given; it is passed along with each playback-start
     * report.
     */
    private boolean isBidding;

    public NativeExpressVideoView(Context context, NativeExpressADView expressView, String adId, String requestId, String extraInfo, IBidding iBidding) {
        super(context, null, iBidding);
        this.expressView = expressView;
        this.adId = adId;
        this.requestId = requestId;
        this.extraInfo = extraInfo;
        this.isBidding = iBidding != null;
        // With a null expressView the wrapper stays empty and registers no listener, so no
        // callbacks or reports ever happen.
        if (expressView != null) {
            setBackgroundColor(Color.WHITE);
            addView(expressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // videoListener is a field initializer, which runs after super() and before this body,
            // so it is already non-null here.
            expressView.setMediaListener(videoListener);
            // A preload is requested only when NetworkUtil reports type 100; on any other value
            // none is requested.
            if (NetworkUtil.getNetworkType(context) == 100) {
                expressView.preloadVideo();
            }
        }
    }

    @Override
    public void destroy() {
        // Releases only the wrapped ad view; when it is null this does nothing.
        if (expressView != null) {
            expressView.destroy();
        }
    }

    /**
     * Only start, pause, complete and error are passed on; the other callbacks are left empty.
     */
    private NativeExpressMediaListener videoListener = new NativeExpressMediaListener() {

        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            // mediaListener is inherited and may never have been set, so each callback checks it
            // before use.
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The report is sent even when no mediaListener is set, using the native-express type
            // as a string plus the stored ids.
            AdReportUtil.reportAdEvent(StringDecryptor.decode(new byte[]{104}, 92), String.valueOf(AdConfigConstants.NATIVE_EXPRESS_TYPE), adId,
                requestId, extraInfo, 1, isBidding);
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            if (mediaListener != null) {
                // The SDK may pass a null AdError, so -1 with an empty message is the fallback;
                // otherwise its code and message are copied.
                VivoAdError vivoAdError = new VivoAdError(-1, "");
                if (adError != null) {
                    vivoAdError = new VivoAdError(adError.getErrorCode(), adError.getErrorMsg());
                }
                mediaListener.onVideoError(vivoAdError);
            }
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }


    };
}
