/*
 * Builds a native ad view in one of two layouts, chosen by the layout type read from adInfo. Types
 * 9, 10 and 11 get a compact frame holding only the ad's media view and a close button. Every
 * other type gets an inflated layout with title, description, call-to-action button and an
 * app-info row. init builds the layout and binds clicks; show then calls isReady, which sizes the
 * view and decides between render for full layouts and showUrl, which also starts a pulsing
 * call-to-action animation. Media arrives through onBitmapLoaded or addContent, and both stack a
 * background through loadBackground under it; blurBitmap is shared with the image callbacks and
 * recycled by close.
 */
package ads.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shmecx.RatioFrameLayout;
import com.yx.mtrzdy.vivo.R;

import app.core.codec.StringDecryptor;
import ad.manager.AdViewHost;
import ad.view.AdBaseView;
import ad.view.banner.AdOverlayView;
import ad.view.ViewBinder;
import ad.view.banner.BannerAdView;
import app.ui.toast.DensityUtil2;
import app.imagecache.BitmapLoader;
import app.util.LogUtils;

public class NativeAdView2 extends BannerAdView {

    public ImageView closeButton;
    public TextView ctaButton;
    public TextView titleText;
    public TextView descText, appNameText, companyText, versionText, permissionText, privacyText, introText;
    /**
     * Holds either the RGB_565 copy made in onBitmapLoaded or the bitmap fetched in
     * loadBackground's success callback; close recycles it and sets it to null.
     */
    public Bitmap blurBitmap;
    public RatioFrameLayout mediaContainer;
    public LinearLayout bottomBar;
    /**
     * Copied from adInfo in init; it selects the layout there and the height and line counts in
     * isReady.
     */
    public int layoutType;
    /**
     * Pixel height set by isReady from the per-type dp value.
     */
    public int adHeight;
    public ViewGroup rootLayout;

    public NativeAdView2(Context context, AdBaseView adData) {
        super(context, adData);
        StringDecryptor.decode(new byte[]{}, 92);
    }

    /**
     * The three link handlers below pass the tapped view and its action type to adData.trackClick;
     * fillAdInfo attaches them.
     */
    private void onPermissionClick(View view) {
        adData.trackClick(AdOverlayView.Actions.Type.PERMISSION, view);
    }

    private void onPrivacyClick(View view) {
        adData.trackClick(AdOverlayView.Actions.Type.PRIVACY, view);
    }

    private void onIntroClick(View view) {
        adData.trackClick(AdOverlayView.Actions.Type.INTRO, view);
    }

