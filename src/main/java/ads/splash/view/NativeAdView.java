/*
 * Builds a native-style ad panel on top of BannerAdView. init picks a layout resource from the
 * ad's screen type, inflates it, fills the title, subtitle, description, icon and app-info rows
 * from adHost, registers their ids with a container helper, and adds the inflated tree to this
 * view. isReady reads size and margin values from the ad config, fits them to the screen, sizes
 * text and children for each layout type, and writes the final geometry back into the config.
 * Content arrives through addContent (a view) or onBitmapLoaded (an image); either path puts a
 * background, a mask and the content into adContainer. showUrl then reveals imageView, whose click
 * closes the ad, and close recycles the held bitmap.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.shmecx.RatioFrameLayout;
import com.yx.mtrzdy.vivo.R;

import app.core.codec.StringDecryptor;
import ad.manager.AdInfo;
import ad.common.AdConstants;
import ad.manager.AdViewHost;
import ad.view.ViewBinder;
import ad.view.banner.BannerAdView;
import app.ui.toast.DensityUtil2;
import app.imagecache.BitmapLoader;
import app.util.LogUtils;

public class NativeAdView extends BannerAdView {
    public ViewGroup rootView;
    public ImageView imageView;
    public RatioFrameLayout adContainer;
    public ImageView iconView;
    public TextView subtitleView;
    public TextView titleView;
    public TextView descriptionView;
    /**
     * Geometry in pixels, computed by isReady and written back to the ad config. height equals
     * width except in layout types 1 and 3.
     */
    public int width;
    public int height;
    public int leftMargin;
    public int topMargin;
    /**
     * Display size taken in init. isReady uses it to fit the configured box, so isReady relies on
     * init having run first.
     */
    public int screenWidth;
    public int screenHeight;
    public int layoutRes;
    /**
     * Screen type of the ad. After resolveLayout it always lies in 0..6, because any other value
     * is reset to 0.
     */
    public int layoutType;
    /**
     * Background bitmap owned by this view. It is set by the background fetch or by the RGB_565
     * copy in onBitmapLoaded, and close recycles it.
     */
    public Bitmap bitmap;
    public LinearLayout buttonBar;
    public TextView appNameView;
    public TextView companyView;
    public TextView appVersionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;

    public NativeAdView(@NonNull Context context, @NonNull ad.view.AdBaseView host) {
        super(context, host);
    }

    /**
     * Static accessors let the anonymous callbacks below read and write this view's fields.
     * overlayBitmap and adInfo are inherited fields.
     */
    public static Bitmap setOverlayBitmap(NativeAdView view, Bitmap overlay) {
        view.overlayBitmap = overlay;
        return overlay;
    }

    public static Bitmap getOverlayBitmap(NativeAdView view) {
        return view.overlayBitmap;
    }

    public static Bitmap setBitmap(NativeAdView view, Bitmap bitmap) {
        view.bitmap = bitmap;
        return bitmap;
    }

    /**
     * All three getAdInfoFor... methods return the same adInfo field. The callbacks use it as a
     * null check, so a result that arrives after adInfo is cleared gets dropped.
     */
    public static AdInfo getAdInfoForImage(NativeAdView view) {
        return view.adInfo;
    }

    public static AdInfo getAdInfoForBackground(NativeAdView view) {
        return view.adInfo;
    }

    public static ImageView getImageView(NativeAdView view) {
        return view.imageView;
    }

    public static ImageView getIconView(NativeAdView view) {
        return view.iconView;
    }

    public static AdInfo getAdInfoForBackgroundFailure(NativeAdView view) {
        return view.adInfo;
    }

    public static Bitmap getBitmap(NativeAdView view) {
        return view.bitmap;
    }

    /**
     * The superclass closes first. Then the bitmap is recycled and the field is cleared, so a
     * later close finds null and does not recycle it twice.
     */
    @Override
    public void close() {
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 94),
                StringDecryptor.decryptString(new byte[]{}, 147) + adInfo.getAdId());
        super.close();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Returns a fixed string, not a value taken from adInfo or adHost.
     */
    @Override
    public String getUrl() {
        return StringDecryptor.decode(new byte[]{}, 29);
    }

    @Override
    public void init() {
        // Must run before inflation, because it sets layoutRes, which the inflate call below
        // reads.
        resolveLayout();
        // The display metrics give the screen size in physical pixels, and the geometry that
        // isReady computes is compared against it.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecryptor.decode(new byte[]{}, 240));
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The tree is inflated without a parent and attached only at the end of init, with
        // match-parent params centred in this view.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);
        imageView = rootView.findViewById(R.id.lc1);
        adContainer = rootView.findViewById(R.id.pe1);
        subtitleView = rootView.findViewById(R.id.l1m);
        descriptionView = rootView.findViewById(R.id.fy);
        iconView = rootView.findViewById(R.id.i0);
        titleView = rootView.findViewById(R.id.title_text);
        buttonBar = rootView.findViewById(R.id.nao);

        View refreshButton = rootView.findViewById(R.id.gfc);
        // bindAppInfo looks up views in rootView, so it can only run after inflation.
        bindAppInfo();

        // The helper collects the ids of the container, the actions bar and, further down, the
        // icon, title, subtitle and description as each one is found. It is stored in
        // this.containerHelper, and the later steps add to that stored helper.
        ViewBinder.AdContainerHelper containerHelper = new ViewBinder.AdContainerHelper(rootView);
        containerHelper.setContainerId(R.id.pe1);
        containerHelper.setActionsId(R.id.nao);
        this.containerHelper = containerHelper;
        if (iconView != null) {
            containerHelper.setImageId(iconView.getId());
        }
        adContainer.setOrientation(1);
        views.add(refreshButton);
        views.add(adContainer);
        // The icon is fetched only when the layout has an icon view and the host gives an image
        // URL. Errors are ignored, so the icon keeps whatever the layout itself shows.
        if (iconView != null && !TextUtils.isEmpty(adHost.getImageUrl())) {
            fetchBitmap(adHost.getImageUrl(), new BitmapLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (getAdInfoForImage(NativeAdView.this) == null) {
                        LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 95), StringDecryptor.decode(new byte[]{}, 130));
                        return;
                    }
                    setOverlayBitmap(NativeAdView.this, bitmap);
                    getIconView(NativeAdView.this).setImageBitmap(getOverlayBitmap(NativeAdView.this));
                }

                @Override
                public void onError(String url, String error) {

                }
            });
        }
        // Title and description start from fixed strings and subtitle starts empty. Each is
        // replaced only by a non-empty value from the host.
        String title = StringDecryptor.decode(new byte[]{}, 80);
        String subtitle = "";
        String description = StringDecryptor.decode(new byte[]{}, 246);
        if (!TextUtils.isEmpty(adHost.getTitle())) {
            title = adHost.getTitle();
        }
        if (!TextUtils.isEmpty(adHost.getSubtitle())) {
            subtitle = adHost.getSubtitle();
        }
        if (!TextUtils.isEmpty(adHost.getDescription())) {
            description = adHost.getDescription();
        }
        if (titleView != null) {
            titleView.setText(title);
            this.containerHelper.setTitleId(titleView.getId());
        }
        // When the subtitle is empty but the title is not, the subtitle repeats the title. The
        // subtitle view is made visible only on this path.
        if (!TextUtils.isEmpty(subtitle) || !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(subtitle)) {
                subtitle = title;
            }
            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
                this.containerHelper.setSubtitleId(subtitleView.getId());
            }
        }
        if (descriptionView != null) {
            views.add(descriptionView);
            descriptionView.setText(description);
            // Registers the same resource id the description view was found by.
            this.containerHelper.setDescriptionId(R.id.fy);
        }

        // INVISIBLE keeps the close image's layout space while hiding it until showUrl makes it
        // visible.
        imageView.setVisibility(View.INVISIBLE);
        setupClickListeners();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(rootView, layoutParams);
    }

    /**
     * Maps screen types 0 to 6 to their layouts. An unknown type, for example 9, falls back to
     * type 0 in both layoutType and layoutRes, so isReady also sizes it as type 0.
     */
    public final void resolveLayout() {
        layoutType = adInfo.getScreenType();
        switch (layoutType) {
            case 0:
                layoutRes = R.layout.fy5;
                break;
            case 1:
                layoutRes = R.layout.q8s;
                break;
            case 2:
                layoutRes = R.layout.rrg;
                break;
            case 3:
                layoutRes = R.layout.w19;
                break;
            case 4:
                layoutRes = R.layout.ha8;
                break;
            case 5:
                layoutRes = R.layout.io2;
                break;
            case 6:
                layoutRes = R.layout.hhy;
                break;
            default:
                layoutType = 0;
                layoutRes = R.layout.fy5;
                break;
        }
    }

    /**
     * Worked case: with a 1080x1920 screen, configured width 1000 and top 1000, 1000+1000 exceeds
     * 1920, so width becomes 920 and leftMargin becomes (1080-920)/2=80. A missing or non-numeric
     * config value makes parseInt throw. The catch below then reports an error and returns false.
     */
    @Override
    public boolean isReady() {
        try {
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 141), StringDecryptor.decode(new byte[]{}, 139) + adInfo.getAdId());
            width = Integer.parseInt(adInfo.getConfig(StringDecryptor.decryptString(new byte[]{}, 179)));
            leftMargin = Integer.parseInt(adInfo.getConfig(StringDecryptor.decode(new byte[]{}, 123)));
            topMargin = Integer.parseInt(adInfo.getConfig(StringDecryptor.decode(new byte[]{}, 191)));
            if (width + topMargin > screenHeight) {
                width = screenHeight - topMargin;
                leftMargin = (screenWidth - width) / 2;
            } else {
                // This check can only be true when width is negative. With a non-negative width,
                // any topMargin above screenHeight would already have taken the clamping branch.
                if (topMargin > screenHeight) {
                    adInfo.reportError(StringDecryptor.decode(new byte[]{}, 48), StringDecryptor.decode(new byte[]{}, 199), "", "");
                    ready = false;
                    return false;
                }
            }
            // The box starts square. The type-specific branches below may override this.
            height = width;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            // Types 0 to 3 take the first branch and types 4 to 6 take the second.
            if (layoutType <= 3 || layoutType >= 7) {
                switch (layoutType) {
                    // Type 1 fills the screen. The geometry fields are reset too, so the config
                    // written at the end reports the full screen size and zero margins. The
                    // container keeps a 16:9 ratio.
                    case 1: {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.topMargin = 0;
                        layoutParams.leftMargin = 0;
                        width = screenWidth;
                        height = screenHeight;
                        leftMargin = topMargin = 0;
                        adContainer.setRatio(16 / 9f);
                    }
                    break;
                    // Type 2 keeps the square box from the config, and the layout's own text sizes
                    // stay as they are.
                    case 2: {
                    }
                    break;

                    // For width 720: height 540, title 40px, subtitle 33px, description box
                    // 360x132, where 720*110/598 is truncated from 132.4. layoutParams.width still
                    // equals width here.
                    case 3: {
                        height = layoutParams.width * 3 / 4;
                        layoutParams.height = height;
                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 40 / 720);
                        }
                        if (subtitleView != null) {
                            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 33 / 720);
                        }
                        if (descriptionView != null) {
                            ViewGroup.LayoutParams adCaptionParams = descriptionView.getLayoutParams();
                            adCaptionParams.width = width / 2;
                            adCaptionParams.height = width * 110 / 598;
                            // The one-argument setTextSize reads its value as sp. The description
                            // text size is therefore the dp-to-px result scaled again by the font
                            // scale.
                            float textSize = DensityUtil2.dpToPx(getContext(), width * 110 / 598f) * 4 / 10;

                            descriptionView.setTextSize(textSize);
                            descriptionView.setLayoutParams(adCaptionParams);
                        }
                        ImageView adGifBorder = rootView.findViewById(R.id.hfn);
                        // Glide loads the animated border drawable into the border view from the
                        // layout.
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(adGifBorder);
                    }
                    break;
                    // Covers type 0. For width 720 the title is 30px, the subtitle 33px, the icon
                    // a 54px square (18*3/720 of width), and the description box 360x132.
                    default: {
                        if (titleView != null) {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 30 / 720);
                        }
                        if (subtitleView != null) {
                            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 33 / 720);
                        }
                        if (iconView != null) {
                            ViewGroup.LayoutParams containerLayoutParams = iconView.getLayoutParams();
                            containerLayoutParams.height = containerLayoutParams.width = width * 18 * 3 / 720;
                            iconView.setLayoutParams(containerLayoutParams);
                        }
                        if (descriptionView != null) {
                            ViewGroup.LayoutParams captionLayoutParams = descriptionView.getLayoutParams();
                            captionLayoutParams.width = width / 2;
                            captionLayoutParams.height = width * 110 / 598;
                            final float captionTextSize = DensityUtil2.dpToPx(getContext(), width * 110 / 598f) * 4 / 10;
                            descriptionView.setTextSize(captionTextSize);
                            descriptionView.setLayoutParams(captionLayoutParams);
                        }

                        ImageView msgImage = rootView.findViewById(R.id.hfn);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(msgImage);
                    }
                }
            } else {
                // Types 4 to 6 have no null checks for the description and subtitle views, so
                // those layouts must contain both. A missing one throws, and the catch below
                // reports it and returns false.
                ViewGroup.LayoutParams divider = descriptionView.getLayoutParams();
                int dividerWidth = divider.width;
                int dividerHeight = divider.height;
                switch (layoutType) {
                    case 4:
                    case 6: {
                        // For width 700 the description box becomes 300 wide and 133 tall (300*4/9
                        // truncated). Type 5 keeps the layout's width and sets height to height/6.
                        dividerWidth = width * 3 / 7;
                        dividerHeight = dividerWidth * 4 / 9;
                        if (layoutType == 6) {
                            try {
                                // Type 6 pushes the container down by a twentieth of the box
                                // height. If the container's params are not RelativeLayout params,
                                // the cast fails, the error is printed, and the margin stays as it
                                // was.
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                                params.topMargin = height / 20;
                                adContainer.setLayoutParams(params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                    case 5: {
                        dividerHeight = height / 6;
                    }
                    break;
                    default:
                }
                // The height is only ever lowered, never raised. A MATCH_PARENT or WRAP_CONTENT
                // height is negative, so it also stays unchanged. The width is always replaced.
                if (divider.height > dividerHeight) {
                    divider.height = dividerHeight;
                }
                divider.width = dividerWidth;
                // divider.height*2/5 is integer arithmetic before conversion: a height of 133
                // gives 53. The description size is capped at 18, but the subtitle gets the
                // uncapped value and the title gets that value plus 5.
                final float captionTextSize = DensityUtil2.dpToPx(getContext(), divider.height * 2 / 5);
                descriptionView.setTextSize(captionTextSize > 18 ? 18 : captionTextSize);
                descriptionView.setLayoutParams(divider);
                subtitleView.setTextSize(captionTextSize);
                TextView headerView = rootView.findViewById(R.id.title_text);
                if (headerView != null) {
                    headerView.setTextSize(captionTextSize + 5);
                }
            }
            // The params, with the size and margins worked out above, are applied to this view
            // inside its parent frame.
            this.setLayoutParams(layoutParams);

            // Writes the final geometry back to the ad config as decimal strings, after any
            // clamping or full-screen reset.
            adInfo.putConfig(StringDecryptor.decryptString(new byte[]{}, 212), width + "");
            adInfo.putConfig(StringDecryptor.decryptString(new byte[]{}, 23), height + "");
            adInfo.putConfig(StringDecryptor.decryptString(new byte[]{}, 176), leftMargin + "");
            adInfo.putConfig(StringDecryptor.decode(new byte[]{}, 213), topMargin + "");
            return true;
        } catch (Exception e) {
            adInfo.reportError(StringDecryptor.decryptString(new byte[]{}, 92), StringDecryptor.decryptString(new byte[]{}, 114), "", "");
            LogUtils.debugError(StringDecryptor.decode(new byte[]{}, 155), StringDecryptor.decode(new byte[]{}, 244) + adInfo.getAdId() + StringDecryptor.decode(new byte[]{}, 221), e);
            return false;
        }
    }

    /**
     * Setting an empty listener makes this view clickable, so taps on its blank areas are consumed
     * here instead of passing through. A tap on imageView closes the ad.
     */
    public final void setupClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        if (descriptionView != null) {
            bindTextView(descriptionView);
        }
    }

    /**
     * The background and mask go in first, so the content view is drawn above them. Brand views
     * are then added to the button bar.
     */
    @Override
    public void addContent(View webView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setupBackground(adContainer, adHost.getBackgroundBitmap());
        adContainer.addView(webView, layoutParams);
        addBrandViews(buttonBar);
    }

    /**
     * Takes one of three paths. With no bitmap and a non-empty getAdTitle value, it adds a
     * placeholder image and a mask and fetches that value as the image URL. With no bitmap and an
     * empty value, it fills the container with a solid colour. With a bitmap, it shows the bitmap
     * directly with a mask over it.
     */
    public final void setupBackground(RatioFrameLayout adContainer, final Bitmap imageBitmap) {
        if (imageBitmap == null) {
            String backgroundUrl = getAdTitle();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                final ImageView adBackground = createCenterCropImage(getContext(), null);
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                backgroundParams.gravity = Gravity.CENTER;
                adContainer.addView(adBackground, backgroundParams);

                // The mask is added after the background, so it is drawn over the fetched image.
                final ImageView adMask = new ImageView(getContext());
                adMask.setScaleType(ImageView.ScaleType.FIT_XY);
                adMask.setImageResource(R.drawable.opy);
                adContainer.addView(adMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                fetchBitmap(backgroundUrl, new BitmapLoader.ImageLoadCallback() {
                    @Override
                    public void onError(String url, String error) {
                        if (getAdInfoForBackgroundFailure(NativeAdView.this) == null) {
                            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 131), StringDecryptor.decryptString(new byte[]{}, 182));
                            return;
                        }
                        LogUtils.info(StringDecryptor.decode(new byte[]{}, 43), StringDecryptor.decode(new byte[]{}, 84) + error);
                        adContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 244)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A result that arrives after adInfo is cleared is only logged. A null
                        // bitmap gets the solid colour. A real bitmap is stored in the field, so
                        // close later recycles it.
                        if (getAdInfoForBackground(NativeAdView.this) == null) {
                            LogUtils.debug(StringDecryptor.decode(new byte[]{}, 215), StringDecryptor.decryptString(new byte[]{}, 26));
                        } else if (bitmap == null) {
                            LogUtils.info(StringDecryptor.decode(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 128));
                            adContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 55)));
                        } else {
                            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 139), StringDecryptor.decode(new byte[]{}, 51));
                            setBitmap(NativeAdView.this, bitmap);
                            adBackground.setImageBitmap(getBitmap(NativeAdView.this));
                        }
                    }
                });
            } else {
                adContainer.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 48)));
            }
        } else {
            imageBitmap.getWidth();
            imageBitmap.getHeight();
            final ImageView backgroundImage = createCenterCropImage(getContext(), imageBitmap);
            // Centre-crop fills the container without distorting the bitmap.
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adContainer.addView(backgroundImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView adMask = new ImageView(getContext());
            adMask.setScaleType(ImageView.ScaleType.FIT_XY);
            adMask.setImageResource(R.drawable.opy);
            adContainer.addView(adMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 150), StringDecryptor.decryptString(new byte[]{}, 34));
    }

    /**
     * Runs only when the host reports an app name. It shows the app-info block, fills in name,
     * company and version, and wires the privacy, permission and introduction texts to
     * adHost.bindClick. Any throwable, such as a null view in a layout without these ids, is
     * caught and logged, so init carries on.
     */
    public final void bindAppInfo() {
        try {
            String appName = adHost.getAppName();
            if (!TextUtils.isEmpty(appName)) {

                RelativeLayout adMsg = rootView.findViewById(R.id.atm);

                appNameView = rootView.findViewById(R.id.ad_app_name);
                companyView = rootView.findViewById(R.id.ad_company);
                appVersionView = rootView.findViewById(R.id.ad_app_version);
                privacyView = rootView.findViewById(R.id.ad_privacy);
                permissionView = rootView.findViewById(R.id.ad_permission);
                introduceView = rootView.findViewById(R.id.ad_introduce);

                adMsg.setVisibility(View.VISIBLE);

                String companyName = adHost.getCompanyName();
                String appVersion = adHost.getVersion();

                appNameView.setText(appName);
                companyView.setText(companyName);
                appVersionView.setText(appVersion);

                LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 76),
                        StringDecryptor.decryptString(new byte[]{}, 90) + appName
                                + StringDecryptor.decode(new byte[]{}, 51)
                                + companyName
                                + StringDecryptor.decode(new byte[]{}, 245)
                                + appVersion);
                privacyView.setText(StringDecryptor.decode(new byte[]{}, 188));
                privacyView.setOnClickListener(NativeAdView.this::onPrivacyClick);
                permissionView.setText(StringDecryptor.decryptString(new byte[]{}, 201));
                permissionView.setOnClickListener(NativeAdView.this::onPermissionClick);
                introduceView.setText(StringDecryptor.decode(new byte[]{}, 33));
                introduceView.setOnClickListener(NativeAdView.this::onIntroduceClick);
            } else {
                LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 59), StringDecryptor.decode(new byte[]{}, 35));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 109), StringDecryptor.decode(new byte[]{}, 247) + t);

        }

    }

    /**
     * Each of these handlers forwards the tapped view to the host with its own target constant.
     */
    private void onIntroduceClick(View view) {
        adHost.bindClick(AdConstants.ClickAction.Target.INTRODUCE, view);
    }

    private void onPrivacyClick(View view) {
        adHost.bindClick(AdConstants.ClickAction.Target.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        adHost.bindClick(AdConstants.ClickAction.Target.PERMISSION, view);
    }

    /**
     * An image under 150px on either side is shown at its natural pixel size, centred. For
     * example, 120x300 stays 120x300. Larger images fill the container with FIT_CENTER.
     */
    @Override
    public void onBitmapLoaded(final Bitmap adImage) {
        ImageView adPicture = new ImageView(getContext());
        adPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adPicture.setImageBitmap(adImage);
        adPicture.setId(R.id.lbi);
        final int width = adImage.getWidth();
        final int height = adImage.getHeight();
        boolean small = width < 150 || height < 150;
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        if (small) {
            imageParams.width = width;
            imageParams.height = height;
        }

        LogUtils.info(StringDecryptor.decode(new byte[]{}, 19), StringDecryptor.decryptString(new byte[]{}, 13) + layoutType
                + StringDecryptor.decode(new byte[]{}, 204) + adContainer.getRatio());
        // A mutable RGB_565 copy becomes the held background bitmap, which close recycles. The
        // original adImage keeps being shown by adPicture.
        bitmap = adImage.copy(Bitmap.Config.RGB_565, true);
        // The background is added before the picture, so the picture is drawn above it.
        setupBackground(adContainer, bitmap);
        adContainer.addView(adPicture, imageParams);
        addBrandViews(buttonBar);
    }

    @Override
    public void showUrl(AdViewHost ad, String url) {
        super.showUrl(ad, url);
        // getSortOrder supplies the delay in milliseconds. A value of zero or less reveals the
        // close image at once.
        final int time = getSortOrder(adInfo);
        if (time > 0) {
            // The no-argument Handler binds to the calling thread's looper, so showUrl must be
            // called on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getImageView(NativeAdView.this).setVisibility(View.VISIBLE);
                }
            }, time);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
