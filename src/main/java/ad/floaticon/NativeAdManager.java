/*
 * Loads native ads through the vivo SDK and attaches their content to the host layout. loadAD can
 * delay only the first request, until three seconds after SDK init. loadNativeAD then starts a
 * request whose NativeLoadListener builds a NativeAdBean and stores it in mNativeBeans. When that
 * bean's view is registered, registerView wraps the content in a VivoNativeAdContainer and hands
 * it to the response. At most one video view is held in tVideoView, which the resume, pause, close
 * and destroy paths drive together with the isQQVideo flag.
 */
package ad.floaticon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yx.mtrzdy.vivo.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.channel.init.SdkInitManager;
import app.ads.common.context.app.AppHolder;
import app.util.LogUtils;
import app.util.TaskScheduler;
import app.view.ViewUtils;
import app.ads.core.bean.NativeAdBean;
import app.ads.core.request.ActivityHolder;
import ad.manager.AdInfo;
import app.core.codec.StringDecryptor;

public class NativeAdManager
{
    private static final String TAG = null;
    /**
     * Loaded beans keyed by AdInfo id; written by NativeLoadListener and removed on close or
     * timeout.
     */
    SparseArray<NativeAdBean> mNativeBeans = new SparseArray<>();
    /**
     * Views keyed by AdInfo id, removed together with the bean on close and by clearTimeOutAd,
     * which also detaches the view.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Cleared by the first loadAD call, so only that call can be delayed.
     */
    private boolean isFirstTime = true;
    /**
     * Decides in onResume whether the video is paused before start; set after layout in
     * registerView and reset on close and destroy.
     */
    public boolean isQQVideo;
    /**
     * AdInfo of registered video ads keyed by id; entries are removed by clearTimeOutAd.
     */
    private SparseArray<AdInfo> msgParams = new SparseArray<>();
    private int plaqueWidth = -1;

    /**
     * Activity that was current at the last registerView; the lifecycle callback resumes video
     * only for it.
     */
    private Activity currentActivity;
    /**
     * Only the most recently registered video view is held, so a later video ad replaces an
     * earlier one.
     */
    private NativeVideoView tVideoView;