    /**
     * Fills the app-info row only when the app name is non-empty. A view id missing from the
     * inflated layout makes findViewById return null, and the NullPointerException that follows is
     * caught and logged, so init still goes on to bindClickListeners.
     */
    public final void fillAdInfo() {
        try {
            String appName = adData.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout adTopLl = findViewById(R.id.atm);
                appNameText = findViewById(R.id.ad_app_name);
                companyText = findViewById(R.id.ad_company);
                versionText = findViewById(R.id.ad_app_version);
                privacyText = findViewById(R.id.ad_privacy);
                permissionText = findViewById(R.id.ad_permission);
                introText = findViewById(R.id.ad_introduce);

                // The row is made visible only on this branch; with an empty app name its
                // visibility is left as the layout defines it.
                adTopLl.setVisibility(View.VISIBLE);
                String company = adData.getCompany();
                String version = adData.getVersion();
                appNameText.setText(appName);
                companyText.setText(company);
                versionText.setText(version);
                LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 21) + appName + StringDecryptor.decryptString(new byte[]{}, 80) + company + StringDecryptor.decryptString(new byte[]{}, 219) + version);
                privacyText.setText(StringDecryptor.decode(new byte[]{}, 171));
                privacyText.setOnClickListener(this::onPrivacyClick);
                permissionText.setText(StringDecryptor.decryptString(new byte[]{}, 169));
                permissionText.setOnClickListener(this::onPermissionClick);
                introText.setText(StringDecryptor.decryptString(new byte[]{}, 138));
                introText.setOnClickListener(this::onIntroClick);
            } else {
                LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 172), StringDecryptor.decode(new byte[]{}, 200));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 75), StringDecryptor.decryptString(new byte[]{}, 140) + e);
        }
    }

    @Override
    public void close() {
        // The superclass closes first; the isRecycled guard and the reset to null make a second
        // close call a no-op for the bitmap.
        super.close();
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
    }

    /**
     * Fills rt with a background in one of three ways. With a bitmap, it adds a center-cropped
     * image and then a FIT_XY overlay drawable on top of it. With no bitmap but a non-empty image
     * URL, it adds an empty image and the overlay at once and loads the bitmap asynchronously.
     * With neither, it sets a solid colour. Callers add their content to rt after this returns, so
     * the content draws above the background.
     */
    public final void loadBackground(RatioFrameLayout rt, Bitmap bitmap) {
        if (bitmap != null) {
            LogUtils.debug(StringDecryptor.decode(new byte[]{}, 207), StringDecryptor.decode(new byte[]{}, 250));
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView imageView = createCenterCropImage(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rt.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView ad_mash = new ImageView(getContext());
            ad_mash.setScaleType(ImageView.ScaleType.FIT_XY);
            ad_mash.setImageResource(R.drawable.opy);
            rt.addView(ad_mash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String src = getImageUrl();
            if (!TextUtils.isEmpty(src)) {
                LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 158));
                // The image is added empty, before the fetch, so it stays below the overlay and
                // the caller's content whenever the bitmap arrives.
                ImageView imageView = createCenterCropImage(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                rt.addView(imageView, params);
                ImageView ad_mash = new ImageView(getContext());
                ad_mash.setScaleType(ImageView.ScaleType.FIT_XY);
                ad_mash.setImageResource(R.drawable.opy);
                rt.addView(ad_mash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fetchBitmap(src, new BitmapLoader.ImageLoadCallback() {

                    @Override
                    public void onError(String url, String msg) {
                        // A null adInfo when the load finishes ends the callback without touching
                        // any view.
                        if (adInfo == null) {
                            LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 107), StringDecryptor.decode(new byte[]{}, 224));
                            return;
                        }
                        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 15), StringDecryptor.decode(new byte[]{}, 102) + msg);
                        rt.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 231)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adInfo == null) {
                            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 21), StringDecryptor.decode(new byte[]{}, 210));
                            return;
                        }
                        // A successful load can still deliver a null bitmap; it falls back to a
                        // solid background like the error path.
                        if (bitmap == null) {
                            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 208), StringDecryptor.decode(new byte[]{}, 195));
                            rt.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 28)));
                            return;
                        }
                        LogUtils.info(StringDecryptor.decode(new byte[]{}, 209), StringDecryptor.decode(new byte[]{}, 4));
                        // Kept in the field so close recycles the fetched bitmap as well.
                        blurBitmap = bitmap;
                        imageView.setImageBitmap(blurBitmap);
                    }
                });
            } else {
                LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 217), StringDecryptor.decryptString(new byte[]{}, 37));
                rt.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 35)));
            }
        }
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 226), StringDecryptor.decryptString(new byte[]{}, 78));
    }

    /**
     * Must run after a layout is built, because it reads closeButton and ctaButton. The compact
     * layout has no call-to-action button, so only the close button is wired there.
     */
    public final void bindClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }
        // Giving the whole view a click listener makes it clickable, so taps that miss the child
        // views are consumed here and not passed on to parents.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        if (ctaButton != null) {
            bindTextView(ctaButton);
        }
    }

    /**
     * Builds the compact layout in code. The media view is wrapped in a frame with id pe1, the
     * same id given to the helper as its container.
     */
    public final void setupCompactLayout() {
        rootLayout = new FrameLayout(getContext());
        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewBinder.AdContainerHelper helper = new ViewBinder.AdContainerHelper(rootLayout);
        helper.setContainerId(R.id.pe1);
        viewBinder = helper;
        // pad is 18dp converted to pixels; it sizes the square close button and, halved with
        // integer division, gives the media margin (a 27px pad gives 13px).
        int pad = DensityUtil2.dpToPx(getContext(), 18);
        if (adData.getMediaView() != null) {
            View view = adData.getMediaView();
            try {
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so the media view is detached before being wrapped.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout icon = new FrameLayout(getContext());
            icon.setId(R.id.pe1);
            int w = DensityUtil2.dpToPx(getContext(), 2);
            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(w, w);
            lps.gravity = Gravity.LEFT | Gravity.TOP;
            lps.leftMargin = lps.topMargin = pad / 2;
            icon.addView(view);
            rootLayout.addView(icon, lps);
        }
        // Added after the media wrapper so it draws on top of it at the same top-left corner.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(pad, pad);
        clp.gravity = Gravity.TOP | Gravity.LEFT;
        rootLayout.addView(closeButton, clp);
    }

    @Override
    public String getUrl() {
        return StringDecryptor.decode(new byte[]{}, 118);
    }

    /**
     * Builds the full layout. It is inflated with a null parent, so it is added with explicit
     * MATCH_PARENT params, and the helper learns both the media container id and the bottom bar
     * id.
     */
    public final void setupFullLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootLayout = (ViewGroup) inflater.inflate(R.layout.ddf, null);
        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleText = findViewById(R.id.qr7);
        descText = findViewById(R.id.xqu);
        closeButton = findViewById(R.id.rq5);
        bottomBar = findViewById(R.id.nao);
        mediaContainer = findViewById(R.id.pe1);
        View _docBtn = findViewById(R.id.rq1);
        ViewBinder.AdContainerHelper helper = new ViewBinder.AdContainerHelper(rootLayout);
        helper.setContainerId(R.id.pe1);
        helper.setBottomBarId(R.id.nao);
        viewBinder = helper;
        // Default call-to-action text, replaced below only by a non-empty getCtaText.
        String ctaString = StringDecryptor.decode(new byte[]{}, 41);
        if (!TextUtils.isEmpty(adData.getCtaText())) {
            ctaString = adData.getCtaText();
        }
        if (!TextUtils.isEmpty(adData.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(adData.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adData.getDescription())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(adData.getDescription());
        } else {
            descText.setVisibility(View.GONE);
        }
        // An empty title is first hidden above and then shown here with a fallback text, so after
        // this method the title is always visible.
        if (TextUtils.isEmpty(adData.getTitle())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(StringDecryptor.decryptString(new byte[]{}, 12));
        }
        // Type 4 uses a different call-to-action view and stretches the rq1 view to full width;
        // all other types keep it at wrap-content width. The params are set back at the end so the
        // new width takes effect.
        ViewGroup.LayoutParams lp = _docBtn.getLayoutParams();
        if (layoutType == 4) {
            ctaButton = findViewById(R.id.po6);
            viewBinder.setTitleId(R.id.po6);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ctaButton = findViewById(R.id.fy);
            viewBinder.setTitleId(R.id.fy);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ctaButton.setVisibility(View.VISIBLE);
        ctaButton.setText(ctaString);
        _docBtn.setLayoutParams(lp);
        // The close button moves to the right edge only when the alignment equals one fixed
        // string. This needs the close button's params to be RelativeLayout.LayoutParams, or the
        // cast throws. For ALIGN_PARENT_RIGHT any non-zero subject turns the rule on, so the
        // button's own id serves as that value.
        String closePosition = adInfo.getAlignment();
        if (!TextUtils.isEmpty(closePosition)) {

            if (StringDecryptor.decode(new byte[]{}, 25).equals(closePosition)) {
                RelativeLayout.LayoutParams _rlp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                _rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
            }
        }
    }

    /**
     * Shows a loaded bitmap as the media. The container ratio is width over height, so a 1280×720
     * bitmap gives about 1.78. The background is added before the media view, so the media draws
     * on top, and brand views are then added to the bottom bar.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView media = new ImageView(getContext());
        media.setScaleType(ImageView.ScaleType.CENTER_CROP);
        media.setImageBitmap(bitmap);
        media.setId(R.id.lbi);
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        mediaContainer.setRatio(ratio);
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parms.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy becomes the background and is owned by this view, so close
        // recycles the copy and not the caller's bitmap. If the copy returns null, loadBackground
        // takes its URL path.
        blurBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        loadBackground(mediaContainer, blurBitmap);
        mediaContainer.addView(media, parms);
        int c = mediaContainer.getChildCount();
        LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 19), StringDecryptor.decode(new byte[]{}, 119) + c);
        addBrandViews(bottomBar);
    }

    @Override
    public void show(AdViewHost dataProvider) {
        // A view that is already attached is not shown again; the attempt is only logged and
        // reported.
        if (getParent() != null) {
            LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 186), StringDecryptor.decryptString(new byte[]{}, 123) + this);
            adInfo.reportEvent(StringDecryptor.decode(new byte[]{}, 26), StringDecryptor.decryptString(new byte[]{}, 122), "", "");
            return;
        }
        // isReady returns true only for full layouts. For example, layout type 10 returns false,
        // so the view is flagged dismissed, takes the binder's container URL and goes to showUrl.
        if (isReady()) {
            render(dataProvider);
        } else {
            dismissed = true;
            if (viewBinder != null) {
                setContainerUrl(viewBinder.getContainerUrl());
            }
            showUrl(dataProvider, getUrl());
        }
    }

    @Override
    public void showUrl(AdViewHost dataProvider, String url) {
        super.showUrl(dataProvider, url);
        // The compact layout has no call-to-action button, so no animation starts there.
        if (ctaButton == null) {
            return;
        }
        AnimatorSet animSet = new AnimatorSet();
        // Both animators run on the button, using property names from StringDecryptor, over 1.0 to
        // 0.8 and back to 1.0. The set's 1000ms duration applies to each child, and the infinite
        // repeat keeps the pulse running. The set is stored in the inherited animatorSet field.
        ObjectAnimator floatAnimatorX = ObjectAnimator.ofFloat(ctaButton, StringDecryptor.decode(new byte[]{}, 149), 1.0f, 0.8f, 1.0f);
        ObjectAnimator floatAnimatorY = ObjectAnimator.ofFloat(ctaButton, StringDecryptor.decode(new byte[]{}, 15), 1.0f, 0.8f, 1.0f);
        floatAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        floatAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.setDuration(1000);
        animSet.play(floatAnimatorX).with(floatAnimatorY);
        animatorSet = animSet;
        animSet.start();
    }

    @Override
    public void addContent(View content) {
        // A fixed ratio of 1.6, the value onBitmapLoaded would compute for a 16:10 bitmap.
        mediaContainer.setRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil2.dpToPx(getContext(), 4);
        params.gravity = Gravity.CENTER;
        // A null image bitmap sends loadBackground to the URL path. The content is added
        // afterwards so it sits above the background, centred with a 4dp right margin.
        loadBackground(mediaContainer, adData.getImageBitmap());
        mediaContainer.addView(content, params);
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 163), StringDecryptor.decode(new byte[]{}, 199));
        addBrandViews(bottomBar);
    }

    @Override
    public void init() {
        // Only types 9, 10 and 11 use the compact layout; any other value, including unknown ones,
        // gets the full layout and its app-info row.
        layoutType = adInfo.getLayoutType();
        if (layoutType != 9 && layoutType != 10 && layoutType != 11) {
            setupFullLayout();
            fillAdInfo();
        } else {
            setupCompactLayout();
        }
        views.add(this);
        bindClickListeners();
    }

    /**
     * Sizes the view for the layout type and reports whether it is a full layout. For example,
     * type 3 gives a three-line description and a 120dp height, and an unlisted type such as 0
     * gives single-line title and description at 50dp. show calls this on each display, so sizing
     * is reapplied every time.
     */
    @Override
    public boolean isReady() {
        int h;
        // Layout types 9-11 use the compact layout, which has no text views
        boolean fullLayout = true;
        switch (layoutType) {
            case 1:
                descText.setLines(2);
                h = 80;
                break;
            case 2:
                descText.setLines(2);
                h = 100;
                break;
            case 3:
                descText.setLines(3);
                h = 120;
                break;
            case 4:
                descText.setLines(3);
                h = 150;
                break;
            case 9:
                h = 50;
                fullLayout = false;
                break;
            case 10:
                h = 80;
                fullLayout = false;
                break;
            case 11:
                h = 100;
                fullLayout = false;
                break;
            default:
                titleText.setLines(1);
                descText.setLines(1);
                h = 50;
                break;
        }
        adHeight = DensityUtil2.dpToPx(getContext(), h);
        // Replaces any existing layout params with FrameLayout params of full width and the
        // computed height.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adHeight));
        return fullLayout;
    }
}
