/*
 * Shows a timed series of float layers over an ad, taking one configuration at a time from
 * per-scene queues. bind stores the ad's map of scene to config queue. fetchFloatLayer is then
 * called with an elapsed time; once the queue head's start time is reached it builds a
 * FloatLayerMotion, hides the given parent view and returns the motion's layout, and it drops that
 * head after it expires. startScheduledShow drives the ending scene by calling fetchFloatLayer on
 * the main thread once a second and adding returned layers to an AppCard. onVisible sets active,
 * after which fetchFloatLayer only stops polling; clearFloatLayer clears active and, while a layer
 * is shown, empties the current scene's queue.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.appcard.view.AppCard;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.FloatLayerConfig;
import com.vivo.ad.view.AdView;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.unified.base.view.widget.AdViewListener;
import app.ui.toast.DensityUtil2;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;

public class FloatLayerView extends FrameLayout {
    /**
     * Receives the scene on each state reset, a report when a new layer is first drawn, and named
     * events with the current config's id.
     */
    public static interface FloatLayerListener {
        void onSceneChanged(int scene);

        void onStateReport(int shownCount, int state, String adId);

        void onEvent(String event, String adId);
    }

    private ScheduledExecutorService scheduler;
    private Handler mainHandler;
    private AdItem adModel;
    /**
     * Maps scene id to a queue whose head is the current config; fetchFloatLayer and
     * clearFloatLayer remove entries from these lists in place.
     */
    private LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> configMap;
    private FloatLayerConfig floatLayerConfig;
    /**
     * Layers built since the count was last set to 0 by onVisible, startScheduledShow or an
     * emptied queue; it is sent with each state report.
     */
    private int shownCount;
    private FloatLayerListener listener;
    private boolean shown;
    private FloatLayerMotion motion;
    private AdInteractionListener callback;
    private AdViewListener renderer;
    private int scene;
    private RelativeLayout currentFloatLayer;
    /**
     * Ticks of the scheduled show, passed as the time argument, so time there counts seconds from
     * the start.
     */
    private int counter;
    private View currentView;
    /**
     * Set when the last remaining config of a queue is shown; the parent is then made visible
     * again once that queue is empty, or by onVisible.
     */
    private boolean hidden;
    private boolean active;

    public FloatLayerView(Context context) {
        super(context);
    }

    public double getAngel() {
        if (motion != null) {
            return motion.getAngle();
        }
        return 0;
    }

    public RelativeLayout getCurrentFloatLayer() {
        return currentFloatLayer;
    }

    public double getDistance() {
        if (motion != null) {
            return motion.getDistance();
        }
        return 0;
    }

    public FloatLayerConfig getFloatLayerConfigInfo() {
        return floatLayerConfig;
    }

    public double getSpeed() {
        if (motion != null) {
            return motion.getSpeed();
        }
        return 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // For the ending scene, losing window focus removes the float layers; focus changes in
        // other scenes are ignored.
        if (scene == getFloatlayerEndingScene()) {
            if (!hasWindowFocus) {
                clearFloatLayer();
            }
        }
    }

    /**
     * Clearing floatLayerConfig makes the next fetchFloatLayer read the new queue head, and
     * clearing shown sends that call down the not-shown path.
     */
    private void resetState() {
        if (motion != null) {
            motion.stop();
            motion = null;
        }
        if (listener != null) {
            listener.onSceneChanged(scene);
        }
        shown = false;
        floatLayerConfig = null;
    }

    private void stopAdView() {
        if (currentView instanceof AdView) {
            ((AdView) currentView).stop();
        }
    }

    private void stopScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * configMap is replaced only by a non-empty map, so a null or empty one keeps the previous
     * map; fetchFloatLayer needs a map set by an earlier bind.
     */
    public void bind(AdItem adItem, AdViewListener renderer, AdInteractionListener callback, FloatLayerListener listener) {
        this.adModel = adItem;
        LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> floatLayersFiltered = adItem.getFloatLayers();
        if (floatLayersFiltered != null && floatLayersFiltered.size() > 0) {
            this.configMap = floatLayersFiltered;
        }
        this.renderer = renderer;
        this.callback = callback;
        this.listener = listener;
    }

    public void release() {
        resetState();
        stopScheduler();
    }

    public void clearFloatLayer() {
        active = false;
        // The queue is emptied only while a layer is shown; otherwise only active is cleared.
        if (configMap != null) {
            LinkedList<FloatLayerConfig> configs = configMap.get(scene);
            if (configs != null && configs.size() > 0) {
                if (shown) {
                    configs.clear();
                    dispatchEvent(StringDecryptor.decode(new byte[]{-106}, 164), floatLayerConfig != null ? floatLayerConfig.getId() : "");
                    release();
                }
            }
        }

    }

    public void onVisible() {
        shownCount = 0;
        active = true;
        if (shown && hidden && currentView != null) {
            currentView.setVisibility(VISIBLE);
            hidden = false;
        }
        dispatchEvent(StringDecryptor.decode(new byte[]{42}, 27), floatLayerConfig != null ? floatLayerConfig.getId() : "");
        release();
    }

    private void dispatchEvent(String event, String adId) {
        if (listener != null) {
            listener.onEvent(event, adId);
        }
    }

    /**
     * Consumes the current scene's queue step by step. With a queue of A (start 3, expire 8)
     * followed by B, calls at times 0 to 2 return null, and time 3 builds A's layout, hides parent
     * and returns the layout. Times 4 to 8 return null, time 9 reports A's expiry and removes it,
     * and time 10 reads B as the new head. The expiry test is strict, so a layer is kept at a time
     * equal to its expire time.
     */
    public View fetchFloatLayer(long time, int scene, View parent) {
        this.currentView = parent;
        if (!active) {
            this.scene = scene;
            LinkedList<FloatLayerConfig> configs = configMap.get(scene);
            if (configs != null) {
                int configsSize = configs.size();
                if (shown) {
                    // The current float layer has expired: report it and move on to the next one
                    if (floatLayerConfig != null && floatLayerConfig.getExpireTime() < time) {
                        String adId = floatLayerConfig.getId();
                        dispatchEvent(StringDecryptor.decode(new byte[]{-45}, 225), adId);
                        resetState();
                        configs.remove(0);
                        active = false;
                    }
                    // Once the queue is empty, a parent hidden for its last layer comes back and
                    // polling stops.
                    if (configs.size() == 0) {
                        if (hidden && parent != null) {
                            parent.setVisibility(VISIBLE);
                        }
                        stopScheduler();
                        shownCount = 0;
                    }
                } else if (configsSize > 0) {
                    // The head is cached in floatLayerConfig, so later calls keep using it until
                    // resetState or the validity check clears it.
                    if (floatLayerConfig == null) {
                        floatLayerConfig = configs.get(0);
                        if (floatLayerConfig == null) {
                            return null;
                        }
                    }
                    // An invalid head is dropped and null returned; the next call looks at the
                    // following config.
                    if (!floatLayerConfig.isValid()) {
                        configs.remove(0);
                        floatLayerConfig = null;
                        return null;
                    }
                    if (floatLayerConfig.getStartTime() <= time) {
                        shown = true;
                        // While more configs remain, the ad view in parent is stopped; for the
                        // last one only hidden is set, so the parent can be restored when the
                        // queue empties.
                        if (configsSize > 1) {
                            stopAdView();
                        } else {
                            hidden = true;
                        }
                        if (parent != null) {
                            parent.setVisibility(GONE);
                        }
                        motion = new FloatLayerMotion(getContext(), adModel, DensityUtil2.getScreenWidth(getContext()), callback, floatLayerConfig, renderer);
                        shownCount++;
                        // If the motion has no layout, shown still becomes true and null is
                        // returned; the config is then removed on expiry like a displayed one.
                        if (motion.getLayout() != null) {
                            currentFloatLayer = motion.getLayout();
                            // The listener removes itself on the first pre-draw, so the state
                            // report goes out once per layer; returning true lets that frame draw.
                            currentFloatLayer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    currentFloatLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                                    if (null != listener) {
                                        listener.onStateReport(shownCount, floatLayerConfig.getState(), floatLayerConfig.getId());
                                    }
                                    return true;
                                }
                            });
                            return currentFloatLayer;
                        }
                    }
                } else {
                    // With nothing queued for the ending scene, polling stops.
                    if (this.scene == getFloatlayerEndingScene()) {
                        stopScheduler();
                    }
                }
            }
        } else {
            // While active, no layer is served and polling stops.
            stopScheduler();
        }
        return null;
    }

    public void startScheduledShow(final AppCard card) {
        if (configMap == null) {
            return;
        }
        LinkedList<FloatLayerConfig> floatLayerConfigs = configMap.get(getFloatlayerEndingScene());
        if (floatLayerConfigs == null || floatLayerConfigs.size() <= 0) {
            return;
        }
        // Clearing first resets active to false, which fetchFloatLayer needs before it serves any
        // layer.
        clearFloatLayer();
        counter = 0;
        shownCount = 0;

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Once per second, check on the main thread whether the next ending-scene float layer is due
        stopScheduler();
        // The single pool thread only times the ticks. Each tick is posted to the main looper, so
        // fetchFloatLayer, counter and the view changes are touched only on the main thread. The
        // first tick runs at once with time 0.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // A null parent means the scheduled show hides and restores no view.
                        View floatlayer = fetchFloatLayer(counter++, getFloatlayerEndingScene(), null);
                        if (floatlayer != null && card != null) {
                            View cardView = card.getView();
                            // The layer is attached only when the card's view can hold children.
                            if (cardView instanceof ViewGroup) {
                                ((ViewGroup) cardView).addView(floatlayer);
                                card.show();
                            }
                        }
                    }
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Scene id 2 is the ending scene for focus loss, the scheduled show and the end of its queue.
     */
    public static int getFloatlayerEndingScene() {
        return 2;
    }
}
