/*
 * Looks up named child views in a virtual-view tree, keeps them together with the ad data, and
 * switches the reward panel between hidden, content and background states. The expected order is
 * attach to find the views, then setAdData to store and prepare the ad and maybe start a blurred
 * cover load, then bindContext and setAppTitleAndIcon to fill texts, and finally init with show,
 * showFallback or showDrawer when the video ends. Any view reference may stay null when the tree
 * lacks that name or type, so each view use is null-checked. The blurred cover arrives later
 * through a callback into backgroundBitmap, and showBackground picks it up if it is ready by then.
 */
package com.vivo.mobilead.unified.base.view.lightweb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.rewardvideo.RewardVideoView;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.view.ContentView;
import com.vivo.mobilead.unified.base.view.RatingView;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import app.core.codec.StringDecryptor;

/**
 * 负责组装和复用轻量化组件的类
 * 该类持有视频状态、title、logo、icon等数据支持
 */

public class LightComponentHolder {

    // content
    private ContentView contentView;

    // background
    private ViewBase bgView;
    /**
     * Layer that receives the chosen bitmap or shader paint in showBackground; showContent and
     * initViews hide it.
     */
    private ViewBase imageView;
    /**
     * Blurred cover written by blurCover's success callback; showBackground uses it only while it
     * is not recycled, else it falls back to the cached icon and then a default bitmap.
     */
    private Bitmap backgroundBitmap;

    // title, logo, cta
    private NativeText titleText;
    private NativeImage logoImage;
    public NativeText ctaView;

    // bottom features
    private AdTextView bottomView;
    private RatingView ratingView;
    private NativeText ratingTextView;
    private NativeText labelView;
    private NativeImage iconView;
    private ViewBase closeView;

    // data
    private AdItem adModel;
    private BackUrlInfo backUrlInfo;
    private String sourceId;
    /**
     * clickType and position are only stored here and passed unchanged to contentView.load in
     * startContent.
     */
    private int clickType;
    private int position;
    private Context context;

    public LightComponentHolder(Context ctx) {
        this.context = ctx;
    }

    /**
     * Starts the cover load only when the ad has no cover URL; loadCover then blurs the app icon
     * so it can serve as the background.
     */
    private void loadCoverIfNeeded() {
        if(TextUtils.isEmpty(adModel.getCoverUrl())) {
            loadCover(adModel);
        }
    }

    public void setContentPaused(final boolean paused) {
        if(contentView != null)
            contentView.setPaused(paused);
    }

    /**
     * Treats visibility 1 as shown, the same value showCta sets.
     */
    public boolean isCtaVisible() {
        return ctaView != null && ctaView.getVisibility() == 1;
    }

    public boolean isBackgroundVisible() {
        return bgView != null && bgView.getVisibility() == 1;
    }

    public void resume() {
        if(contentView != null) {
            contentView.resume();
        }
    }

    /**
     * Binds whatever adModel holds at call time, so setAdData should run first or the bottom text
     * gets null.
     */
    public void notifyEndCardShow() {
        if(bottomView != null) {
            bottomView.bindModel(adModel);
        }
    }

    /**
     * Passes the fields stored by setAdData; called before it, the content gets nulls and zeros.
     */
    public void startContent() {
        if(contentView != null) {
            contentView.load(adModel, sourceId, backUrlInfo, clickType, position);
        }
    }

    public void stopContent() {
        if(contentView != null) {
            contentView.stop();
        }
    }

    public void showCta() {
        if(ctaView != null) {
            ctaView.setVisibility(1);
        }
    }

