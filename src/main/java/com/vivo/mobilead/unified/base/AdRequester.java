/*
 * Runs one ad list request per call on a worker thread and hands exactly one answer back through
 * runOnMain: the ads, a failure from the request, or a timeout. The request's listener, the
 * optional timer and the exception handler all funnel into answer, which shares one AtomicBoolean
 * per call so whichever comes first wins and later ones are dropped.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.net.AdListListener;
import com.vivo.mobilead.net.AdListRequestTask;
import com.vivo.mobilead.util.SdkConfig;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads ads of one position through the ad list request (AdListRequestTask on a worker thread)
 * and tells the caller on the main thread: the ads, or the error (also when the wait runs out).
 */
public final class AdRequester {
    /** The ad kinds as the ad list request numbers them. */
    public static final int TYPE_SPLASH = 5;
    public static final int TYPE_NATIVE = 4;
    public static final int TYPE_REWARD = 9;
    public static final int TYPE_FLOAT_ICON = 13;
    /** Banner and interstitial: numbers chosen here (the code gives none). */
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_INTERSTITIAL = 2;
    public static final int NO_AD = 402114;
    public static final int TIMEOUT = 402117;

    public interface Callback {
        void onLoaded(List<AdItem> ads);

        void onFailed(VivoAdError error);
    }

    private AdRequester() {
    }

    public static void request(final String positionId, final int adType, final int count, int timeoutMillis, final Callback callback) {
        final AtomicBoolean answered = new AtomicBoolean();
        final AdListListener listener = new AdListListener() {
            @Override
            public void onSuccess(final List<AdItem> ads) {
                // A null or empty list is turned into a NO_AD failure, so callers of onLoaded
                // always get at least one ad.
                answer(answered, callback, ads, ads == null || ads.isEmpty() ? new VivoAdError(NO_AD, "no ad") : null);
            }

            @Override
            public void onError(int code, String message) {
                answer(answered, callback, null, new VivoAdError(code, message));
            }
        };
        if (timeoutMillis > 0) {
            // The timer is never cancelled; if the request answered first, it finds the flag set
            // and does nothing. With timeoutMillis 0 or less no timer exists.
            ThreadUtils2.postMainDelayed(() -> answer(answered, callback, null, new VivoAdError(TIMEOUT, "timeout")), timeoutMillis);
        }
        ThreadUtils2.runOnWorker(() -> {
            try {
                new AdListRequestTask(positionId, SdkConfig.getInstance().getAppId(), adType, count, 1, 0, 0,
                        UUID.randomUUID().toString(), null, new HashMap<>(), listener, 0, -1,
                        SdkConfig.getInstance().getSdkVersion(), null, 0, 1).call();
            } catch (Exception e) {
                // A thrown request becomes a NO_AD error; a null exception message arrives as the
                // text null.
                listener.onError(NO_AD, String.valueOf(e.getMessage()));
            }
        });
    }

    private static void answer(final AtomicBoolean answered, final Callback callback, final List<AdItem> ads, final VivoAdError error) {
        // compareAndSet lets only the first caller through even when the worker and the
        // main-thread timer race, e.g. a reply at 3000 ms after a 2000 ms timeout is ignored.
        if (!answered.compareAndSet(false, true)) {
            return;
        }
        ThreadUtils2.runOnMain(() -> {
            if (error != null) {
                callback.onFailed(error);
            } else {
                callback.onLoaded(ads);
            }
        });
    }
}
