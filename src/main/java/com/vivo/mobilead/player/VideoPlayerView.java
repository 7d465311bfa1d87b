/*
 * Shows an ad's still cover image inside the player view as if it were a video. setAdData loads
 * the material's first image; once it arrives, the view reports that it is prepared and started.
 * It then runs a once-a-second timer that advances a counted position and reports progress. The
 * play state is a plain int: onPlayStart sets 4, pause sets 5, resume sets 6, onPlayComplete sets
 * 10 and release sets 11. Callbacks and view changes are posted to the main looper, while the
 * timer ticks on its own thread. When the position reaches the ad's duration, completion is
 * reported and the view releases itself.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.view.AdWidgetView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.imageloader.callback.ImageCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;
import app.ui.toast.DensityUtil2;

public class VideoPlayerView extends VideoPlayerBase {
    private static final String TAG =  VideoPlayerView.class.getSimpleName();
    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP to measure the vertical drag.
     */
    private float touchStartY;
    /**
     * Starts at 1, which pause, resume and isPausedOrPlaying do not act on, so they do nothing
     * until onPlayStart sets 4.
     */
    private int playState = 1;
    private AdWidgetView coverImage;
    private AdItem adModel;
    private int maxPosition;
    /**
     * Counted position in ms: starts at 0 and grows by 1000 on the main thread per timer tick.
     */
    private int currentPosition;
    /**
     * Ad duration in ms from setAdData; the position reaching it exactly ends playback.
     */
    private int durationMs;
    /**
     * Set to 0 by release; getLastCurrentPosition returns it cast to int.
     */
    private long lastPosition;
    /**
     * Non-null exactly while a tick schedule is running; startProgressTimer uses it as the guard
     * against a second schedule.
     */
    private ScheduledExecutorService progressTimer;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Whether regaining window focus should resume; recorded each time focus is lost.
     */
    private boolean resumeOnFocus = true;
    private VideoReportInfo videoInfo;
    private VideoPlayerListener mediaCallback;
    /**
     * Returned unscaled by getDuration when there is no ad info; overwritten with the ad's seconds
     * whenever ad info exists.
     */
    private int defaultDurationSeconds = 15;


    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean needIntercept) {
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; only an UP that
                // moved more than 5dp vertically from the DOWN can return true, and only when
                // needIntercept is false.
                switch (event.getAction()) {
                    case 0:
                        touchStartY = event.getY();
                        break;
                    case 1:
                        float upY = event.getY();

                        if (Math.abs(upY - touchStartY) > DensityUtil2.dp2px
                                (getContext(), 5.0f)) {
                            // 移动距离超过阈值且不拦截时消费该事件
                            if (!needIntercept) {
                                return true;
                            }

                            return false;
                        }
                        break;
                    case 2:
                    default:
                        return false;
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        // The full-size cover forwards its clicks as this view's own performClick, so click
        // handling set on the player also covers the image.
        coverImage = new AdWidgetView(getContext());
        coverImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverImage.setOnADWidgetClickListener(new AdInteractionListener() {
            public void onClick(View view, AdClickInfo clickInfo) {
                VideoPlayerView.this.performClick();
            }
        });
        this.addView(coverImage);
        this.setBackgroundColor(Color.BLACK);
        // setAdData writes into videoInfo, so initView has to run before it.
        videoInfo = new VideoReportInfo();
        initPlayer();
    }

    @Override
    public void setMediaCallback(VideoPlayerListener mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    /**
     * The flag is ignored: nothing restarts playback after completion.
     */
    @Override
    public void setNeedLooper(boolean needLooper) {

    }

    @Override
    public void setAdData(AdItem adModel) {
        // Token and request id are copied into the report record that onPlayComplete sends.
        this.adModel = adModel;
        videoInfo.adItem = adModel;
        videoInfo.token = adModel.getToken();
        videoInfo.requestId = adModel.getRequestId();
        final AdMaterial material = adModel.getAdMaterial();
        String url = "";
        // With no material, no image list, an empty list or an empty first URL nothing loads, and
        // playback is never started from here.
        if (material != null) {
            if(material.getImageUrls() != null && material.getImageUrls().size() > 0){
                url = material.getImageUrls().get(0);
            }
        }
        if (!TextUtils.isEmpty(url)){
            ImageLoader.getInstance().load(url, new ImageCallback() {
                @Override
                public void onBitmapLoaded(String token, Bitmap bitmap) {
                    coverImage.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    // onPlayStart only posts its work, so the direct startProgressTimer call below
                    // runs first and the later call inside the post is a no-op through the timer's
                    // null check.
                    onPlayStart();
                    startProgressTimer();
                }

                @Override
                public void onFileLoaded(String token, byte[] bytes, File file) {
                    // an animated cover comes as its file: its first frame is the cover
                    onBitmapLoaded(token, file != null ? BitmapFactory.decodeFile(file.getPath()) : BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                }

                @Override
                public void onError(VivoAdError error) {
                    String message = StringDecryptor.decode(new byte[]{}, 26) + error.getMsg();
                    LogUtil.error(StringDecryptor.decode(new byte[]{}, 235), message);
                    if (mediaCallback != null) {
                        // A failed cover load is reported as error 40214 with extra 0 and the
                        // loader's message; playback never starts.
                        mediaCallback.onVideoError(40214, 0, error.getMsg());
                    }
                }
            });
        }

        AdInfo info = adModel.getAdInfo();
        if (info != null) {
            // The ad info gives whole seconds, so a videoDuration of 15 becomes 15000 ms.
            durationMs = info.getVideoDuration() * 1000;
            // Keeps the larger of the max play time and durationMs, e.g. 10000 against 15000 gives
            // 15000.
            maxPosition = info.getMaxPlayTime() < durationMs ? durationMs : info.getMaxPlayTime();
        }
    }




    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // With ad info it returns seconds times 1000 and stores the seconds; without ad info it
        // returns the stored field unscaled, 15 before any ad info was seen.
        if (adModel != null && adModel.getAdInfo() != null) {
            defaultDurationSeconds = adModel.getAdInfo().getVideoDuration();
            return defaultDurationSeconds * 1000;
        } else {
            return defaultDurationSeconds;
        }
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            public void safelyRun() {
                try {
                    // Acts only in state 4 or 6: it moves to 5, lets the screen sleep and stops
                    // the tick schedule, so the position freezes; exceptions are logged.
                    if (playState == 4 || playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        coverView.setVisibility(View.GONE);
                        setPlayState(5);
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    LogUtil.error(StringDecryptor.decode(new byte[]{}, 84), message);
                }

            }
        });
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            public void safelyRun() {
                try {
                    // Only state 5 resumes: it moves to 6 and starts a fresh tick schedule, which
                    // continues from the frozen position.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        coverView.setVisibility(View.GONE);
                        setPlayState(6);
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    LogUtil.error(StringDecryptor.decode(new byte[]{}, 30), message);
                }
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // Losing focus records whether playback was active, so regaining focus resumes only
            // what the focus loss paused; a view already paused stays paused.
            resumeOnFocus = isPausedOrPlaying();
            pause();
        }

    }

    public boolean isPausedOrPlaying() {
        return playState == 4 || playState == 6;
    }

    @Override
    public void release() {
        // currentPosition is left as it is; only lastPosition is reset.
        this.lastPosition = 0;
        stopProgressTimer();
        hideCoverAndKeepScreenOff();
    }

    private void setPlayState(int playState) {
        this.playState = playState;
    }

    private void hideCoverAndKeepScreenOff() {
        try {
            // State 11 is set at once on the calling thread, while the view changes wait for the
            // main-thread post.
            setPlayState(11);
            mainHandler.post(new SafeRunnable() {
                public void safelyRun() {
                    coverView.setVisibility(View.GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            String message = "" + e.getMessage();
            LogUtil.error(TAG, message);
        }

    }

    /**
     * Runs from a main-thread post made by a tick: it moves to 10, notifies, reports status 1 with
     * the played ms, then release leaves the view in 11.
     */
    public void onPlayComplete() {
        setPlayState(10);
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        videoInfo.playStatus = 1;
        videoInfo.playDuration = currentPosition;
        AdReportUtil.reportVideoPlay(videoInfo.adItem, videoInfo.sourceAppend, videoInfo.token, videoInfo.requestId, 1, videoInfo.playDuration, videoInfo.scene, videoInfo.extra, null);
        release();
    }

    public void onPlayStart() {
        // Everything runs inside a main-thread post, so this can be called from any thread, such
        // as the image loader's callback.
        mainHandler.post(new SafeRunnable() {
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    setPlayState(4);
                    coverView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                    LogUtil.error(StringDecryptor.decode(new byte[]{}, 11), message);
                }

            }
        });
    }

    public void startProgressTimer() {
        // A second call while a schedule exists does nothing; otherwise a new single thread ticks
        // every 1000 ms, starting immediately.
        if (progressTimer != null) {
            return;
        }
        this.progressTimer = Executors.newSingleThreadScheduledExecutor();
        this.progressTimer.scheduleAtFixedRate(new SafeRunnable() {
            public void safelyRun() {
                // A tick that finds the schedule gone calls release but still goes on to post
                // below.
                if (progressTimer == null || progressTimer.isShutdown()) {
                    release();
                }

                // currentPosition is read here on the timer thread; durationMs is whole seconds,
                // so the 1000 ms steps hit it exactly: with 15000, progress reports 0 through
                // 14000 and the 16th tick posts completion.
                if (currentPosition == durationMs) {
                    mainHandler.post(new SafeRunnable() {
                        public void safelyRun() {
                            onPlayComplete();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onVideoProgress(currentPosition, getDuration());
                                // The position advances only while a callback is set; without one,
                                // ticks keep posting and completion is never reached.
                                currentPosition += 1000;
                            }

                        }
                    });
                }
            }
        }, 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (progressTimer != null) {
                // shutdownNow interrupts the tick thread, and nulling the field lets
                // startProgressTimer build a fresh schedule; any exception here is swallowed.
                this.progressTimer.shutdownNow();
                progressTimer = null;
            }
        } catch (Exception e) {
        }

    }
}
