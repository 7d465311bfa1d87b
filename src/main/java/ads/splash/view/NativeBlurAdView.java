/*
 * Builds a banner-style ad whose media area sits over a background image, which comes either from
 * a bitmap or from a URL fetched later, and whose call-to-action button shakes without end. init()
 * inflates the layout, caches the views and fills in the text. Content then arrives through
 * onBitmapLoaded() or addContent(); each calls fillBackground() on mediaView, then adds its
 * foreground view, then calls addBrandViews() on bottomBar. blurredBitmap is shared by these paths
 * and by the load callback, and close() recycles it. isReady() fixes the view's own height and
 * always reports ready.
 */
package ads.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shmecx.RatioFrameLayout;
import com.yx.mtrzdy.vivo.R;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import ad.view.AdBaseView;
import ad.common.AdConstants;
import ad.view.ViewBinder;
import ad.view.banner.BannerAdView;
import app.core.codec.StringDecryptor;
import app.imagecache.BitmapLoader;
import app.ui.toast.DensityUtil2;
import app.util.LogUtils;

public class NativeBlurAdView extends BannerAdView {

    public ViewGroup rootView;
    public RelativeLayout contentLayout;
    public TextView ctaButton;
    public LinearLayout bottomBar;
    public RatioFrameLayout mediaView;
    /**
     * Holds either a mutable RGB_565 copy made in onBitmapLoaded() or the bitmap delivered by the
     * fetch in fillBackground(). close() recycles and clears it, so nothing may keep drawing it
     * after close().
     */
    public Bitmap blurredBitmap;
    /**
     * Despite its name, this dp value sets the view's height in isReady() and is the base of
     * mediaView's width in init(). Being static and mutable, a change affects every instance.
     */
    public static int defaultWidth = 100;

    static {
        StringDecryptor.decryptString(new byte[]{}, 43);
    }

    public NativeBlurAdView(@NonNull Context context, AdBaseView view) {
        super(context, view);
    }

    @Override
    public void close() {
        super.close();
        // The isRecycled() guard and the null assignment let close() run more than once without
        // recycling the same bitmap twice.
        if (this.blurredBitmap != null && !this.blurredBitmap.isRecycled()) {
            this.blurredBitmap.recycle();
            this.blurredBitmap = null;
        }
    }

    @Override
    public void bindTextView(TextView textView) {
        this.adData.setListener(new AdConstants.Listener() {
        });
    }

    @Override
    public String getUrl() {
        return StringDecryptor.decryptString(new byte[]{}, 80);
    }

