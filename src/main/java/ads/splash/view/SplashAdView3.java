/*
 * Builds a full-screen splash ad on top of the banner base class. init inflates one of two
 * layouts, chosen by the configured tick count, and registers its views with a ViewBinder helper.
 * It then fills title, description and button text from adContent and prepares a four-second
 * countdown. showUrl starts that countdown; when it finishes, or when the countdown label is
 * tapped, close runs and cancels the timer before the base close. Ad imagery arrives either
 * through addContent, which fixes a 4:3 ratio and loads the image by URL, or through
 * onBitmapLoaded, which sizes the ratio layout from the bitmap.
 */
package ads.splash.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbutton.AdTitleView;
import com.ratio.RatioLayout;
import com.yx.mtrzdy.vivo.R;

import app.core.codec.StringDecryptor;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import ad.view.AdBaseView;
import ad.view.ViewBinder;
import ad.view.banner.BannerAdView;
import app.imagecache.BitmapLoader;
import app.util.LogUtils;
import app.config.model2.AdConfig;

public class SplashAdView3 extends BannerAdView {

    public RatioLayout ratioRL;
    public ViewGroup rootView;
    public TextView countdownTV;
    /**
     * Created in init and still null before then, which is why close and showUrl check it before
     * use.
     */
    public CountDownTimer countDownTimer;
    /**
     * Horizontal brand strip created in init. addContent or onBitmapLoaded places it at the bottom
     * right of ratioRL and then fills it with addBrandViews.
     */
    public LinearLayout brandRL;

    public SplashAdView3(Context context, AdBaseView baseView) {
        super(context, baseView);
    }

    @Override
    public void close() {
        // Cancelling before super.close stops a running timer from reaching onFinish later and
        // calling close a second time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    /**
     * Reads the host app's own package entry: the label through its labelRes resource, the
     * versionName and the launcher icon. rootView must already be inflated, so this only works
     * after init has set it. If the package lookup fails, the exception is printed and the three
     * views keep their layout defaults.
     */
    public final void bindAppInfo() {
        TextView appName = rootView.findViewById(R.id.app_name);
        TextView appVersion = rootView.findViewById(R.id.app_version);
        ImageView appIcon = rootView.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            appVersion.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public String getLogTag() {
        return StringDecryptor.decode(new byte[]{}, 39);
    }

    /**
     * With a bitmap, adds a center-cropped image and then a full-size FIT_XY overlay from drawable
     * opy; the overlay is added second, so it draws on top. Without a bitmap, getAdTitle() is used
     * as the image URL. If that URL is empty, nothing is added, but the closing log line runs in
     * every case.
     */
    public final void addImageViews(RatioLayout ratioLayout, Bitmap bitmap) {
        if(bitmap != null) {
            ImageView imageView = createCenterCropImage(getContext(), bitmap);
            ratioLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView placeholder = new ImageView(getContext());
            placeholder.setScaleType(ImageView.ScaleType.FIT_XY);
            placeholder.setImageResource(R.drawable.opy);
            ratioLayout.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            String imgUrl = getAdTitle();
            if(!TextUtils.isEmpty(imgUrl)){
                ImageView imageView = createCenterCropImage(getContext(), null);
                ratioLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView placeholder = new ImageView(getContext());
                placeholder.setScaleType(ImageView.ScaleType.FIT_XY);
                placeholder.setImageResource(R.drawable.opy);
                ratioLayout.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The image is loaded asynchronously and set on the empty view once it arrives
                BitmapLoader.ImageLoadCallback imageLoadCallback = new BitmapLoader.ImageLoadCallback() {
                    @Override
                    public void onError(String i, String s) {
                        LogUtils.info(StringDecryptor.decode(new byte[]{}, 15), StringDecryptor.decode(new byte[]{}, 56) + s);
                    }

                    @Override
                    public void onSuccess(String i, Bitmap bitmap) {
                        // If adInfo is null by the time the image arrives, the method returns
                        // early and leaves the image view empty.
                        if (SplashAdView3.this.adInfo == null) {
                            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 177), StringDecryptor.decode(new byte[]{}, 254));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.info(StringDecryptor.decode(new byte[]{}, 88), StringDecryptor.decode(new byte[]{}, 202));
                        } else {
                            LogUtils.info(StringDecryptor.decode(new byte[]{}, 142), StringDecryptor.decode(new byte[]{}, 25));
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                };
                fetchBitmap(imgUrl, imageLoadCallback);
            }
        }
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 55), StringDecryptor.decode(new byte[]{}, 166));
    }