    public NativeAdManager()
    {
        // Each instance registers its own callbacks on the application; only the resume event is
        // acted on.
        AppHolder.instance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            public void onActivityDestroyed(@NonNull Activity activity) {
            }

            public void onActivityPaused(@NonNull Activity activity) {
            }

            public void onActivityResumed(@NonNull Activity activity) {
                // The identity check limits resuming to the activity that hosted the registered
                // ad, so other activities' resumes leave the video alone.
                if(currentActivity != null && currentActivity == activity){
                    onResume();
                }
            }

            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            public void onActivityStarted(@NonNull Activity activity) {
            }

            public void onActivityStopped(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Wraps the ad content in an SDK container and registers it with the response so the SDK can
     * track it. The container goes into the content's former slot in its parent or, when the
     * content has no parent, inside the content itself.
     */
    final void registerView(final ViewGroup container, List<View> clickView, final AdInfo adInfo, ViewGroup.LayoutParams layoutParams, NativeAdBean nativeBean) {
        NativeResponse response = (NativeResponse)nativeBean.getResponse();
        // Without a response nothing can be registered, so the AdInfo is told of the error and the
        // layout is left untouched.
        if(response == null){
            adInfo.notifyError(StringDecryptor.decryptString(new byte[]{}, 102), StringDecryptor.decode(new byte[]{}, 5), "", "");
            return;
        }
        currentActivity = ActivityHolder.getSharedInstance().getCurrentActivity();
        final VivoNativeAdContainer adContainer = new VivoNativeAdContainer(AppHolder.instance().getApplication());

        ViewGroup parent = (ViewGroup)container.getParent();
        // Attached content: the SDK container takes its place in the parent, using the passed
        // layoutParams or, when those are null, the content's own, and the content moves inside
        // the container.
        if (parent != null) {
            ViewGroup.LayoutParams parentLayoutParams = layoutParams;
            if (layoutParams == null) {
                parentLayoutParams = container.getLayoutParams();
            }

            parent.removeView(container);
            parent.addView(adContainer, parentLayoutParams);
            adContainer.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Move the children of the detached container into the ad container
            ArrayList<View> newList = new ArrayList<>();
            ArrayList<ViewGroup.LayoutParams> layoutParamsList = new ArrayList<>();

            // Children and their params are gathered before any removal, because removing while
            // indexing would shift later children down and skip them.
            for(int i = 0; i < container.getChildCount(); ++i) {
                newList.add(container.getChildAt(i));
                layoutParamsList.add(container.getChildAt(i).getLayoutParams());
            }

            for(int i = 0; i < newList.size(); ++i) {
                // A child that fails to move is logged and skipped; the rest still move.
                try {
                    View view = newList.get(i);
                    container.removeView(view);
                    adContainer.addView(view, layoutParamsList.get(i));
                } catch (Exception exception) {
                    LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 49), StringDecryptor.decryptString(new byte[]{}, 82) + exception.getMessage());
                }
            }

            FrameLayout.LayoutParams adContainerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 17 is Gravity.CENTER, the vertical and horizontal center flags combined, so the
            // full-width wrapper sits centered in the content.
            adContainerLayoutParams.gravity = 17;
            container.addView(adContainer, adContainerLayoutParams);
        }

        // Video beans that have a video view register it as the media view; every other case
        // registers the container alone.
        if (nativeBean.getViewType() == StringDecryptor.decryptString(new byte[]{}, 120)) {
            NativeVideoView nativeVideoView= (NativeVideoView) nativeBean.getVideoView();
            if (nativeVideoView != null) {
                tVideoView = nativeVideoView;
                nativeVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the check below runs
                        // once, after the first layout pass.
                        nativeVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View mVideoView = adContainer.findViewById(R.id.zsd);
                        // Both a first child and the view with id zsd must exist; otherwise
                        // isQQVideo keeps its previous value.
                        if (adContainer.getChildCount() > 0 && mVideoView != null) {
                            // The class of the first child decides isQQVideo
                            ViewGroup backgroundView = (ViewGroup)adContainer.getChildAt(0);
                            if (backgroundView.getClass().getName().contains(StringDecryptor.decryptString(new byte[]{}, 157))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }

                    }
                });
                // Recorded only for video ads that have a video view.
                msgParams.put(adInfo.getId(), adInfo);
                response.registerView(adContainer, adContainer, nativeVideoView);
            } else {
                response.registerView(adContainer, adContainer);
            }
        } else {
            response.registerView(adContainer, adContainer);
        }

    }

    /**
     * Forgets a timed-out ad: drops its bean and AdInfo, then detaches and drops its view, all by
     * id.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        int id = adInfo.getId();
        this.mNativeBeans.remove(id);
        this.msgParams.remove(id);
        ViewUtils.removeView(this.mNativeViews.get(id));
        this.mNativeViews.remove(adInfo.getId());
    }

    /**
     * Pauses and releases the tracked video and clears the field, so later pause and resume calls
     * do nothing; the AdInfo argument is not read.
     */
    public void closeMsg(AdInfo adInfo) {
        if (this.tVideoView != null) {
            this.tVideoView.pause();
            this.tVideoView.release();
            this.tVideoView = null;
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 194), StringDecryptor.decode(new byte[]{}, 148));
        }

        this.isQQVideo = false;
    }

    /**
     * Logs the request and defers only the first one, and only when the SDK was initialised less
     * than three seconds ago.
     */
    public void loadAD(final AdInfo adInfo) {
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 174) + adInfo.getId() + StringDecryptor.decode(new byte[]{}, 90) + adInfo.getPlacementId());
        if (this.isFirstTime) {
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 115), StringDecryptor.decode(new byte[]{}, 186));
            this.isFirstTime = false;
            // Elapsed time since SDK init. At 1200 ms the first load is posted for 3000 - 1200 =
            // 1800 ms later; at 3000 ms or more, or at a non-positive value, it loads at once.
            final long initTime = System.currentTimeMillis() - SdkInitManager.getInstance().getInitTime();
            if (initTime >= 3000L || initTime <= 0L) {
                this.loadNativeAD(adInfo);
                return;
            }

            // The first load waits until 3 seconds after SDK initialization
            TaskScheduler.postDelayed(new Runnable() {
                public void run() {
                    LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 109), StringDecryptor.decode(new byte[]{}, 44));
                    NativeAdManager.this.loadNativeAD(adInfo);
                }
            }, 3000L - initTime);
        } else {
            this.loadNativeAD(adInfo);
        }


    }

    /**
     * Skips the request when a given AdInfo parameter has a given value. Otherwise each call
     * builds params from the ad unit id and starts a fresh SDK request on the top activity, with a
     * new NativeLoadListener that carries this manager and the AdInfo into the callbacks.
     */
    public void loadNativeAD(final AdInfo adInfo) {
        if (TextUtils.equals(adInfo.getParam(StringDecryptor.decryptString(new byte[]{}, 63)), StringDecryptor.decode(new byte[]{}, 158))) {
            return;
        }
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 204), StringDecryptor.decryptString(new byte[]{}, 91) + adInfo.getId() + StringDecryptor.decryptString(new byte[]{}, 86) + adInfo.getPlacementId());
        NativeAdParams.Builder builder = new NativeAdParams.Builder(adInfo.getAdUnitId());
                new VivoNativeAd(AppHolder.instance().getTopActivity(), builder.build(), new NativeLoadListener(this, adInfo)).loadAd();
    }

    /**
     * Releases the tracked video and resets isQQVideo, only when a video view is held.
     */
    public void onDestroy() {
        if (this.tVideoView != null) {
            this.tVideoView.release();
            this.isQQVideo = false;
        }

    }

    /**
     * Pauses the tracked video, if one is held.
     */
    public void onPause() {
        if (this.tVideoView != null) {
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 209), StringDecryptor.decode(new byte[]{}, 74));
            this.tVideoView.pause();
        }

    }

    /**
     * Restarts the tracked video when its activity returns; any throwable from the player is
     * printed and ignored.
     */
    public void onResume() {
        if (this.tVideoView != null) {
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 25), StringDecryptor.decode(new byte[]{}, 205) + this.isQQVideo);

            try {
                // When isQQVideo is false the video is paused first and then started; when true it
                // is only started.
                if (!this.isQQVideo) {
                    this.tVideoView.pause();
                }

                this.tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
