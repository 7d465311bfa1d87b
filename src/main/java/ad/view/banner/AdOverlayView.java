/*
 * Base for an ad view that sits over a host as a FrameLayout. When the ad material passed at
 * construction carries a tracker, the subclass's onDataSet and then init run. show checks state
 * and hands off to the subclass's render, while the abstract methods let subclasses load bitmaps,
 * bind data and add content. close runs dispose(1), which tears down the views, reports the close
 * and drops the shared references; a click asks the native ad proxy to close the ad by id after a
 * delay.
 */
package ad.view.banner;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import ad.manager.NativeAdProxy;
import ad.view.AdBaseView;
import ad.view.ViewBinder;
import app.core.codec.StringDecryptor;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.util.TaskScheduler;

public abstract class AdOverlayView extends FrameLayout implements Presentable {
    /**
     * Reporting handle for the shown ad, taken from config; when absent, init is skipped and show
     * refuses to render.
     */
    public AdInfo tracker;
    public CloseListener closeListener;
    public AdBaseView config;
    public ViewBinder.AdContainerHelper adData;
    public Animator animator;
    public Bitmap bitmap;
    public List<View> views = new ArrayList<>();
    public boolean dismissed;
    public List<AdInfo> actions;
    public List<AdBaseView> items;

    public AdOverlayView(@NonNull Context context, AdBaseView config) {
        this(context, null, config);
    }

    public AdOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, AdBaseView config) {
        this(context, attrs, 0, config);
    }

    /**
     * config is stored even when null, but onDataSet and init run only if it has a tracker, so
     * subclasses can rely on tracker being set in both; onDataSet always runs first.
     */
    public AdOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdBaseView config) {
        super(context, attrs, defStyleAttr);
        this.config = config;
        if (config == null || config.getTracker() == null) {
            return;
        }
        this.config = config;
        tracker = config.getTracker();
        onDataSet();
        init();
    }

    public abstract void init();

    /** The ad and its material are set (before init): subclasses take what they need from them. */
    public void onDataSet() {
    }

    /** The parts of the app's information strip a click opens. */
    public static final class Actions {
        public enum Type {PERMISSION, PRIVACY, INTRO}
    }

    @Override
    public void close() {
        dispose(1);
    }

    public abstract void onBitmapLoaded(Bitmap bitmap);

    public abstract boolean isReady();

    public abstract void loadAd(AdViewHost overlayView);

    public abstract void render(AdViewHost overlayView);

    public abstract void bind(ViewBinder adData);

    public abstract void addContent(View layout);

    public abstract String getUrl();

    public abstract void showUrl(AdViewHost host, String url);

    /**
     * Each teardown step sits in its own try, so one failure does not skip the rest. Any reason
     * cancels the animator, removes and detaches the views, and drops an unrecycled bitmap
     * reference. Only reason 1, as sent by close, also notifies, reports and clears the shared
     * references, so other reasons leave the overlay's tracker and config in place.
     */
    public void dispose(int reason) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            LogUtils.debugError(StringDecryptor.decryptString(new byte[]{}, 9), StringDecryptor.decryptString(new byte[]{}, 243), e);
        }
        try {
            removeAllViews();
            DeviceUtils.detach(this);
            views.clear();
        } catch (Exception e) {
            LogUtils.debugError(StringDecryptor.decode(new byte[]{}, 3), StringDecryptor.decode(new byte[]{}, 114), e);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }

        // reason 1: full close, notify listeners and release the tracked ad
        if (reason == 1) {
            try {
                // The listener is told before the tracker is released and config is closed, so it
                // can still read both.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (tracker != null) {
                    // With id -1, reportClose is not used; instead CLOSE, SHOW and DISMISS events
                    // are each reported with the tracker's payload.
                    if (tracker.getId() != -1) {
                        tracker.reportClose();
                    } else {
                        AdInfo.report(tracker.getEventKey(StringDecryptor.decode(new byte[]{}, 94)),
                                AdInfo.SplashAdSlotConstants.CLOSE, tracker.getPayload());
                        AdInfo.report(tracker.getEventKey(StringDecryptor.decode(new byte[]{}, 93)),
                                AdInfo.SplashAdSlotConstants.SHOW, tracker.getPayload());
                        AdInfo.report(tracker.getEventKey(StringDecryptor.decode(new byte[]{}, 200)),
                                AdInfo.SplashAdSlotConstants.DISMISS, tracker.getPayload());
                    }
                    // Released only after all reports, which read the tracker's event keys and
                    // payload.
                    tracker.release();
                }
            } catch (Exception e) {
                LogUtils.debugError(StringDecryptor.decode(new byte[]{}, 230), StringDecryptor.decode(new byte[]{}, 169), e);
            }
            try {
                if (config != null) {
                    config.close();
                    config = null;
                }
                // Clearing these makes a repeated dispose(1) skip the listener, the reports and
                // the config close.
                closeListener = null;
                adData = null;
                tracker = null;
            } catch (Exception e) {
                LogUtils.debugError(StringDecryptor.decryptString(new byte[]{}, 151), StringDecryptor.decryptString(new byte[]{}, 39), e);
            }
        }
    }

    @Override
    public void show(AdViewHost host) {
        // Without a tracker the constructor skipped init, so nothing is rendered.
        if (tracker == null) {
            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 92), StringDecryptor.decode(new byte[]{}, 254));
            return;
        }

        // An overlay that already has a parent is reported as an error and not rendered again,
        // since a View can have only one parent.
        if (getParent() != null) {
            LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 153), StringDecryptor.decode(new byte[]{}, 63) + this);
            tracker.reportError(StringDecryptor.decode(new byte[]{}, 67), StringDecryptor.decryptString(new byte[]{}, 14), "", "");
            return;
        }
        render(host);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick() {
        // The tracker is read when the task runs 500 ms later, so if dispose(1) cleared it in the
        // meantime, no ad is closed.
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    if (tracker != null) {
                        NativeAdProxy.getInstance().closeNativeAdById(tracker.getId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 169), StringDecryptor.decode(new byte[]{}, 42) + e);
                }

            }
        }, 500L);
    }

}