    /**
     * On a null bitmap, no views are added. A status other than -1 stores an empty string under a
     * key, while status -1 reports the ad's value with the splash slot id and source. Both paths
     * clear loading and return.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 85), StringDecryptor.decode(new byte[]{}, 107));
            if (adInfo.getStatus() != -1) {
                adInfo.putValue(StringDecryptor.decode(new byte[]{}, 246), "");
            } else {
                AdInfo.report(adInfo.getValue(StringDecryptor.decode(new byte[]{}, 215)),
                        AdInfo.SplashAdSlotConstants.SLOT_ID, adInfo.getSource());
            }
            loading = false;
            return;
        }


        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The id lets the image be looked up later within the layout.
        imageView.setId(R.id.lbi);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Small images keep their own size instead of filling the layout
        if (width < 150 || height < 150) {
            // For example, a 120x300 bitmap is shown centered at 120x300 instead of being
            // stretched to match its parent.
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // Only landscape bitmaps change the ratio, while portrait or square ones keep whatever
        // ratio was set before. The 1.0f forces float division: 1280x720 gives about 1.78, whereas
        // integer division would give 1.
        if (width > height) {
            this.ratioRL.setRatio(1.0f * width / height);
        }
        this.ratioRL.addView(imageView, layoutParams);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The brand strip is added after the image so it draws over the image's bottom-right
        // corner.
        ratioRL.addView(brandRL, linearParams);
        addBrandViews(brandRL);
    }


    /**
     * Registering a listener, even an empty one, makes this view clickable, so taps on its empty
     * areas are consumed here. Only the countdown label reacts, and it closes the ad.
     */
    public final void bindActionView(AdTitleView actionContent) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        countdownTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Hands the action content's title view to the base class's text binding.
        bindTextView(actionContent.getTitleView());
    }

    @Override
    public void showUrl(AdViewHost adRequest, String url) {
        // The base showUrl runs first, so the countdown starts only after it returns, and only if
        // init has already created the timer.
        super.showUrl(adRequest, url);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void addContent(View actionContent) {
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        // The ratio is given as width over height, the same form onBitmapLoaded uses.
        ratioRL.setRatio(4f / 3);
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 46), StringDecryptor.decode(new byte[]{}, 212) + 4f / 3);
        // A null bitmap sends addImageViews down its URL-loading path.
        addImageViews(ratioRL, null);
        // Added after the image views and before the brand strip, so this content sits above the
        // image and below the brand views.
        ratioRL.addView(actionContent, imageParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ratioRL.addView(brandRL, layoutParams);
        addBrandViews(brandRL);
    }

    @Override
    public void init() {
        // A tick count of 0 selects layout eh0 with ratio orientation 0; any other value selects
        // zih with orientation 1.
        int mode = AdConfig.getInstance().getTickCount();
        if (mode == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.eh0, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.zih, null);
        }
        TextView titleTV = (TextView) rootView.findViewById(R.id.title_text);
        countdownTV = (TextView) rootView.findViewById(R.id.lc1);
        ratioRL = rootView.findViewById(R.id.pe1);
        TextView descTV = (TextView) rootView.findViewById(R.id.l1m);
        AdTitleView actionContentView = rootView.findViewById(R.id.cl7);
        // The title view gets id fy so that helper.setActionView(R.id.fy) can find it in rootView.
        actionContentView.getTitleView().setId(R.id.fy);
        brandRL = new LinearLayout(getContext());
        brandRL.setOrientation(LinearLayout.HORIZONTAL);
        brandRL.setId(R.id.nao);
        ViewBinder.AdContainerHelper helper = new ViewBinder.AdContainerHelper(rootView);
        helper.setActionView(R.id.fy);
        helper.setTitleView(R.id.title_text);
        helper.setDescriptionView(R.id.l1m);
        helper.setImageView(R.id.pe1);
        helper.setBrandView(R.id.nao);
        this.viewBinder = helper;
        if (mode == 0) {
            ratioRL.setOrientation(0);
        } else {
            ratioRL.setOrientation(1);
        }
        // Runs for 4000 ms and ticks every 100 ms.
        countDownTimer = new CountDownTimer(4000L, 100L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds remaining, shown plus one. For example, 3950 ms gives 3 and shows
                // 4, and 950 ms gives 0 and shows 1. A first tick at exactly 4000 ms gives 4 and
                // is skipped by the check below.
                long tick = millisUntilFinished / 1000;
                if (countdownTV != null) {
                    if (tick < 4) {
                        countdownTV.setVisibility(VISIBLE);
                        countdownTV.setText(StringDecryptor.decode(new byte[]{}, 128) + (tick + 1) + StringDecryptor.decode(new byte[]{}, 226));
                    }
                }
            }

            @Override
            public void onFinish() {
                close();
            }

        };
        View shadowLine = rootView.findViewById(R.id.gfc);
        shadowLine.setBackgroundColor(0xFFFFFFFF);
        shadowLine.setPadding(0, 0, 0, 0);
        // This cast needs the view's parent in the inflated layout to supply FrameLayout
        // parameters.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) shadowLine.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        shadowLine.setLayoutParams(layoutParams);
        // Registered before the adContent check, so it is tracked even when there is no content.
        views.add(shadowLine);
        // Without content, init stops here, so rootView is never added to this view, although the
        // timer already exists.
        if (adContent == null) {
            return;
        }
        if (actionContentView != null) {
            actionContentView.setButtonColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 202)));
            actionContentView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 218)));
        }
        // The subtitle defaults to empty, while the title and button text fall back to built-in
        // strings when the ad leaves them empty.
        String desc = "";
        if (!TextUtils.isEmpty(adContent.getSubtitle())) {
            desc = adContent.getSubtitle();
        }
        String title;
        if (!TextUtils.isEmpty(adContent.getTitle())) {
            title = adContent.getTitle();
        } else {
            title = StringDecryptor.decode(new byte[]{}, 144);
        }
        String actionText;
        if (!TextUtils.isEmpty(adContent.getButtonText())) {
            actionText = adContent.getButtonText();
        } else {
            actionText = StringDecryptor.decode(new byte[]{}, 133);
        }
        if (titleTV != null && !TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
        // The description view shows the subtitle when there is one, and otherwise the title.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            String textStr;
                if (!TextUtils.isEmpty(desc)) {
                    textStr = desc;
                } else {
                    textStr = title;
                }
            descTV.setVisibility(VISIBLE);
            descTV.setText(textStr);
        }
        views.add(ratioRL);
        views.add(actionContentView);
        actionContentView.getTitleView().setText(actionText);
        // App info and click handling are bound only after the texts are set and the views are
        // registered.
        bindAppInfo();
        bindActionView(actionContentView);
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 107), StringDecryptor.decode(new byte[]{}, 119));
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The inflated root is attached last, after every child has been configured.
        addView(rootView, rootParams);
    }

    /**
     * Always reports ready. As a side effect, each call resets this view's own layout params to
     * fill its parent, centered.
     */
    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }
}