    /**
     * Adds two full-size layers to parent: a center-cropped image, with the opy overlay stretched
     * over it. With a bitmap, both are filled at once. Otherwise the string from getAdTitle() goes
     * to fetchBitmap(), and the image layer stays empty until the callback fills it; with no
     * string, only a background color is set. Callers add their own view afterwards, so these
     * layers draw beneath it.
     */
    public final void fillBackground(final FrameLayout parent, Bitmap bitmap) {
        String imageUrl;
        
        if (bitmap != null) {
            ImageView bgImage = createCenterCropImage(getContext(), bitmap);
            parent.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.opy);
            parent.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            imageUrl = getAdTitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView bgImage = createCenterCropImage(getContext(), null);
                parent.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.opy);
                parent.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The callback can run after this method has returned and logged, so it works on
                // the captured finals parent and bgImage.
                fetchBitmap(imageUrl, new BitmapLoader.ImageLoadCallback() {
                    @Override
                    public void onError(String url, String path) {
                        // Skips all changes when adInfo is null. getHelper() and getPresenter()
                        // both read that same field.
                        if (getHelper(NativeBlurAdView.this) == null) {
                            LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 235), StringDecryptor.decryptString(new byte[]{}, 59));
                            return;
                        }
                        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 176), StringDecryptor.decode(new byte[]{}, 183) + path);
                        parent.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 127)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        if (getPresenter(NativeBlurAdView.this) == null) {
                            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 26), StringDecryptor.decryptString(new byte[]{}, 84));
                            return;
                        }

                        // A success that carries a null bitmap is handled like an error: a solid
                        // color is shown instead of the image.
                        if (loadedBitmap == null) {
                            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 209), StringDecryptor.decryptString(new byte[]{}, 24));
                            parent.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 72)));
                            return;
                        }

                        LogUtils.info(StringDecryptor.decode(new byte[]{}, 93), StringDecryptor.decode(new byte[]{}, 235));
                        // The bitmap is stored in the field rather than only shown, so close()
                        // also recycles the fetched bitmap.
                        setBlurredBitmap(NativeBlurAdView.this, loadedBitmap);
                        bgImage.setImageBitmap(getBlurredBitmap(NativeBlurAdView.this));
                    }
                });
            } else {
                parent.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 110)));
            }
        }
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 13), StringDecryptor.decode(new byte[]{}, 219));
    }

    /**
     * getPresenter() and getHelper() are identical static readers of adInfo, used by the anonymous
     * callback in fillBackground().
     */
    public static AdInfo getPresenter(NativeBlurAdView view) {
        return view.adInfo;
    }

    public static Bitmap getBlurredBitmap(NativeBlurAdView view) {
        return view.blurredBitmap;
    }

    public static AdInfo getHelper(NativeBlurAdView view) {
        return view.adInfo;
    }

    /**
     * Returns the bitmap it stored, so the assignment can be used as an expression.
     */
    public static Bitmap setBlurredBitmap(NativeBlurAdView view, Bitmap bitmap) {
        view.blurredBitmap = bitmap;
        return bitmap;
    }

    /**
     * Shows the bitmap over a background built from a mutable RGB_565 copy of it. The copy, not
     * the caller's bitmap, becomes blurredBitmap, so close() recycles only the copy.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.lbi);
        
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 17 is Gravity.CENTER, which centers the image when it keeps its own size.
        params.gravity = 17;
        
        // Small square images keep their own size instead of being stretched
        if (w == h && (w < 150.0F || h < 150.0F)) {
            // Only square images under 150 px a side keep their native size. For example, 120x120
            // stays 120x120 px and centered, while 200x200 or a non-square 100x80 fills mediaView.
            // With w equal to h, the two comparisons are the same test.
            params.width = w;
            params.height = h;
        }
        
        this.blurredBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background goes in before imageView, so the image is drawn above it.
        fillBackground(mediaView, this.blurredBitmap);
        mediaView.addView(imageView, params);
        addBrandViews(bottomBar);
    }

    /**
     * After the base showUrl(), starts a shake on ctaButton. Its 13 keyframes swing the animated
     * property between 0, 15 and -15, with one full pass per 1000 ms.
     */
    @Override
    public void showUrl(AdViewHost host, String url) {
        super.showUrl(host, url);
        
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator shake = ObjectAnimator.ofFloat(ctaButton, StringDecryptor.decryptString(new byte[]{}, 141), 
                new float[]{0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F});
        // With an infinite repeat, the animation runs until something cancels it. It is kept in
        // the inherited animatorSet field.
        shake.setRepeatCount(ValueAnimator.INFINITE);
        
        // setDuration on the set is passed down to its child and overrides the animator's own
        // duration.
        set.setDuration(1000L);
        set.play(shake);
        this.animatorSet = set;
        this.animatorSet.start();
    }

    /**
     * Takes the background from adData's bitmap. If that is null, fillBackground() falls back to
     * its fetch or color path. The given view is then added on top, filling mediaView.
     */
    @Override
    public void addContent(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fillBackground(mediaView, this.adData.getBitmap());
        mediaView.addView(view, params);
        addBrandViews(bottomBar);
    }

    @Override
    public void init() {
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wzx, null);
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 80 is Gravity.BOTTOM, so the inflated layout sits at the bottom of this view at its own
        // height.
        layoutParams.gravity = 80;
        addView(rootView, layoutParams);

        // findViewById searches this view's children, so these lookups work only after rootView
        // has been added above.
        contentLayout = findViewById(R.id.gfc);
        ctaButton = findViewById(R.id.fy);
        TextView titleText = findViewById(R.id.title_text);
        TextView subtitleText = findViewById(R.id.l1m);
        mediaView = findViewById(R.id.pe1);
        ImageView closeBtn = findViewById(R.id.lc1);

        // bottomBar is built in code and gets id nao before it is added, which is the same id
        // later passed to bindContainer().
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.nao);
        
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rules 11 and 12 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM, pinning the brand bar to
        // the bottom-right corner of contentLayout.
        relParams.addRule(11);
        relParams.addRule(12);
        contentLayout.addView(bottomBar, relParams);

        ViewBinder.AdContainerHelper helper = new ViewBinder.AdContainerHelper(rootView);
        helper.bindCta(R.id.fy);
        helper.bindMedia(R.id.pe1);
        helper.bindContainer(R.id.nao);
        helper.bindTitle(R.id.title_text);
        helper.bindSubtitle(R.id.l1m);
        this.mAdViewPresenter = helper;

        ViewGroup.LayoutParams mediaParams = this.mediaView.getLayoutParams();
        // The width is 16/9 of defaultWidth in pixels, multiplied before dividing so integer
        // division loses less. At density 3: 300 * 16 / 9 = 533 px.
        mediaParams.width = DensityUtil2.dip2px(getContext(), defaultWidth) * 16 / 9;
        this.mediaView.setLayoutParams(mediaParams);

        mContentViews.add(contentLayout);
        mContentViews.add(mediaView);
        mContentViews.add(ctaButton);
        mContentViews.add(titleText);

        String subtitle = this.adData.getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            subtitle = this.adData.getSubtitle();
        } else {
            subtitle = "";
        }
        // An empty or missing subtitle leaves the view INVISIBLE rather than GONE, so it still
        // holds its space in the layout.
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleText.setText(subtitle);
        } else {
            subtitleText.setVisibility(View.INVISIBLE);
        }

        String buttonText = this.adData.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            this.ctaButton.setText(buttonText);
        } else {
            // Fallback labels are used when adData gives no button text or title.
            this.ctaButton.setText(StringDecryptor.decryptString(new byte[]{}, 187));
        }

        titleText.setText(!TextUtils.isEmpty(this.adData.getTitle()) ? this.adData.getTitle()
                : StringDecryptor.decode(new byte[]{}, 216));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeBlurAdView.this.close();
            }
        });

        bindTextView(this.ctaButton);
    }

    /**
     * Makes this view full width and defaultWidth dp tall, for example 300 px at density 3 with
     * the value 100, and always returns true.
     */
    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, 
            DensityUtil2.dip2px(getContext(), defaultWidth)
        );
        setLayoutParams(layoutParams);
        return true;
    }
}
