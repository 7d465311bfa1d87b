/*
 * Runs a full-screen rewarded video ad that is built from a virtual-view template and turns its
 * playback and clicks into rewards, reports and page changes. bindAdData is the entry point. It
 * reads the ad's settings, then bindVideoAdViews finds the named template nodes, registers this
 * view for template events, and bindAppInfo starts the player with videoListener attached. Player
 * callbacks update shared state such as rewardVerified, closeEnabled, skipPending, currentPosition
 * and isReady. The back, close, dialog and click handlers read that state to choose between a
 * retention dialog, the reward panel, a landing or end page, or finishing the host Activity.
 * playStage decides which hook sends the impression report, and releaseResources stops the player
 * and the polling thread on every exit path.
 */
package com.vivo.mobilead.unified.base.view.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.dialog.FeedbackDialog;
import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdAsset;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdReportParams;
import com.vivo.ad.view.AdDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.config.constant.AdConfigConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdContainerHolder;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.model.constant.EventCode;
import com.vivo.mobilead.nnative.NativeReporter;
import com.vivo.mobilead.player.VideoPlayerListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.base.template.RewardEventListener;
import com.vivo.mobilead.unified.base.template.vaf.VafViewHelper;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.view.AdVideoPlayer;
import com.vivo.mobilead.unified.base.view.DualImageView;
import com.vivo.mobilead.unified.base.view.RatingView;
import com.vivo.mobilead.unified.base.view.TimerView;
import com.vivo.mobilead.unified.base.view.BottomTipView;
import com.vivo.mobilead.unified.base.view.CommonAdPage;
import com.vivo.mobilead.unified.base.view.VideoAdPage;
import com.vivo.mobilead.unified.base.view.page.AdPageController;
import com.vivo.mobilead.unified.base.view.page.callback.AdPageActionListener;
import com.vivo.mobilead.unified.base.view.page.model.AdPageAction;
import com.vivo.mobilead.unified.base.view.lightweb.LightComponentHolder;
import com.vivo.mobilead.unified.base.view.lightweb.RewardPanelListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdClickHandler.AdClickListener;
import com.vivo.mobilead.util.AdFlagUtil;
import com.vivo.mobilead.util.AdJumpUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DelayTaskManager;
import com.vivo.mobilead.util.EventReporter;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.TextUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewLocationUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public class RewardVideoView extends AbstractAdView implements IEventProcessor, RewardEventListener {

    /**
     * Constructor context, kept for building pages and dialogs and for opening landing pages.
     */
    private Context context;
    public AdItem adItem;
    private AdContainerHolder adContainer;
    /**
     * Only the value 45 is checked, in the constructor, where it sets isVerticalVideo.
     */
    private int sourceType;

    public TimerView timerView;

    public AdVideoPlayer videoView;

    private NativeText skipText;
    private NativeText countdownText;
    private NativeLine divider;

    private NativeImage appIcon;
    private NativeText titleText;

    public AdTextView endCardView;
    public DualImageView dualImageView;
    public ViewBase closeButton;
    private NativeImage closeImage;

    public LightComponentHolder rewardPanel;

    private BottomTipView tipView;
    private AdPageController<AdItem> adPageView;

    public UnifiedVivoRewardVideoAdListener rewardAdListener;
    public MediaListener mediaListener;

    public BackUrlInfo backUrlInfo;
    private String appPackage;
    public String adId;
    public String sourceAppend;

    /**
     * Set in bindAdData from AdCheckUtil. When true, clicks and the end-of-video flow open the
     * reward panel through showRewardBar instead of a landing page.
     */
    private boolean isCustomAd = false;
    /**
     * Set when playback must be restarted later: after a video error while offline, or after a
     * state change while the window has no focus. onWindowFocusChanged and onAdResume consume it
     * and clear it.
     */
    private boolean pendingResume;
    /**
     * Player position saved in onVideoError. onAdResume seeks back to it when pendingResume is
     * set.
     */
    private long startPosition;
    /**
     * Show timestamp. It is also the key for DelayTaskManager schedule, cancel and markClicked
     * calls, so every later call must use the same value that was stamped at show time.
     */
    public long startTimeMs = 0L;
    private boolean barShown = false;
    /**
     * Last values from onVideoProgress. Code reads them instead of the player once
     * releaseVideoView has set videoView to null.
     */
    public long currentPosition;
    public long mediaDuration;

    /**
     * Countdown length in seconds, computed by refreshCountdownValue once the video is prepared.
     */
    private int countdownSeconds = 0;

    public int adPosition;
    public boolean muted = false;

    /**
     * Set by handleAdAction. After that, showTipIfNeeded does nothing.
     */
    private boolean isAdRemoved = false;
    public boolean dialogShowing;
    /**
     * Makes sure the PLAY_COMPLETE event is sent only once. closeWithReport and launchLandingPage
     * also use it to pick the close type.
     */
    public boolean reportedFinish;
    private boolean windowFocused;

    /**
     * Set when the reward panel fails to load (non-vertical videos). It stops showRewardBar from
     * calling the full show before its delayed show.
     */
    private boolean isEndCardShown = false;
    /**
     * Set when the reward panel finishes loading. showRewardBar needs it, together with
     * isEndCardShown being false, before it shows the panel right away.
     */
    private boolean canShowEndCard = false;
    /**
     * Becomes true once playback passes rewardPercent, or when the video fails. handleBackPress
     * then shows the retention dialog instead of ending the ad.
     */
    private boolean closeEnabled = false;

    public boolean isAdClicked = false;
    /**
     * Makes sure the played-duration report in onVideoStopped is sent only once.
     */
    private boolean finishReported;

    /**
     * Value of needReportStop from the last showRewardBar call. onCloseAction resumes playback
     * only while it is false.
     */
    private boolean isRecordingStop = false;
    /**
     * Return value of the last AdClickHandler dispatch in reportClick. It is copied into later
     * click and area reports.
     */
    public int clickResult;
    private boolean rewardPending;
    private boolean isVerticalVideo;

    /**
     * Set on video error. While true, onAdResume will not resume playback, and a back press shows
     * the retention dialog.
     */
    private boolean skipPending;
    /**
     * Defaults only. bindAdData replaces all three with the AdInfo values: skip percentage, the
     * number of progress ticks between stall checks, and the seconds of playback needed for the
     * reward.
     */
    private int rewardPercent = 80;
    private int checkInterval = 5;
    private int rewardSeconds = 30;
    /**
     * Position sampled at the previous stall check. It is compared with the current position every
     * checkInterval progress ticks.
     */
    private long lastProgressMs = 0L;
    private int progressTick = 0;
    /**
     * Set to true in several places: grantRewardOnce, onVideoComplete, onVideoStart and
     * onVideoProgress. No code here sets it back to false, so each ad grants the reward at most
     * once.
     */
    public volatile boolean rewardVerified = false;
    /**
     * Single-thread scheduler created by startProgressPolling. releaseResources shuts it down.
     */
    private ScheduledExecutorService pollExecutor;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String reportSlot;
    /**
     * Chooses the hook that reports the impression. 0 uses loadAdMaterialFromTimer from polling, 1
     * uses loadAdMaterial from polling, 2 uses loadAdMaterial at video start, and 3 uses
     * loadAdMaterial at the first pre-draw. bindAppInfo may force it to 0.
     */
    private int playStage;
    /**
     * Close delay in seconds from AdInfo. showRewardBar multiplies it by 1000 for postDelayed.
     */
    private long delaySeconds = 0L;
    /**
     * Gate for process(). While false, template events are swallowed. It opens when the video is
     * prepared or fails, and it closes briefly near the end of the video.
     */
    private boolean isReady = false;
    /**
     * process() checks it before toggling mute. It starts true and releaseResources sets it to
     * true.
     */
    private boolean isFinishable = true;

    private AdDialog adDialog;
    /**
     * Read from feature flag 3 in bindAdData. When true, a back press closes the ad if the reward
     * is granted and shows the retention dialog otherwise.
     */
    public boolean isEndCardFirst;
    private boolean isNeedShowBar = true;
    /**
     * Raw screen coordinates of the last touch, recorded in dispatchTouchEvent. handleClickInfo
     * copies them into click reports.
     */
    private int lastRawX, lastRawY;

    /**
     * Builds a default tip view, a CommonAdPage and the reward panel so that later calls never
     * find them null. bindAdData may replace the page with a VideoAdPage.
     */
    public RewardVideoView(Context context, AdContainerHolder adContainer, int sourceType) {
        super(context);
        this.context = context;
        this.adContainer = adContainer;
        this.sourceType = sourceType;
        this.isVerticalVideo = sourceType == 45;
        tipView = new BottomTipView(context);
        adPageView = new CommonAdPage(context);
        rewardPanel = new LightComponentHolder(context);
    }

    /**
     * Closes the process() gate. It is called while binding and when playback is within 500 ms of
     * the end.
     */
    private void clearPendingFlag() {
        isReady = false;
    }

    /**
     * Passed to every AdClickHandler dispatch made with a listener. shouldIntercept returns true
     * after opening the reward panel (custom ads) or the landing page (landing-jump ads), and
     * false otherwise.
     */
    private AdClickListener clickListener = new AdClickListener() {
        @Override
        public void onHandled(AdItem adItem) {
            // After the click handler has finished, custom ads open the reward panel without
            // recording a stop. Other ads open the landing page with fromCard false and type 1.
            if (isCustomAd) {
                showRewardBar(false, 1);
            } else {
                launchLandingPage(false, 1);
            }
        }

        @Override
        public boolean shouldIntercept(AdItem adItem) {
            if (isCustomAd) {
                showRewardBar(false, 1);
                return true;
            }
            if (adItem.isLandingJump()) {
                rewardPending = true;
                launchLandingPage(false, 1);
                return true;
            }
            AdAppDetail detail = adItem.getAppDetail();
            if (isCustomAd && detail != null && detail.getAppType() == 1) {
                showRewardBar(false, 1);
                return true;
            }
            if (detail != null && detail.getAppType() == 1 && adItem.isLandingJump()) {
                if (!AdJumpUtil.isAppInstalled(context, detail.getPackageName())) {
                    rewardPending = true;
                    launchLandingPage(false, 1);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Sends the impression for playStage 1, 2 or 3. It notifies onAdShow, stamps the same
     * timestamp on the view tag and on the ad item's render and show times, reports the impression
     * with reportSlot and playStage, and sends an exposure event with the view's current screen
     * bounds.
     */
    private void loadAdMaterial() {
        if (rewardAdListener != null) {
            rewardAdListener.onAdShow();
        }
        startTimeMs = System.currentTimeMillis();
        setTag(com.vivo.mobilead.manager.R.id.ad_uuidtag, startTimeMs);
        adItem.setRenderTime(startTimeMs);
        adItem.setShowTime(startTimeMs);
        AdReportUtil.reportImpression(adItem, sourceAppend, adId,
                String.valueOf(AdConfigConstants.SDK_VERSION), 1,
                reportSlot, playStage);
        int[] pos = ViewLocationUtil.getViewBounds(this);
        EventReporter.reportExposureEvent(adItem, EventCode.EXPOSURE, pos[0], pos[1], pos[2], pos[3], sourceAppend);
        NativeReporter.onAdShown();
    }

    /**
     * Shows one of two tip messages, chosen by whether isEndCardVisible is true. It does nothing
     * once handleAdAction has run or when the view has no context.
     */
    public void showTipIfNeeded() {
        if (isAdRemoved) return;
        if (getContext() == null) return;
        showTip(isEndCardVisible() ? StringDecryptor.decode(new byte[]{}, 75)
                : StringDecryptor.decode(new byte[]{}, 22));
    }

    /**
     * Used once the reward is granted or the video fails. It sets the countdown text and divider
     * to visibility 2 and the skip text to 1. Each view is changed only if its value differs.
     */
    public void updateCountdownVisibility() {
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        if (divider != null && divider.getVisibility() != 2) {
            divider.setVisibility(2);
        }
        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    /**
     * Sets the template close button back to visibility 1. handleAdAction and hideEndCardButton
     * set it to 2.
     */
    public void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(1);
        }
    }

    /**
     * Installs a fresh action listener on the ad page each time, then shows the page. 501 closes
     * the ad, 502 resumes playback, 503 runs the card click, 504 requests a close, and 505 runs
     * the button click. The show and dismiss listeners pause playback and resume it through
     * onDialogShown and onDialogDismissed.
     */
    public void showRewardDialog() {
        adPageView.setActionListener(new AdPageActionListener() {
            @Override
            public void onAction(int actionType, AdPageAction pageAction, ClickType clickType) {
                final AdItem item = adItem;
                switch (actionType) {
                    case 501:
                        closeAd();
                        break;
                    case 502:
                        onAdResume();
                        break;
                    case 503:
                        if (item != null && pageAction != null) {
                            handleCardClick(pageAction.getX(), pageAction.getY(), actionType, adItem, clickType);
                        }
                        break;
                    case 504:
                        if (item != null) {
                            onCloseRequested();
                        }
                        break;
                    case 505:
                        if (item != null) {
                            handleButtonClick(pageAction.getX(), pageAction.getY(), actionType, item, clickType);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        adPageView.setOnDismissListener(dismissListener);
        adPageView.setOnShowListener(showListener);
        adPageView.show();
    }

    /**
     * Closes the ad with the non-button close report.
     */
    private void closeAd() {
        closeWithReport(false);
    }

    /**
     * Used when the skip threshold is passed before the reward is granted. It sets the countdown,
     * divider and skip text all to visibility 1, so the skip text shows next to the remaining
     * countdown.
     */
    public void showEndCardVisibility() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        if (divider != null && divider.getVisibility() != 1) {
            divider.setVisibility(1);
        }
        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    /**
     * Shows a fixed message in the bottom tip when the video starts.
     */
    public void showBottomTip() {
        if (tipView == null)
            return;
        tipView.show(StringDecryptor.decode(new byte[]{}, 64));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is passed to children first, and only then are the raw coordinates recorded.
        // handleClickInfo reads them later for page-action clicks, which bring no raw coordinates
        // of their own.
        boolean ret = super.dispatchTouchEvent(ev);
        lastRawX = (int) ev.getRawX();
        lastRawY = (int) ev.getRawY();
        return ret;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adds the one-shot pre-draw listener on each attach. It is removed on detach if it has
        // not fired yet.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removes itself first, so the impression for playStage 3 is sent only on the first
            // pre-draw after attach. Returning true lets the frame draw.
            getViewTreeObserver().removeOnPreDrawListener(this);
            if (playStage == 3) {
                loadAdMaterial();
            }
            return true;
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The stored focus state lets onStateChanged decide whether to prepare the player now or
        // set pendingResume. Regaining focus runs that deferred prepare.
        windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            AdVideoPlayer player = videoView;
            if (pendingResume && player != null) {
                player.prepare();
                pendingResume = false;
            }
        }
    }

    @Override
    public boolean process(EventData eventData) {
        // Handles events from the template's event manager. It returns true when an event with a
        // view node and a container is handled, and false otherwise. Until isReady is set, such
        // events are consumed and ignored.
        if (eventData != null && eventData.mVB != null && eventData.mContainer != null) {
            if (!isReady) {
                return true;
            }
            final String action = eventData.mVB.getAction();
            int rawX = eventData.rawX;
            int rawY = eventData.rawY;
            int endX = eventData.x;
            int endY = eventData.y;
            // Debug log of the action name, the native view's visibility and the node's final
            // visibility.
            String msg = StringDecryptor.decode(new byte[]{}, 17) + action + StringDecryptor.decode(new byte[]{}, 27)
                    + eventData.mView.getVisibility() + StringDecryptor.decode(new byte[]{}, 159)
                    + eventData.mVB.decideFinalVisibility();
            VOpenLog.d(StringDecryptor.decode(new byte[]{}, 145), msg);
            String assetsKey = "";
            // The main click action notifies onAdClick and dispatches through reportClick with
            // clickListener. Its action parameter is one field read from the node's JSON action
            // param. A parse failure is logged and the parameter falls back to an empty string.
            if (StringDecryptor.decode(new byte[]{}, 118).equals(action)) {
                final boolean isAutoDL = eventData.mVB.isAutoDL();
                String actionParam = "";
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    String actionParam1 = eventData.mVB.getActionParam();
                    if (!com.vivo.advv.TextUtils.isEmpty(actionParam1)) {
                        try {
                            JSONObject jsonObject = new JSONObject(actionParam1);
                            actionParam = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 161), jsonObject);
                        } catch (Exception e) {
                            String error = "" + e.getMessage();
                            LogUtil.e(StringDecryptor.decode(new byte[]{}, 67), error);
                            actionParam = "";
                        }
                    }
                }
                if (rewardAdListener != null) {
                    rewardAdListener.onAdClick();
                }
                AdClickInfo clickInfo = new AdClickInfo().setAutoDownload(isAutoDL)
                        .setRawX(rawX)
                        .setRawY(rawY)
                        .setX(endX).setY(endY).setClickType(ClickType.CLICK);
                reportClick(null, clickInfo, actionParam, reportSlot, clickListener);
            } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                eventData.mVB.isAutoDL();
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    try {
                        JSONObject jsonObject = new JSONObject(eventData.mVB.getActionParam());
                        assetsKey = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 113), jsonObject);
                    } catch (Exception e) {
                        msg = StringDecryptor.decode(new byte[]{}, 115) + e.getMessage();
                        LogUtil.e(StringDecryptor.decode(new byte[]{}, 122), msg);
                    }
                }
                AdClickInfo clickInfo = new AdClickInfo()
                        .setRawX(rawX)
                        .setRawY(rawY)
                        .setX(endX)
                        .setY(endY)
                        .setClickResult(clickResult)
                        .setSourceAppend(sourceAppend).setAdId(adId).setScene(1).setClickType(ClickType.CLICK);
                AdReportUtil.reportAreaClick(adItem, clickInfo, assetsKey, String.valueOf(AdConfigConstants.SDK_VERSION), "", -1, reportSlot);
            }
            // Feedback action, handled only while the close image has visibility 1. The JSON
            // position field maps 2 to gravity 80 and 3 to gravity 48; any other value keeps 17. A
            // float offset comes from the same JSON. The method returns here, so no later action
            // branch runs.
            if (StringDecryptor.decode(new byte[]{}, 132).equals(action)) {
                if (closeImage != null && closeImage.getVisibility() == 1) {
                    float posOffset = 0.0f;
                    int gravity = 17;
                    if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                        try {
                            JSONObject jsonObject = new JSONObject(eventData.mVB.getActionParam());
                            int pos = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 162), jsonObject);
                            if (pos != 1) {
                                if (pos == 2) {
                                    gravity = 80;
                                } else if (pos == 3) {
                                    gravity = 48;
                                }
                            }
                            posOffset = JsonParserUtil.getFloat(StringDecryptor.decode(new byte[]{}, 102), jsonObject);
                        } catch (Exception e) {
                            msg = StringDecryptor.decode(new byte[]{}, 40) + e.getMessage();
                            LogUtil.e(StringDecryptor.decode(new byte[]{}, 163), msg);
                        }
                    }

                    new FeedbackDialog.Builder(context)
                            .setAdInfo(adItem).setSourceId(sourceAppend)
                            .setOnShowListener(showListener)
                            .setOnDismissListener(dismissListener)
                            .showAt(gravity, posOffset);
                }
                return true;
            }
            // Play and pause look the player up by name in this event's container tree and cast
            // it. They do not use the videoView field.
            if (StringDecryptor.decode(new byte[]{}, 237).equals(action)) {
                ViewBase virtualView = eventData.mContainer.getVirtualView();
                if (virtualView != null) {
                    ViewBase vb = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 210));
                    if (vb instanceof AdVideoPlayer) {
                        AdVideoPlayer player = (AdVideoPlayer) vb;
                        player.play();
                    }
                }
            } else if (StringDecryptor.decode(new byte[]{}, 250).equals(action)) {
                ViewBase virtualView = eventData.mContainer.getVirtualView();
                if (virtualView != null) {
                    ViewBase vb = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 133));
                    if (vb instanceof AdVideoPlayer) {
                        AdVideoPlayer player = (AdVideoPlayer) vb;
                        player.pause();
                    }
                }
            }

            // Mute toggle. It flips the shared muted flag, applies it to the player found by name,
            // and switches the dual icon to match. Panel resumes in onAdResume then reuse the same
            // value.
            if (StringDecryptor.decode(new byte[]{}, 13).equals(action)) {
                if (!isFinishable)
                    return true;
                ViewBase virtualView = eventData.mContainer.getVirtualView();
                if (virtualView != null) {
                    ViewBase vb = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 68));
                    if (vb instanceof AdVideoPlayer) {
                        AdVideoPlayer player = (AdVideoPlayer) vb;
                        muted = !muted;
                        player.setMute(muted);
                        vb = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 30));
                        if (vb instanceof DualImageView) {
                            DualImageView dualIcon = (DualImageView) vb;
                            if (muted) {
                                dualIcon.showMuted();
                            } else {
                                dualIcon.showUnmuted();
                            }
                        }
                    }
                }
            } else if (StringDecryptor.decode(new byte[]{}, 188).equals(action)) {
                AdReportUtil.reportDialogClick(adItem, sourceAppend);
                showAdDialog(1);
            } else if (StringDecryptor.decode(new byte[]{}, 233).equals(action)) {
                AdReportUtil.reportDialogClick(adItem, sourceAppend);
                showAdDialog(0);
            } else if (StringDecryptor.decode(new byte[]{}, 29).equals(action)) {
                VOpenLog.w(StringDecryptor.decode(new byte[]{}, 59), StringDecryptor.decode(new byte[]{}, 153));
                onBackPressed();
            } else if (StringDecryptor.decode(new byte[]{}, 174).equals(action)) {
                VOpenLog.w(StringDecryptor.decode(new byte[]{}, 6), StringDecryptor.decode(new byte[]{}, 13));
                onCloseAction();
            }
            return true;
        }
        return false;
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.hide();
        }
    }

    /**
     * True when the skip text has visibility 1 or the reward panel is showing.
     */
    private boolean isEndCardVisible() {
        if (skipText != null && skipText.getVisibility() == 1) {
            return true;
        }
        return rewardPanel.isShowing();
    }

    /**
     * With isEndCardFirst, a back press closes the ad once the reward is granted, and otherwise
     * pauses and shows the retention dialog. Without it, a granted reward ends the video through
     * handleAdAction. An ungranted reward shows the dialog only after the skip threshold or an
     * error. Example: a back press at 20% of playback with no reward releases the player and runs
     * the end-of-video flow.
     */
    private void handleBackPress() {
        if (isEndCardFirst) {
            if (rewardVerified) {
                closeAd();
            } else {
                if (videoView != null) {
                    videoView.pause();
                }
                showRewardDialog();
            }
        } else {
            if (rewardVerified) {
                releaseResources();
                handleAdAction(adItem);
            } else if (closeEnabled || skipPending) {
                if (videoView != null) {
                    videoView.pause();
                }
                showRewardDialog();
            } else {
                releaseResources();
                handleAdAction(adItem);
            }
        }
    }

    /**
     * AdDialog and the platform dialogs below all call the same pair of methods, so any dialog
     * pauses playback while it shows and resumes it when dismissed.
     */
    private AdDialog.AdDialogListener dialogListener = new AdDialog.AdDialogListener() {
        @Override
        public void onShow() {
            onDialogShown();
        }

        @Override
        public void dismiss() {
            onDialogDismissed();
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            onDialogShown();
        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            onDialogDismissed();
        }
    };

    /**
     * Impression path for playStage 0. A show request is always reported first. With a nonzero
     * exposure delay, the delay is cut by 100 ms and clamped at zero (1000 becomes 900, 50 becomes
     * 0). The exposure is then scheduled under startTimeMs, so cancel(startTimeMs) in the close
     * and destroy paths can drop it. With no delay, the exposure is reported at once.
     */
    private void loadAdMaterialFromTimer() {
        AdInfo info = adItem.getAdInfo();
        AdReportUtil.reportShowRequest(adItem, sourceAppend, adId, String.valueOf(AdConfigConstants.SDK_VERSION), 1, reportSlot);
        if (info != null && info.getExposureDelay() != 0) {
            long startImpDelay = info.getExposureDelay();
            if (startImpDelay != 0) {
                startImpDelay -= 100L;
                if (startImpDelay <= 0)
                    startImpDelay = 0L;
            }
            this.startTimeMs = System.currentTimeMillis();
            setTag(com.vivo.mobilead.manager.R.id.ad_uuidtag, this.startTimeMs);
            adItem.setRenderTime(startTimeMs);
            adItem.setShowTime(startTimeMs);
            if (adPageView instanceof VideoAdPage) {
                ((VideoAdPage) adPageView).setShowTime(startTimeMs);
            }
            DelayTaskManager.getInstance().schedule(startTimeMs, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReportUtil.reportExposure(adItem, sourceAppend, adId, String.valueOf(AdConfigConstants.SDK_VERSION), 1, reportSlot, -1);
                    int[] pos = ViewLocationUtil.getViewBounds(RewardVideoView.this);
                    EventReporter.reportExposureEvent(adItem, EventCode.EXPOSURE, pos[0], pos[1], pos[2], pos[3], sourceAppend);
                }
            }, startImpDelay, adItem);
        } else {
            AdReportUtil.reportExposure(adItem, sourceAppend,
                    adId, String.valueOf(AdConfigConstants.SDK_VERSION),
                    1, reportSlot, -1);
            int[] pos = ViewLocationUtil.getViewBounds(this);
            EventReporter.reportExposureEvent(adItem, EventCode.EXPOSURE, pos[0], pos[1], pos[2], pos[3], sourceAppend);
        }
    }

    /**
     * Polls the playback position every 100 ms on its own thread, starting immediately. The first
     * tick that sees a position above zero sends the polling-based impression for stage 0 or 1,
     * then shuts the executor down. When the player has been released, the cached currentPosition
     * is used instead.
     */
    private void startProgressPolling() {
        pollExecutor = new ScheduledThreadPoolExecutor(1);
        pollExecutor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                final AdVideoPlayer player = videoView;
                int position = player == null ? (int) currentPosition : player.getCurrentPosition();
                if (position > 0) {
                    if (playStage == 0) {
                        loadAdMaterialFromTimer();
                    }
                    if (playStage == 1) {
                        loadAdMaterial();
                    }
                    pollExecutor.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * Reopens the process() gate. It is called when the video is prepared, when it fails, and 500
     * ms after playback nears its end.
     */
    private void markReadyForVideo() {
        isReady = true;
    }

    /**
     * Caps the countdown at the reward time. For example, a 45000 ms video with rewardSeconds 30
     * gives 30, and a 15000 ms video gives 15. Nothing changes if the player is gone.
     */
    private void refreshCountdownValue() {
        final AdVideoPlayer player = videoView;
        if (player != null) {
            countdownSeconds = Math.min(player.getDuration() / 1000, rewardSeconds);
        }
    }

    /**
     * Returns true only if this call granted the reward and a listener was there to receive
     * onRewardVerify. Later calls return false, so button and card clicks grant the reward at most
     * once.
     */
    private boolean grantRewardOnce() {
        boolean granted = false;
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardAdListener != null) {
                rewardAdListener.onRewardVerify();
                granted = true;
            }
            updateCountdownVisibility();
        }
        return granted;
    }

    /**
     * Completion grants any reward still pending and notifies the media listener. It reports
     * completion with the player's position and duration, or the cached values if the player is
     * gone. PLAY_COMPLETE is sent once. It then releases the player and runs the end-of-video
     * flow.
     */
    public void onVideoComplete() {
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardAdListener != null) {
                rewardAdListener.onRewardVerify();
            }
            updateCountdownVisibility();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        AdVideoPlayer player = videoView;
        int position = player == null ? (int) currentPosition : player.getCurrentPosition();
        int duration = player == null ? (int) mediaDuration : player.getDuration();
        AdReportUtil.reportVideoComplete(adItem, position, duration, 1, sourceAppend, adId);
        if (reportedFinish == false) {
            reportedFinish = true;
            EventReporter.reportEvent(adItem, EventCode.PLAY_COMPLETE, sourceAppend);
        }
        releaseResources();
        handleAdAction(adItem);
    }

    @Override
    public void onAdDestroy() {
        // Shake values default to zero when there is no timer view, so the shake report is always
        // sent.
        double clickX = 0.0;
        double clickY = 0.0;
        double rawX = 0.0;
        if (timerView != null) {
            clickX = timerView.getShakeX();
            clickY = timerView.getShakeY();
            rawX = timerView.getShakeZ();
        }
        AdReportUtil.reportShakeData(adItem, sourceAppend, clickX, clickY, rawX);
        // Releases the player, cancels any delayed exposure keyed by startTimeMs, then destroys
        // the reward panel and the template container.
        releaseResources();
        DelayTaskManager.getInstance().cancel(startTimeMs);
        rewardPanel.destroy();
        if (adContainer != null) {
            adContainer.destroy();
        }
    }

    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onVisibleAction() {
        showTipIfNeeded();
    }

    /**
     * Every close goes through here. It notifies onAdClose. If isCloseButton is false, it reports
     * a plain close with code 7; if true, it reports a close with reason code 16, using the second
     * close type only when playback finished without an error skip. It then cancels the delayed
     * exposure, releases resources and finishes the host Activity.
     */
    public void closeWithReport(boolean isCloseButton) {
        if (rewardAdListener != null) {
            rewardAdListener.onAdClose();
        }
        AdVideoPlayer videoView = this.videoView;
        // Position is 0 once the player has been released and set to null.
        int position = videoView == null ? 0 : videoView.getCurrentPosition();
        if (!isCloseButton) {
            AdReportUtil.reportClose(adItem, sourceAppend, adId,
                    1, position, 7);
        } else {
            String closeType = StringDecryptor.decode(new byte[]{}, 160);
            if (reportedFinish && !skipPending) {
                closeType = StringDecryptor.decode(new byte[]{}, 134);
            }
            AdReportUtil.reportCloseWithReason(adItem, sourceAppend, adId,
                    -1, position, 16, closeType, -1,
                    null);
        }
        DelayTaskManager.getInstance().cancel(startTimeMs);
        releaseResources();
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    /**
     * Button clicks from the ad page. Action 505 goes through clickListener and also grants the
     * reward. Any other action type is dispatched directly. Both paths notify onAdClick.
     */
    public void handleButtonClick(int clickX, int clickY, int actionType, AdItem adItem, ClickType clickType) {
        boolean isAutoDownload = AdFlagUtil.isAutoDownloadForButton(adItem);
        if (actionType == 505) {
            AdClickInfo info = new AdClickInfo().setAutoDownload(isAutoDownload)
                    .setClickArea(4).setClickMode(1)
                    .setTriggerType(1).setX(clickX)
                    .setY(clickY)
                    .setClickType(clickType);
            handleClickWithListener(info, false, actionType, clickListener);
            grantRewardOnce();
        } else {
            AdClickInfo info = new AdClickInfo().setAutoDownload(isAutoDownload)
                    .setClickArea(4).setClickMode(1)
                    .setTriggerType(1).setX(clickX)
                    .setY(clickY)
                    .setClickType(clickType);
            handleClickInfo(info);
        }
        if (rewardAdListener != null) {
            rewardAdListener.onAdClick();
        }
    }

    /**
     * End-of-video flow, run on completion, stall, or a back press that ends the ad. It stops the
     * timer and marks the ad removed. With an end card URL, it opens the end page and closes with
     * the non-button report. Without one, it releases the video and then either shows the reward
     * panel (custom ads), opens the landing page and closes, or hides the close button and opens
     * the panel drawer.
     */
    private void handleAdAction(AdItem adItem) {
        if (timerView != null) {
            timerView.stop();
        }
        isAdRemoved = true;
        if (TextUtils.isEmpty(adItem.getEndCardUrl())) {
            releaseVideoView();
            if (isCustomAd) {
                // needReportStop is true here, so a later onCloseAction finishes the ad instead of
                // resuming a video that no longer exists.
                showRewardBar(true, 2);
            } else if (adItem.isLandingJump()) {
                launchLandingPage(true, 2);
                closeWithReport(true);
            } else {
                if (closeButton != null) {
                    closeButton.setVisibility(2);
                }
                rewardPanel.showDrawer();
                String traceId = sourceAppend;
                AdReportUtil.reportMonitor(adItem, StringDecryptor.decode(new byte[]{}, 55), traceId, "");
            }
        } else {
            releaseVideoView();
            AdJumpUtil.jumpToEndPage(getContext(), adItem, false, false, backUrlInfo, sourceAppend, -1, 1, adPosition, false, "", -1, false);
            closeAd();
        }
    }

    /**
     * Card clicks from the ad page. Action 503 uses click mode 1 and trigger 1 through
     * clickListener and grants the reward. Other action types use mode 2 and trigger 2 and are
     * dispatched directly.
     */
    public void handleCardClick(int clickX, int clickY, int actionType, AdItem adItem, ClickType clickType) {
        boolean isAutoDownload = AdFlagUtil.isAutoDownloadForCard(adItem);
        if (actionType == 503) {
            AdClickInfo adClickInfo = new AdClickInfo().setX(clickX).setY(clickY)
                    .setClickArea(4).setClickMode(1)
                    .setTriggerType(1).setClickType(clickType)
                    .setAutoDownload(isAutoDownload);
            handleClickWithListener(adClickInfo, false, actionType, clickListener);
            grantRewardOnce();
        } else {
            AdClickInfo info = new AdClickInfo().setX(clickX).setY(clickY)
                    .setClickArea(4).setClickMode(2)
                    .setTriggerType(2).setClickType(clickType)
                    .setAutoDownload(isAutoDownload);
            handleClickInfo(info);
        }
        if (rewardAdListener != null) {
            rewardAdListener.onAdClick();
        }
    }

    /**
     * Requires a host Activity that is not finishing; otherwise the click is dropped without a
     * report. It fills in the shared ad fields, the last raw touch coordinates and zero offsets,
     * and marks a deep link when jumpType is 2. It reports with UI type -2.
     */
    private void handleClickInfo(AdClickInfo info) {
        Context ctx = getContext();
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }
        boolean isDeepLink = info.jumpType == 2;
        info.setSourceAppend(sourceAppend).setAdId(adId)
                .setBackUrlInfo(backUrlInfo).setScene(1)
                .setAdPosition(adPosition).setRawX(lastRawX)
                .setRawY(lastRawY).setOffsetY(0.0).setOffsetX(0.0)
                .setDeepLink(isDeepLink);
        AdClickHandler.dispatchClick(ctx, adItem, info);
        reportAdEvent(info, false, StringDecryptor.decode(new byte[]{}, 227), -2);
    }

    /**
     * Same precondition as handleClickInfo, but the raw coordinates are not overwritten. The
     * action type is passed on as the UI type, so 503 and 505 reach reportAdEvent.
     */
    private void handleClickWithListener(AdClickInfo info, boolean failed, int type, AdClickListener listener) {
        Context ctx = getContext();
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }
        boolean isDeepLink = info.jumpType == 2;
        info.setSourceAppend(sourceAppend).setAdId(adId)
                .setBackUrlInfo(backUrlInfo).setScene(1)
                .setAdPosition(adPosition)
                .setDeepLink(isDeepLink);
        AdClickHandler.dispatchClickWithListener(ctx, adItem, info, listener);
        reportAdEvent(info, failed, "", type);
    }

    /**
     * Pauses playback while a dialog is up. The flag stops onAdResume from restarting playback
     * until onDialogDismissed clears it.
     */
    public void onDialogShown() {
        dialogShowing = true;
        onAdPause();
    }

    public void onDialogDismissed() {
        dialogShowing = false;
        onAdResume();
    }

    public void onCloseRequested() {
        closeAd();
    }

    /**
     * Pauses the player and the panel's content and mutes the panel. onAdResume restores the
     * panel's mute from the muted field.
     */
    @Override
    public void onAdPause() {
        AdVideoPlayer videoView = this.videoView;
        if (videoView != null) {
            videoView.pause();
        }
        rewardPanel.setContentPaused(true);
        rewardPanel.setMute(true);
    }

    @Override
    public void onAdResume() {
        // Resume is skipped while a dialog is showing and after a video error.
        if (!dialogShowing && !skipPending) {
            AdVideoPlayer player = videoView;
            // 播放出错后重新从出错位置开始
            if (pendingResume && player != null) {
                // The player is released and seeked back to startPosition before resuming. The
                // seek is the only place startPosition is read.
                pendingResume = false;
                player.release();
                player.seekTo(startPosition);
            }
            // When the reward panel hosts its own video, the panel is resumed instead of the ad
            // player.
            if (!rewardPanel.hasVideo()) {
                if (player != null) {
                    player.resume();
                }
            } else {
                rewardPanel.resume();
                rewardPanel.setMute(muted);
            }
        }
    }

    /**
     * For a custom ad whose panel was opened mid-video, a close returns to playback: the timer and
     * video resume, the close button shows and the panel replays. Otherwise it stops the timer,
     * closes with the button report and reports the close click. Any exception is logged and
     * swallowed.
     */
    public void onCloseAction() {
        try {
            if (!isRecordingStop && isCustomAd) {
                if (timerView != null) {
                    timerView.resume();
                }
                AdVideoPlayer videoView = this.videoView;
                if (videoView != null) {
                    videoView.resume();
                }
                showCloseButton();
                rewardPanel.onReplay();
            } else {
                if (timerView != null) {
                    timerView.stop();
                }
                closeWithReport(true);
                AdReportUtil.reportCloseClick(adItem, sourceAppend);
            }
        } catch (Exception e) {
            String msg = StringDecryptor.decode(new byte[]{}, 96) + e.getMessage();
            LogUtil.e(StringDecryptor.decode(new byte[]{}, 21), msg);
        }
    }

    /**
     * Sets the template close button to visibility 2 while the reward panel is shown.
     */
    public void hideEndCardButton() {
        if (closeButton != null) {
            closeButton.setVisibility(2);
        }
    }

    /**
     * Opens the reward panel. needReportStop is stored for onCloseAction, and when it is false the
     * video is paused. With a close delay, the panel is first shown in full (if it loaded and did
     * not fail) or as a fallback, then shown again after the delay; for example, 3 seconds becomes
     * a 3000 ms post. Exceptions are logged.
     */
    private void showRewardBar(boolean needReportStop, int edgeType) {
        try {
            isRecordingStop = needReportStop;
            if (!isRecordingStop) {
                AdVideoPlayer videoView = this.videoView;
                if (videoView != null) {
                    videoView.pause();
                }
            }
            if (timerView != null) {
                timerView.pause();
            }
            if (rewardPanel != null) {
                if (delaySeconds > 0L) {
                    if (!isEndCardShown && canShowEndCard) {
                        rewardPanel.show();
                    } else {
                        rewardPanel.showFallback();
                    }
                    hideEndCardButton();
                    rewardPanel.prepareShow();
                    rewardPanel.setCloseType(edgeType);

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rewardPanel.show();
                        }
                    }, delaySeconds * 1000L);
                } else {
                    hideEndCardButton();
                    rewardPanel.prepareShow();
                    rewardPanel.setCloseType(edgeType);
                    rewardPanel.show();
                }
            }
        } catch (Exception e) {
            String msg = StringDecryptor.decode(new byte[]{}, 64) + e.getMessage();
            LogUtil.e(StringDecryptor.decode(new byte[]{}, 218), msg);
        }
    }

    /**
     * Called from completion, stall, back, close and destroy paths, so it can run more than once
     * for one ad. It releases the player but keeps the reference; releaseVideoView is what sets it
     * to null. Failures while shutting down the polling executor are ignored.
     */
    public void releaseResources() {
        isFinishable = true;
        hideTip();
        AdVideoPlayer videoView = this.videoView;
        if (videoView != null) {
            videoView.release();
        }
        try {
            ScheduledExecutorService r = pollExecutor;
            if (r != null) {
                r.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The container's view must be an IContainer. If it is not, nothing is bound, no events are
     * registered and no view is added. bindAdData passes null adParams, so the first two checks
     * are skipped there. Template nodes are found by fixed names and stored in fields, and the
     * player is set to autoplay, loop and use the current mute state.
     */
    private void bindVideoAdViews(AdItem adItem, AdParams adParams, Context ctx) {
        if (adParams != null) {
            sourceAppend = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }
        boolean isEndFromServer = false;
        View adView = adContainer.getView();
        if (!(adView instanceof IContainer)) {
            return;
        }
        ViewBase virtualView = ((IContainer) adView).getVirtualView();
        if (virtualView != null) {
            closeButton = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 77));
            if (closeButton != null) {
                closeButton.setVisibility(1);
            }
            rewardPanel.attach(this, virtualView);
            ViewBase vb = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 173));
            if (vb instanceof AdVideoPlayer) {
                videoView = (AdVideoPlayer) vb;
                videoView.setAutoPlay(true);
                AdAppInfo appInfo = adItem.getAdAppInfo();
                if (appInfo != null) {
                    videoView.setVideoId(appInfo.getVideoId());
                    videoView.setCoverUrl(appInfo.getCoverUrl());
                }
                videoView.setMaterialId(adItem.getMaterialId());
                videoView.setRequestId(adItem.getRequestId());
                if (!isNeedShowBar) {
                    videoView.setShowProgressBar(false);
                }
                videoView.setLooping(true);
                videoView.setMute(muted);
            }
            // Only ad style 4 shows the mute icon. Fallback image paths are used when either
            // template source is empty. Both bitmaps must load before they are set, and the icon
            // starts in the state matching muted. Other styles set the icon node to visibility 2.
            if (AdTypeUtil.getAdStyle(adItem) == 4) {
                isEndFromServer = true;
            }
            vb = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 142));
            if (vb instanceof DualImageView) {
                dualImageView = (DualImageView) vb;
                if (isEndFromServer) {
                    String volumeOn = dualImageView.getFirstSrc();
                    String muteOn = dualImageView.getSecondSrc();
                    if (com.vivo.advv.TextUtils.isEmpty(volumeOn) || com.vivo.advv.TextUtils.isEmpty(muteOn)) {
                        volumeOn = StringDecryptor.decode(new byte[]{}, 164);
                        muteOn = StringDecryptor.decode(new byte[]{}, 157);
                    }
                    Bitmap volumeOnBm = BitmapUtil.getBitmap(ctx, volumeOn);
                    Bitmap muteOnBm = BitmapUtil.getBitmap(ctx, muteOn);
                    if (volumeOnBm != null && muteOnBm != null) {
                        dualImageView.setBitmaps(new Bitmap[]{volumeOnBm, muteOnBm});
                    }
                    if (muted) {
                        dualImageView.showMuted();
                    } else {
                        dualImageView.showUnmuted();
                    }
                } else {
                    vb.setVisibility(2);
                }
            }
            bindTitleAndIcon(virtualView, adItem, ctx);
            bindCountdownViews(virtualView);
            bindDetailViews(virtualView, adItem);
            bindRatingViews(virtualView, adItem, ctx);
            // The panel is attached before the child nodes are bound, and its views are
            // initialized after the end card text is bound.
            rewardPanel.bindContext(ctx);
            vb = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 155));
            if (vb instanceof AdTextView) {
                endCardView = (AdTextView) vb;
                endCardView.bindModel(adItem);
            }
            rewardPanel.initViews();
            vb = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 90));
            // The timer view provides reportSlot, which is used in every later impression and
            // click report, and it receives this view as its event listener.
            if (vb instanceof TimerView) {
                timerView = (TimerView) vb;
                reportSlot = timerView.getReportSlot();
                timerView.setListener(this);
                vb = virtualView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 175));
                timerView.bind(this.adItem, vb);
            }
        }
        if (adContainer != null) {
            VafContext vafContext = adContainer.getVafContext();
            if (vafContext != null) {
                // Registers for template events of type 0 only after binding, then adds the
                // template view and starts playback through bindAppInfo.
                vafContext.getEventManager().register(0, this);
                addView(adView);
                bindAppInfo(adItem);
            }
        }
    }

    /**
     * Unlike releaseResources, this also sets the player to visibility 2 and clears the field.
     * Later reads fall back to currentPosition and mediaDuration.
     */
    public void releaseVideoView() {
        final AdVideoPlayer videoView = this.videoView;
        if (videoView != null) {
            videoView.release();
            videoView.setVisibility(2);
            this.videoView = null;
        }
    }

    public void showTip(String message) {
        if (tipView != null) {
            tipView.show(message);
        }
    }

    /**
     * Builds a new AdDialog on each call, stores it in adDialog, wires it to the shared pause and
     * resume listener, and shows it with the requested style.
     */
    private void showAdDialog(int dialogType) {
        if (adItem == null) {
            return;
        }
        AdDialog dialog = this.adDialog = new AdDialog(getContext(), adItem, sourceAppend);
        AdDialog.AdDialogListener listener = this.dialogListener;
        if (listener != null) {
            dialog.setDialogListener(listener);
        }
        Dialog shownDialog = this.adDialog;
        if (shownDialog != null && !shownDialog.isShowing()) {
            this.adDialog.showWithStyle(dialogType);
        }
    }

    /**
     * The early flag is set for non-card opens that happen after an error skip or a finished
     * playback. The position passed on is the player's current position, or the cached
     * currentPosition once the player is gone.
     */
    private void launchLandingPage(boolean fromCard, int actionType) {
        final String defaultReason = StringDecryptor.decode(new byte[]{}, 168);
        boolean isEarly = false;
        if (!fromCard && (skipPending || reportedFinish)) {
            isEarly = true;
        }

        String closeType = defaultReason;
        if (reportedFinish && !skipPending) {
            closeType = StringDecryptor.decode(new byte[]{}, 142);
        }
        AdVideoPlayer player = videoView;
        int duration = player == null ? (int) currentPosition : player.getCurrentPosition();
        AdJumpUtil.openLandingPage(context, adItem, false, false, backUrlInfo,
                sourceAppend, -1, 1, adPosition,
                isEarly, closeType, duration, fromCard,
                actionType);
    }

    /**
     * Shows remaining seconds as total minus elapsed, between a prefix and a suffix; for example,
     * 30 and 12 show 18. Negative inputs are ignored, and the text is switched to visibility 1 if
     * needed.
     */
    public void updateCountdown(long totalTime, long currentTime) {
        if (totalTime < 0 || currentTime < 0) {
            return;
        }
        if (countdownText != null) {
            if (countdownText.getVisibility() != 1) {
                countdownText.setVisibility(1);
            }
            countdownText.setText(StringDecryptor.decode(new byte[]{}, 82) + (totalTime - currentTime) + StringDecryptor.decode(new byte[]{}, 60));
        }
    }

    /**
     * Area click from the timer view's template, dispatched through reportClick with the given
     * coordinates.
     */
    @Override
    public void onAreaClick(ViewBase view, boolean isAutoDownload, String actionParam, int rawX, int rawY, int x, int y) {
        AdClickInfo info = new AdClickInfo();
        info.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickType(ClickType.CLICK);
        reportClick(null, info, actionParam, reportSlot, clickListener);
    }

    /**
     * Gesture on a template area. It takes the same path as an area click, but with the GESTURE
     * click type.
     */
    @Override
    public void onAreaGesture(ViewBase view, boolean isAutoDownload, String actionParam, int type, double distance, int rawX, int rawY, int x, int y) {
        AdClickInfo info = new AdClickInfo();
        info.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickType(ClickType.GESTURE);
        reportClick(null, info, actionParam, reportSlot, clickListener);
    }

    /**
     * Widget clicks have no coordinates, so -999 is sent for all four.
     */
    @Override
    public void onWidgetClick(ViewBase view, AdReportParams reportParams, boolean isAutoDownload) {
        String actionParam = VafViewHelper.getActionParam(view);
        AdClickInfo info = new AdClickInfo();
        info.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickType(ClickType.GESTURE);
        reportClick(reportParams, info, actionParam, reportSlot, clickListener);
    }

    /**
     * onAdClick fires before the Activity check, so listeners hear about the click even when it is
     * not dispatched. Click area and mode are -1 and deep link is off. The dispatch result is
     * stored in clickResult before the area click report reads it.
     */
    private void reportClick(AdReportParams reportParams, AdClickInfo info, String actionParam, String slot, AdClickListener listener) {
        if (rewardAdListener != null) {
            rewardAdListener.onAdClick();
        }
        Context ctx = getContext();
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }
        info.setClickArea(-1).setClickMode(-1)
                .setSourceAppend(sourceAppend).setAdId(adId)
                .setBackUrlInfo(backUrlInfo).setScene(1)
                .setAdPosition(adPosition).setDeepLink(false);
        clickResult = AdClickHandler.dispatchClickWithListener(ctx, adItem, info, listener);
        reportClickEvent(reportParams, info, actionParam, "", -1, slot);
    }

    /**
     * Sends the click event with -999 for the unused coordinates, then reports the click result
     * with clickResult and the shared ad fields, and marks the delayed-exposure task for
     * startTimeMs as clicked.
     */
    public void reportAdEvent(AdClickInfo info, boolean failed, String eventTime, int uiType) {
        AdReportParams reportParams = new AdReportParams(adItem.getToken());
        reportParams.setGestureX(info.gestureX);
        reportParams.setGestureY(info.gestureY);
        EventReporter.reportClickEvent(adItem, EventCode.CLICK,
                info.downX, info.downY, info.upX, info.upY,
                -999, -999, -999, -999,
                reportParams, sourceAppend, info.clickSource);

        AdItem adItem = this.adItem;
        Map map = new HashMap<String, String>();

        boolean isAction = uiType == 3 || uiType == 4 || uiType == 505 || uiType == 503;
        if (isAction && adItem != null && adItem.getAdInfo() != null &&
                adItem.getAdInfo().getCardMode() == 1) {
            List<AdAsset> assets = adItem.getAdInfo().getCards();
            if (assets != null && assets.size() > 0) {
                AdAsset asset = assets.get(0);
                if (asset != null) {
                    int position = asset.getCount();
                    if (uiType != 505 && uiType != 503) {
                        if (position > 0) {
                            String pos = String.valueOf(position);
                            map.put(StringDecryptor.decode(new byte[]{}, 216), pos);
                        }
                    } else if (position >= 10) {
                        String pos = String.valueOf(10);
                        map.put(StringDecryptor.decode(new byte[]{}, 133), pos);
                    }
                }
            }
        }

        if (uiType == 505) {
            String type = String.valueOf(0);
            map.put(StringDecryptor.decode(new byte[]{}, 90), type);
        } else if (uiType == 503) {
            String type = String.valueOf(1);
            map.put(StringDecryptor.decode(new byte[]{}, 145), type);
        }
        info.setClickResult(clickResult).setSourceAppend(sourceAppend).setAdId(adId).setScene(1);
        AdReportUtil.reportClickResult(adItem, -1, info, String.valueOf(AdConfigConstants.SDK_VERSION),
                failed, eventTime, -999);
        DelayTaskManager.getInstance().markClicked(startTimeMs);
    }

    /**
     * Area-click report used by reportClick. It sends the event, attaches clickResult, and marks
     * the delayed task for startTimeMs as clicked.
     */
    public void reportClickEvent(AdReportParams reportParams, AdClickInfo info, String actionParam, String extraParams, int errCode, String slot) {
        EventReporter.reportClickEvent(adItem, EventCode.CLICK,
                info.downX, info.downY, info.upX,
                info.upY, -999, -999, -999, -999,
                reportParams, sourceAppend, info.clickSource);
        info.setSourceAppend(sourceAppend).setClickResult(clickResult).setAdId(adId).setScene(1);
        AdReportUtil.reportAreaClick(adItem, info, actionParam, String.valueOf(AdConfigConstants.SDK_VERSION),
                extraParams, errCode, slot);
        DelayTaskManager.getInstance().markClicked(startTimeMs);
    }

    private void bindTitleAndIcon(ViewBase vb, final AdItem adItem, final Context ctx) {
        // vb is reassigned to a named child container. The title, icon and close image are looked
        // up inside it, and the close image lookup is skipped when the container is missing.
        vb = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 141));
        if (vb != null) {
            final ViewBase titleView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 22));
            if (titleView instanceof NativeText) {
                titleText = (NativeText) titleView;
            }
            final ViewBase iconView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 113));
            if (iconView instanceof NativeImage) {
                appIcon = (NativeImage) iconView;
            }
        }
        String desc = adItem.getSourceName();
        String title = adItem.getTitle();
        if (title == null) {
            title = "";
        }
        final Bitmap iconBm = CacheManager.getInstance().getBitmap(adItem.getIconUrl());
        // With no cached icon, the source name is put in front of the title. It is cut to 4
        // characters if it contains Chinese and to 8 otherwise; for example, a 12-letter Latin
        // name keeps its first 8 letters.
        if (iconBm == null && !TextUtils.isEmpty(desc)) {
            if (TextUtil.hasChinese(desc)) {
                if (desc.length() > 4) {
                    desc = desc.substring(0, 4);
                }
            } else {
                if (desc.length() > 8) {
                    desc = desc.substring(0, 8);
                }
            }
            title = desc + title;
        }
        setAppTitleAndIcon(title, iconBm);
        final ViewBase closeBtnView = vb == null ? null : vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 114));
        if (closeBtnView instanceof NativeImage) {
            closeImage = (NativeImage) closeBtnView;
            // A built-in close image is used only when the template gives no source.
            if (com.vivo.advv.TextUtils.isEmpty(closeImage.getSrc())) {
                String imgPath = StringDecryptor.decode(new byte[]{}, 121);
                Drawable drawable = BitmapUtil.getDrawable(ctx, imgPath);
                closeImage.setImageDrawable(drawable, true);
            }
        }
        // The same title and icon also go to the reward panel.
        rewardPanel.setAppTitleAndIcon(title, iconBm);
    }

    /**
     * Without a bitmap, the icon node is set to visibility 2. An empty title leaves the template's
     * own text in place.
     */
    public void setAppTitleAndIcon(String title, Bitmap iconBm) {
        if (iconBm != null) {
            if (appIcon != null) {
                appIcon.setBitmap(iconBm);
            }
        } else {
            if (appIcon != null) {
                appIcon.setVisibility(2);
            }
        }
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * The score is clamped to the range 4 to 5: 3.2 shows as 4, 4.6 stays, and 5.3 shows as 5.
     * Template texts are filled only when they are empty. With no app detail, all five rating and
     * download nodes are set to visibility 2.
     */
    private void bindRatingViews(ViewBase vb, AdItem adItem, Context ctx) {
        AdAppDetail detail = adItem.getAppDetail();
        final ViewBase starView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 171));
        final ViewBase ratingView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 203));
        final ViewBase downloadView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 65));
        final ViewBase packageView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 21));
        final ViewBase downloadIcon = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 40));
        if (detail != null) {
            float score = 4f;
            if (detail != null) {
                score = detail.getScore();
                if (score < 4f) {
                    score = 4f;
                }
                if (score > 5f) {
                    score = 5f;
                }
            }
            if (starView instanceof RatingView) {
                RatingView rv = (RatingView) starView;
                rv.setRating(score);
            }
            if (ratingView instanceof NativeText) {
                NativeText rt = (NativeText) ratingView;
                if (com.vivo.advv.TextUtils.isEmpty(rt.getText()))
                    rt.setText(String.valueOf(score));
            }
            if (packageView instanceof NativeText) {
                NativeText pt = (NativeText) packageView;
                if (com.vivo.advv.TextUtils.isEmpty(pt.getText())) {
                    String sizemb = detail.getSize();
                    if (!com.vivo.advv.TextUtils.isEmpty(sizemb)) {
                        sizemb = sizemb + StringDecryptor.decode(new byte[]{}, 58);
                        pt.setText(sizemb);
                    }
                }
            }
            if (downloadIcon instanceof NativeImage) {
                NativeImage ni = (NativeImage) downloadIcon;
                if (com.vivo.advv.TextUtils.isEmpty(ni.getSrc())) {
                    final String imgPath = StringDecryptor.decode(new byte[]{}, 149);
                    Drawable drawable = BitmapUtil.getDrawable(ctx, imgPath);
                    ni.setImageDrawable(drawable, true);
                }
            }
        } else {
            if (starView != null)
                starView.setVisibility(2);
            if (ratingView != null)
                ratingView.setVisibility(2);
            if (downloadView != null)
                downloadView.setVisibility(2);
            if (packageView != null)
                packageView.setVisibility(2);
            if (downloadIcon != null)
                downloadIcon.setVisibility(2);
        }
    }

    /**
     * Countdown, divider and skip nodes start at visibility 2 until playback or the skip threshold
     * changes them. The skip text gets a default only if the template left it empty.
     */
    private void bindCountdownViews(ViewBase vb) {
        final ViewBase skipNext = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 234));
        if (skipNext instanceof NativeText) {
            skipNext.setVisibility(2);
            skipText = (NativeText) skipNext;
            if (com.vivo.advv.TextUtils.isEmpty(skipText.getText())) {
                skipText.setText(StringDecryptor.decode(new byte[]{}, 167));
            }
        }
        final ViewBase divideTip = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 254));
        if (divideTip instanceof NativeLine) {
            divideTip.setVisibility(2);
            divider = (NativeLine) divideTip;
        }
        final ViewBase countdownTip = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 178));
        if (countdownTip instanceof NativeText) {
            countdownTip.setVisibility(2);
            countdownText = (NativeText) countdownTip;
        }
    }

    /**
     * For download ads, empty template texts are filled from the app detail. The file size is
     * divided by 1024 before the unit suffix is added, so 2048000 shows as 2000. For other ads,
     * all six nodes are set to visibility 2.
     */
    private void bindDetailViews(ViewBase vb, AdItem adItem) {
        final ViewBase desc = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 205));
        final ViewBase devName = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 159));
        final ViewBase pkgName = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 254));
        final ViewBase packageTip = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 210));
        final ViewBase publisherTip = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 37));
        final ViewBase appPrivacyTip = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 145));
        if (AdStyleUtil.isDownloadAd(adItem)) {
            AdAppDetail detail = adItem.getAppDetail();
            if (desc instanceof NativeText) {
                NativeText t = (NativeText) desc;
                if (com.vivo.advv.TextUtils.isEmpty(t.getText())) {
                    String s = detail.getDescription();
                    t.setText(s);
                }
            }
            if (devName instanceof NativeText) {
                NativeText t = (NativeText) devName;
                if (com.vivo.advv.TextUtils.isEmpty(t.getText())) {
                    String s = StringDecryptor.decode(new byte[]{}, 125) + detail.getDeveloper();
                    t.setText(s);
                }
            }
            if (pkgName instanceof NativeText) {
                NativeText t = (NativeText) pkgName;
                if (com.vivo.advv.TextUtils.isEmpty(t.getText())) {
                    long size = (detail.getFileSize()) / 1024L;
                    String s = size + StringDecryptor.decode(new byte[]{}, 133);
                    t.setText(s);
                }
            }
            if (packageTip instanceof NativeText) {
                NativeText t = (NativeText) packageTip;
                if (com.vivo.advv.TextUtils.isEmpty(t.getText())) {
                    String s = StringDecryptor.decode(new byte[]{}, 27);
                    t.setText(s);
                }
            }
            if (publisherTip instanceof NativeText) {
                NativeText t = (NativeText) publisherTip;
                if (com.vivo.advv.TextUtils.isEmpty(t.getText())) {
                    String s = StringDecryptor.decode(new byte[]{}, 226);
                    t.setText(s);
                }
            }
            if (appPrivacyTip instanceof NativeText) {
                NativeText t = (NativeText) appPrivacyTip;
                if (com.vivo.advv.TextUtils.isEmpty(t.getText())) {
                    String s = detail.getPrivacyPolicy();
                    t.setText(s);
                }
            }
        } else {
            if (desc != null)
                desc.setVisibility(2);
            if (devName != null)
                devName.setVisibility(2);
            if (pkgName != null)
                pkgName.setVisibility(2);
            if (packageTip != null)
                packageTip.setVisibility(2);
            if (publisherTip != null)
                publisherTip.setVisibility(2);
            if (appPrivacyTip != null)
                appPrivacyTip.setVisibility(2);
        }

    }

    /**
     * Playback starts only when the ad has app info and a player was found. The listener is
     * attached before prepare and play, so the first callbacks reach videoListener.
     */
    private void bindAppInfo(AdItem adItem) {
        AdAppInfo info = adItem.getAdAppInfo();
        appPackage = "";
        if (info != null) {
            appPackage = info.getAppPackage();
            final AdVideoPlayer player = videoView;
            if (player != null) {
                player.setVideoId(info.getVideoId());
                player.setCoverUrl(info.getCoverUrl());
                player.setMaterialId(adItem.getMaterialId());
                player.setRequestId(adItem.getRequestId());
                player.setMute(muted);
                player.setPlayerListener(videoListener);
                player.prepare();
                player.play();
            }
        }
        // This runs after bindAdData has read the impression stage, so any ad that is not type 9,
        // or has no package, always uses the polling stage 0.
        if (adItem.getAdType() != 9 || TextUtils.isEmpty(appPackage)) {
            playStage = 0;
        }
    }

    /**
     * Main entry point. It stores the ad and its identifiers, picks VideoAdPage for card mode 1
     * with a card style other than 1, and reads the reward, stall, close-delay, progress-bar,
     * impression-stage and mute settings. All of this happens before bindVideoAdViews, so player
     * setup uses these values. The panel listener and init come last.
     */
    @Override
    public void bindAdData(AdItem item, BackUrlInfo backUrlInfo, String sourceAppend, int adPosition, int extra) {
        adItem = item;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        adId = item.getAdId();
        this.adPosition = adPosition;
        isCustomAd = AdCheckUtil.isCustomAd(item);
        if (item != null) {
            if (item.getAdInfo() != null && context != null) {
                if (item.getAdInfo().getCardMode() == 1 && item.getAdInfo().getCardStyle() != 1) {
                    this.adPageView = new VideoAdPage(context, item.getAdInfo().getCardConfig());
                } else {
                    this.adPageView = new CommonAdPage(context);
                }
                muted = item.getAdInfo().isMuted();
            }
            AdPageController<AdItem> pageView = this.adPageView;
            if (pageView != null) {
                pageView.setAd(item);
            }
        }
        clearPendingFlag();
        AdInfo info = item.getAdInfo();
        if (info != null) {
            // Only flag index 3 of the feature flags is read; a value of 1 enables end-card-first
            // back handling.
            isEndCardFirst = AdJumpUtil.getFlagValue(info.getFeatureFlags(), 3) == 1;
            rewardPercent = info.getSkipPercent();
            checkInterval = info.getStallCheckInterval();
            info.getCountdownStyle();
            rewardSeconds = info.getRewardSeconds();
            delaySeconds = info.getCloseDelay();
            isNeedShowBar = info.isShowProgressBar();
            playStage = info.getImpressionStage();
            muted = info.isMuted();
        }
        rewardPanel.setAdData(item, sourceAppend, backUrlInfo, extra, adPosition);
        bindVideoAdViews(item, null, context);
        rewardPanel.setCustomAd(isCustomAd);
        rewardPanel.setVerticalVideo(isVerticalVideo);
        rewardPanel.setMute(muted);
        AdVideoPlayer player = videoView;
        if (player != null) {
            player.setMute(muted);
        }
        rewardPanel.setPanelListener(new RewardPanelListener() {
            private boolean reported = false;

            // For vertical videos, a load failure clears isAdClicked. Otherwise it marks the end
            // card as failed and sends one monitor report for each listener instance.
            @Override
            public void onLoadFailed(String message) {
                if (isVerticalVideo) {
                    isAdClicked = false;
                } else {
                    isEndCardShown = true;
                    if (!reported) {
                        AdReportUtil.reportMonitor(adItem, StringDecryptor.decode(new byte[]{}, 255), sourceAppend, "");
                        reported = true;
                    }
                }
            }

            // Both flags are read by showRewardBar to decide between the full panel and the
            // fallback.
            @Override
            public void onLoaded() {
                isAdClicked = true;
                canShowEndCard = true;
            }

            // Only vertical videos report panel clicks here, using click area 6 and -999
            // coordinates.
            @Override
            public void onClick(int type, boolean autoDownload, ClickType clickType) {
                if (isVerticalVideo) {
                    AdClickInfo info = new AdClickInfo().setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                            .setOffsetX(0.0).setOffsetY(0.0).setClickArea(6).setTriggerType(1).setClickType(clickType);
                    reportAdEvent(info, false, "", -1);
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onClosed() {
            }
        });
        rewardPanel.init();
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        rewardAdListener = listener;
    }

    @Override
    public void setMediaListener(final MediaListener listener) {
        this.mediaListener = listener;
    }

    public VideoPlayerListener videoListener = new VideoPlayerListener() {
        // Makes sure the delayed reopening of the process() gate near the end is posted once. It
        // is never reset, so it is not posted again when a looping video reaches its end a second
        // time.
        public boolean scheduled = false;
        public Runnable markReadyRunnable = new Runnable() {
            @Override
            public void run() {
                markReadyForVideo();
            }
        };

        // A failed video enables close and the error skip, opens the process() gate and swaps the
        // countdown for the skip text. It passes a prefixed error code to the media listener and
        // saves the position for a later resume. It sets pendingResume only when the device is
        // offline.
        @Override
        public void onVideoError(int major, int minor, String msg) {
            closeEnabled = true;
            skipPending = true;
            markReadyForVideo();
            updateCountdownVisibility();
            final MediaListener listener = mediaListener;
            if (listener != null) {
                listener.onVideoError(new VivoAdError(ErrorMessages.prefixCode160(major), msg));
            }
            final AdVideoPlayer videoView = RewardVideoView.this.videoView;
            if (videoView != null) {
                startPosition = videoView.getLastPosition();
            }
            if (!NetworkUtil.isConnected(getContext())) {
                pendingResume = true;
            }
            AdReportUtil.reportVideoError(adItem, 1,
                    sourceAppend, adId);
        }

        // The countdown starts at its full length, and template events are accepted from this
        // point.
        @Override
        public void onVideoPrepared() {
            refreshCountdownValue();
            updateCountdown(countdownSeconds, 0L);
            markReadyForVideo();
        }

        @Override
        public void onStateChanged(int state) {
            // Any state other than 0 while the player exists triggers a prepare: right away if the
            // window has focus, otherwise deferred through pendingResume.
            final AdVideoPlayer videoView = RewardVideoView.this.videoView;
            if (videoView != null && state != 0) {
                if (windowFocused) {
                    videoView.prepare();
                } else {
                    pendingResume = true;
                }
            }
        }

        @Override
        public void onVideoStart() {
            AdVideoPlayer videoView = RewardVideoView.this.videoView;
            if (videoView != null) {
                videoView.onPlayStart();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            // Stage 0 notifies onAdShow here, because its polling path reports the impression
            // without calling the listener.
            if (playStage == 0) {
                if (rewardAdListener != null) {
                    rewardAdListener.onAdShow();
                }
            }
            // A reward time of zero grants the reward as soon as playback starts.
            if (!rewardVerified && rewardSeconds == 0) {
                rewardVerified = true;
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardVerify();
                }
                updateCountdownVisibility();
            }

            AdReportUtil.reportVideoStart(adItem, sourceAppend,
                    adId, String.valueOf(AdConfigConstants.SDK_VERSION));
            // The bar flag makes sure PLAY_START is sent once, while reportVideoStart runs on
            // every start.
            if (!barShown) {
                barShown = true;
                EventReporter.reportEvent(adItem,
                        EventCode.PLAY_START, sourceAppend);
            }
            if (playStage == 2) {
                loadAdMaterial();
            }
            showBottomTip();
            // Each start creates a new polling executor.
            startProgressPolling();
        }

        @Override
        public void onVideoProgress(long position, long totalTime) {
            currentPosition = position;
            mediaDuration = totalTime;
            // Within the last 500 ms, template events are blocked and then reopened 500 ms later.
            // For example, at 29600 of 30000 ms, 400 ms are left, so the gate closes.
            if (totalTime - position <= 500L) {
                clearPendingFlag();
                if (!scheduled) {
                    scheduled = true;
                    postDelayed(markReadyRunnable, 500L);
                }
            }

            progressTick++;
            // 进度长时间没有变化时视为播放卡住
            if (checkInterval > 0 && progressTick % checkInterval == 0) {
                final long delta = Math.abs(lastProgressMs - position);
                if (delta < 1000L) {
                    releaseResources();
                    final MediaListener listener = mediaListener;
                    if (listener != null) {
                        listener.onVideoError(new VivoAdError(40221, StringDecryptor.decode(new byte[]{}, 188)));
                    }
                    final AdVideoPlayer videoView = RewardVideoView.this.videoView;
                    if (videoView != null) {
                        videoView.showErrorState();
                    }
                    handleAdAction(adItem);
                    return;
                }
                lastProgressMs = position;
            }

            // 达到奖励时间，发放奖励
            if (!rewardVerified) {
                // Integer seconds are compared with the reward time. For example, 30500 ms gives
                // 30, which meets a rewardSeconds of 30.
                long progressSec = position / 1000L;
                if (progressSec >= rewardSeconds) {
                    rewardVerified = true;
                    if (rewardAdListener != null) {
                        rewardAdListener.onRewardVerify();
                    }
                    updateCountdownVisibility();
                }
            }

            // 更新倒计时
            if (!rewardVerified) {
                updateCountdown(countdownSeconds, position / 1000L);
            }

            // 满足跳过条件
            if (!closeEnabled) {
                // Adding 1000 ms makes the threshold trigger one second early. For example, with
                // 30000 ms and 80%, position 23100 gives 24100/30000, about 0.803, which enables
                // close. A totalTime of 0 makes the float quotient infinite, which also passes.
                float percent = (float) (1000L + position) / totalTime;
                if (percent > rewardPercent / 100f) {
                    closeEnabled = true;
                    if (rewardVerified) {
                        updateCountdownVisibility();
                    } else {
                        showEndCardVisibility();
                    }
                }
            }
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // Completion from the player runs the same reward, report and end-of-video path as
        // onVideoComplete.
        @Override
        public void onVideoCompletion() {
            onVideoComplete();
        }

        @Override
        public void onVideoStopped() {
            // The played duration is reported once, with 0 when the player is gone, along with the
            // package read in bindAppInfo.
            if (!finishReported) {
                finishReported = true;
                final AdVideoPlayer videoView = RewardVideoView.this.videoView;
                long playedDuration = videoView == null ? 0L : videoView.getPlayedDuration();
                AdReportUtil.reportVideoPlayed(adItem, sourceAppend, adId, String.valueOf(AdConfigConstants.SDK_VERSION),
                        playedDuration, appPackage);
            }
        }

    };

    @Override
    public void onAdStop() {
    }

}
