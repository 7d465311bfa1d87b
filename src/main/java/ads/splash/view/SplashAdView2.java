/*
 * Builds the view in init: a centre-cropped picture that fills it, with a bottom strip laid over
 * it holding the title, the button and the brand views. The picture and the button are the ad's
 * clickable views and share one click handler. BannerAdView's loadAd and render drive loading;
 * isReady decides whether a picture is still needed, and onBitmapLoaded puts the fetched picture
 * into the material and the image.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.view.AdBaseView;
import ad.view.banner.BannerAdView;

/**
 * The plain native splash: the ad's picture over the whole view, its title and button in a strip at
 * the bottom; a click on the picture or the button is the ad's click.
 */
public class SplashAdView2 extends BannerAdView {
    public ImageView imageView;
    public TextView titleView;
    public TextView buttonView;
    public LinearLayout bottomBar;

    public SplashAdView2(Context context, AdBaseView data) {
        super(context, data);
    }

    /** How the view sits in its host (the splash fills it). */
    public FrameLayout.LayoutParams getContentParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void init() {
        // The material may have no bitmap yet, so the image can start empty until onBitmapLoaded
        // fills it.
        imageView = createCenterCropImage(getContext(), config.getBitmap());
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        // ARGB colour: alpha 0xCC is 204 of 255, about 80% opaque black behind white text.
        bottomBar.setBackgroundColor(0xCC000000);
        titleView = new TextView(getContext());
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setText(config.getTitle());
        // Width 0 with weight 1 gives the title the rest of the strip, after the button takes its
        // own width.
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttonView = new TextView(getContext());
        buttonView.setTextColor(0xFFFFFFFF);
        buttonView.setText(config.getButtonText());
        bottomBar.addView(buttonView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addBrandViews(bottomBar);
        // A FrameLayout stacks its children, so Gravity.BOTTOM places the strip over the lower
        // edge of the picture.
        addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        views.add(imageView);
        bindTextView(buttonView);
        View.OnClickListener click = v -> {
            if (tracker != null) {
                tracker.reportClick();
            }
            // The click is reported first, then the view's own onClick runs.
            onClick();
        };
        imageView.setOnClickListener(click);
        buttonView.setOnClickListener(click);
        setLayoutParams(getContentParams());
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap (the empty-URL path), or an image that init has not built yet, leaves the
        // material unchanged.
        if (bitmap != null && imageView != null) {
            config.setBitmap(bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean isReady() {
        // Ready when the picture is loaded or there is no picture URL; for example an empty URL
        // counts as ready with no bitmap, so render shows the view at once.
        return config != null && (config.getBitmap() != null || TextUtils.isEmpty(getAdTitle()));
    }

    @Override
    public void addContent(View layout) {
        addView(layout);
    }
}