    /**
     * Shows bgView and imageView and hides contentView. It then picks a bitmap: the blurred cover
     * if still usable, else the cached app icon when an icon URL exists, else a default bitmap. If
     * the bitmap's orientation fits the screen (tall or square in portrait, wide or square in
     * landscape) it is drawn through a repeating BitmapShader, otherwise it is set as a plain
     * background image. Example: in portrait a 300x600 bitmap gets the shader, a 600x300 one
     * becomes the background image. adModel must already be set.
     */
    public void showBackground() {
        if(bgView != null) {
            bgView.setVisibility(1);
        }

        if (imageView != null) {
            imageView.setVisibility(1);
        }

        if(contentView != null) {
            contentView.setVisibility(2);
        }

        // No app info gives an empty URL, which skips the cache lookup below.
        AdAppInfo info = adModel.getAdAppInfo();
        String url = info == null ? "" : info.getIconUrl();

        Bitmap bitmap = (backgroundBitmap != null && !backgroundBitmap.isRecycled()) ?
            backgroundBitmap : (TextUtils.isEmpty(url) ? null : CacheManager.getInstance().getBitmap(url));

        if(bitmap == null) {
            // The default bitmap can still be null, so the check below guards the drawing step.
            bitmap = BitmapUtil.getDefaultBitmap(context, StringDecryptor.decryptString(new byte[0], 97));
        }

        if(bitmap != null) {
            Paint paint = null;
            if(DeviceUtil.isPortrait(context)) {
                if(bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setShader(shader);
                }
            }
            else {
                if(bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setShader(shader);
                }
            }
            if(imageView != null) {
                if(paint != null) {
                    imageView.setShaderPaint(paint);
                }
                else {
                    imageView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Unlike showBackground, keeps bgView shown behind the content while it plays in mode 0.
     */
    public void showContent() {
        if (bgView != null) {
            bgView.setVisibility(1);
        }
        if (imageView != null) {
            imageView.setVisibility(2);
        }
        if(contentView != null) {
            contentView.setVisibility(1);
            contentView.setMode(0);
            contentView.start();
        }
    }

    /**
     * Fills rating, label and icon from the app detail, clamping the rating into 4..5: 3.2 becomes
     * 4, 5.6 becomes 5, 4.3 stays. Each text or icon is filled only when still empty, so values
     * already in the template are kept. With no app detail, the rating, rating text, close, label
     * and icon views are hidden instead. The context parameter shadows the field and is used only
     * to load the icon drawable.
     */
    public void bindContext(final Context context) {
        if (adModel == null) {
            return;
        }
        final AdAppDetail detail = adModel.getAppDetail();
        // 应用评价,下载次数等信息
        if(detail != null) {
            float finalScore = 4;
            if(detail != null) {
                float score = detail.getRating();
                if (score < 4) {
                    score = 4;
                }
                if (score > 5) {
                    score = 5;
                }
                finalScore = score;
            }
            if(ratingView != null) {
                ratingView.setRating(finalScore);
            }
            if(ratingTextView != null && com.vivo.advv.TextUtils.isEmpty(ratingTextView.getText())) {
                ratingTextView.setText(String.valueOf(finalScore));
            }
            if(labelView != null && com.vivo.advv.TextUtils.isEmpty(labelView.getText())) {
                String labelText = detail.getDownloadCount();
                if(!com.vivo.advv.TextUtils.isEmpty(labelText)) {
                    // The download count is shown with a fixed suffix; an empty count leaves the
                    // label untouched.
                    labelView.setText(labelText + StringDecryptor.appKey(new byte[0], 186));
                }
            }
            if(iconView != null && com.vivo.advv.TextUtils.isEmpty(iconView.getSrc())) {
                Drawable icon = BitmapUtil.getDrawable(context, StringDecryptor.decryptString(new byte[0], 248));
                iconView.setImageDrawable(icon, true);
            }
        }
        else {
            if(ratingView != null) {
                ratingView.setVisibility(2);
            }
            if(ratingTextView != null) {
                ratingTextView.setVisibility(2);
            }
            if(closeView != null) {
                closeView.setVisibility(2);
            }
            if(labelView != null) {
                labelView.setVisibility(2);
            }
            if(iconView != null) {
                iconView.setVisibility(2);
            }
        }
    }

    /**
     * Same effect as showCta; showFallback calls this one.
     */
    public void showCtaView() {
        if(ctaView != null) {
            ctaView.setVisibility(1);
        }
    }

    /**
     * Looks up each part by name in root, keeping it only when the node has the expected type, so
     * a node of the wrong type leaves that field unset. A null root changes nothing. On a repeated
     * call, bgView, imageView and closeView are always overwritten, even with null, while the
     * type-checked fields keep their earlier view when no match is found. Title and logo are
     * searched inside one sub-view rather than in root.
     */
    public void attach(final RewardVideoView rewardVideoView, ViewBase root) {
        if(root == null) {
            return;
        }

        bgView = root.findViewBaseByName(StringDecryptor.decryptString(new byte[0], 69));

        imageView = root.findViewBaseByName(StringDecryptor.appKey(new byte[0], 229));

        // bgView and imageView are set to visibility 0 here; later show and hide calls switch them
        // between 1 and 2.
        if (bgView != null) {
            bgView.setVisibility(0);
        }
        if (imageView != null) {
            imageView.setVisibility(0);
        }

        ViewBase view = root.findViewBaseByName(StringDecryptor.appKey(new byte[0], 171));
        if(view instanceof ContentView) {
            contentView = (ContentView) view;
        }

        view = root.findViewBaseByName(StringDecryptor.appKey(new byte[0], 175));
        if(view != null) {
            ViewBase titleTextView = view.findViewBaseByName(StringDecryptor.decryptString(new byte[0], 239));
            if(titleTextView instanceof NativeText) {
                titleText = (NativeText) titleTextView;
            }

            ViewBase logoImageView = view.findViewBaseByName(StringDecryptor.appKey(new byte[0], 26));
            if(logoImageView instanceof NativeImage) {
                logoImage = (NativeImage) logoImageView;
            }
            ViewBase feedbackView = view.findViewBaseByName(StringDecryptor.appKey(new byte[0], 26));
            if(feedbackView != null) {
                feedbackView.setVisibility(2);
            }
        }
        // cta
        view = root.findViewBaseByName(StringDecryptor.appKey(new byte[0], 10));
        if(view instanceof NativeText) {
            final NativeText ctaText = (NativeText)view;
            this.ctaView = ctaText;
            final View v = ctaText.getNativeView();
            if(v != null) {
                // Consumes ACTION_DOWN only while the CTA is clickable, so the matching ACTION_UP
                // reaches this listener, and on that UP asks the reward view to close. Returning
                // false otherwise leaves the touch to the view's own handling.
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Read on every event, so a change to the CTA's click state takes effect
                        // on the next touch.
                        boolean inClick = ctaText.isClickable() || ctaText.isClick2();

                        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if(inClick) {
                                return true;
                            }
                        }
                        else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if(inClick) {
                                if(rewardVideoView != null) {
                                    rewardVideoView.onCloseAction();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }

            // A default CTA label is set only when the template supplied none.
            if(com.vivo.advv.TextUtils.isEmpty(ctaText.getText())){
                ctaText.setText(StringDecryptor.decryptString(new byte[0], 146));
            }
        }

        // bottom
        view = root.findViewBaseByName(StringDecryptor.appKey(new byte[0], 28));
        if(view instanceof AdTextView) {
            this.bottomView = (AdTextView)view;
        }

        // rating
        view = root.findViewBaseByName(StringDecryptor.decryptString(new byte[0], 164));
        if(view instanceof RatingView) {
            this.ratingView = (RatingView)view;
        }

        // rating text
        view = root.findViewBaseByName(StringDecryptor.decryptString(new byte[0], 121));
        if(view instanceof NativeText) {
            this.ratingTextView = (NativeText) view;
        }

        // label
        view = root.findViewBaseByName(StringDecryptor.decryptString(new byte[0], 126));
        if(view instanceof NativeText) {
            this.labelView = (NativeText) view;
        }

        // icon
        view = root.findViewBaseByName(StringDecryptor.decryptString(new byte[0], 236));
        if(view instanceof NativeImage) {
            this.iconView = (NativeImage) view;
        }

        // close
        this.closeView = root.findViewBaseByName(StringDecryptor.appKey(new byte[0], 123));
    }

    public void hideBackground() {
        if(bgView != null) {
            bgView.setVisibility(2);
        }
    }

    public void setMute(final boolean muted) {
        if(contentView != null) {
            contentView.setMuted(muted);
        }
    }

    public void setContentLooping(final boolean isLooping) {
        if(contentView != null) {
            contentView.setLooping(isLooping);
        }
    }

    public void setContentProgress(final int progress) {
        if(contentView != null) {
            contentView.setProgress(progress);
        }
    }

    /**
     * adModel must be non-null: prepare() is called on it before the cover load, and the other
     * methods read it without checks.
     */
    public void setAdData(final AdItem adModel, final String sourceId, final BackUrlInfo backUrlInfo, final int clickType, final int position) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceId = sourceId;
        adModel.prepare();
        this.clickType = clickType;
        this.position = position;
        loadCoverIfNeeded();
    }

    /**
     * A null logo hides the logo view; an empty title keeps the template's text.
     */
    public void setAppTitleAndIcon(final String title, final Bitmap logo) {
        if(logo != null) {
            if(logoImage != null) {
                logoImage.setBitmap(logo);
            }
        }
        else {
            if(logoImage != null) {
                logoImage.setVisibility(2);
            }
        }

        if(titleText != null) {
            if(!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }
    }

    public void setPanelListener(final RewardPanelListener listener) {
        if(contentView != null) {
            contentView.setListener(listener);
        }
    }

    public void destroy() {
        if(contentView != null) {
            contentView.destroy();
        }
    }


    /**
     * Only material types 2, 8 and 12 get a blurred icon cover, and nothing happens without app
     * info. Async ads load through ImageLoader's callback, others read the cache at once; both
     * paths end in blurCover, which ignores null bitmaps.
     */
    private void loadCover(final AdItem model) {
        int type = model.getMaterialType();
        AdAppInfo appInfo = model.getAdAppInfo();
        if (null == appInfo) {
            return;
        }
        String iconUrl = appInfo.getIconUrl();
        if (type == 2
            || type == 8
            || type == 12) {
            if (model.isAsyncLoad()) {
                ImageLoader.getInstance().load(iconUrl, new ImageLoadCallback() {
                    @Override
                    public void onLoaded(String pImageUrl, Bitmap pBitmap) {
                        blurCover(pBitmap);
                    }
                });
            } else {
                //同步加载
                Bitmap bitmap = CacheManager.getInstance().getBitmap(iconUrl);
                blurCover(bitmap);
            }
        }
    }

    /**
     * Skips the blur when the ad has no app detail or its status is 0. The icon must match the
     * screen orientation, for example 400x800 in portrait or 800x400 in landscape; squares pass
     * either way. The result is stored only if the context is not finishing and the blurred bitmap
     * is usable; on failure a warning is logged and the fallbacks in showBackground apply.
     */
    private void blurCover(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        final AdAppDetail detail = adModel.getAppDetail();
        if (detail == null) {
            return;
        }
        if (detail.getStatus() == 0) {
            return;
        }
        //如果当前是竖屏播放时,保证原图是竖的才进行后续操作,如果是横屏,则原图需要是横的才可继续
        boolean portrait = DeviceUtil.isPortrait(context);
        boolean canUse = portrait ? bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight();
        if (canUse) {
            BlurUtil.blur(bitmap, 1.0f, 20, new BlurUtil.BlurCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (!isContextFinishing(context) && bitmap != null && !bitmap.isRecycled()) {
                        backgroundBitmap = bitmap;
                    }
                }

                @Override
                public void onFail() {
                    LogUtil.warn(StringDecryptor.appKey(new byte[0], 172), StringDecryptor.appKey(new byte[0], 167));
                }
            });
        }
    }

    /**
     * Contexts that are not an Activity never count as finishing.
     */
    private boolean isContextFinishing(final Context context) {
        if(context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    // panel state, as the reward video screen drives it
    private boolean showing;
    private boolean customAd;
    /**
     * Read by show to choose between content and background.
     */
    private boolean verticalVideo;
    private int closeType;

    /** Before the video ends: the panel's parts stay hidden. */
    public void initViews() {
        showing = false;
        hideBackground();
        if (imageView != null) {
            imageView.setVisibility(2);
        }
        if (ctaView != null) {
            ctaView.setVisibility(2);
        }
        if (contentView != null) {
            contentView.setVisibility(2);
        }
    }

    /** Starts loading the panel's content, so its listener hears whether it loaded. */
    public void init() {
        // Does nothing until setAdData has stored an ad.
        if (adModel != null) {
            startContent();
        }
    }

    public void setCustomAd(boolean customAd) {
        this.customAd = customAd;
    }

    public void setVerticalVideo(boolean verticalVideo) {
        this.verticalVideo = verticalVideo;
    }

    /**
     * Any close type reveals the close view.
     */
    public void setCloseType(int closeType) {
        this.closeType = closeType;
        if (closeView != null) {
            closeView.setVisibility(1);
        }
    }

    /** Binds the bottom text to the ad just before the panel shows. */
    public void prepareShow() {
        notifyEndCardShow();
    }

    /** Shows the panel: the content for a vertical video that has content, else the background. */
    public void show() {
        // showing is set first, so isShowing is true even when no view exists to show. A vertical
        // video with content shows it even without adModel; otherwise showBackground runs only if
        // an ad is set, and the CTA is shown in every case.
        showing = true;
        if (verticalVideo && contentView != null) {
            showContent();
        } else if (adModel != null) {
            showBackground();
        }
        showCta();
    }

    /** Shows the background card (no content). */
    public void showFallback() {
        showing = true;
        if (adModel != null) {
            showBackground();
        }
        showCtaView();
    }

    /** The end card drawer when the video ends without an end page. */
    public void showDrawer() {
        // The bottom text is bound before the panel becomes visible.
        prepareShow();
        showFallback();
    }

    public boolean isShowing() {
        return showing;
    }

    /** True while the panel plays its own content (then it, not the ad's video, is paused/resumed). */
    public boolean hasVideo() {
        // Needs both the showing flag and content visibility 1; onReplay resets both through
        // initViews.
        return showing && contentView != null && contentView.getVisibility() == 1;
    }

    /** The game plays the ad again (a custom ad closed): the panel goes away. */
    public void onReplay() {
        // Content is stopped before its view is hidden, so it does not keep playing behind the
        // hidden panel.
        stopContent();
        initViews();
    }
}
