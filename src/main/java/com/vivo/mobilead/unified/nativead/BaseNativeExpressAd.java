package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdResultBuilder;

import java.util.UUID;

/**
 * A native-express ad of one ad source: loads (itself, or with a bidding ad's token), then hands the
 * game its view or the error; its price is the bid's.
 */
public abstract class BaseNativeExpressAd implements IBidding {
    protected Context context;
    protected AdParams params;
    protected ReportInfo reportInfo = new ReportInfo();
    protected VivoNativeExpressView expressView;
    protected UnifiedVivoNativeExpressAdListener listener;
    protected boolean valid;
    protected long startTime;
    protected AdItem adItem;

    /** The ids every report of this load carries. */
    public static class ReportInfo {
        public String positionId;
        public String requestId;
        /** The app's media id; none is configured in this app. */
        public String mediaId = "";
    }

    public BaseNativeExpressAd(Context context, AdParams params) {
        this.context = context;
        this.params = params;
        reportInfo.positionId = params == null ? null : params.getPositionId();
        reportInfo.requestId = UUID.randomUUID().toString();
    }

    public void setListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public abstract void loadAd();

    /** A bidding ad won: load this source's ad with it. */
    public void onModelLoaded(AdItem adItem, long time) {
    }

    /** Builds expressView from the loaded ad. */
    public void createView() {
    }

    @Override
    public int getPrice() {
        return adItem == null || adItem.getBiddingInfo() == null ? -3002 : adItem.getBiddingInfo().getPrice();
    }

    /** Hands the result to the game: the view of a loaded ad, or the error. */
    protected void handleResult(AdResultBuilder result) {
        if (result.isSuccess()) {
            startTime = System.currentTimeMillis();
            createView();
        }
        if (listener == null) {
            return;
        }
        if (result.isSuccess() && expressView != null) {
            listener.onAdReady(expressView);
        } else {
            listener.onAdFailed(new VivoAdError(result.getCode(), result.getMsg()));
        }
    }

    protected int dpToPx(Context context, int dp) {
        return dp <= 0 ? dp : (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
