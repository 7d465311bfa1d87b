package ad.view.banner;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import ad.view.AdBaseView;
import ad.view.ViewBinder;
import app.imagecache.BitmapLoader;

/**
 * The base of the native-ad views: an AdOverlayView whose ad, material and binder the views reach under
 * their own names; it loads the picture, shows the view in the host and builds the common parts
 * (centre-cropped picture, brand strip).
 */
public abstract class BannerAdView extends AdOverlayView {
    /** The same list as views (the ad's clickable views). */
    public List<View> mContentViews;
    public List<View> registeredViews;
    /** The ad (AdOverlayView's tracker) under the views' names. */
    public AdInfo adInfo;
    public AdInfo helper;
    public AdInfo reporter;
    /** The material (AdOverlayView's config) under the views' names. */
    public AdBaseView adData;
    public AdBaseView adHost;
    public AdBaseView adContent;
    /** The ad's parameters as JSON. */
    public JSONObject adConfig;
    /** The layout binder under the views' names. */
    public ViewBinder.AdContainerHelper viewBinder;
    public ViewBinder.AdContainerHelper binder;
    public ViewBinder.AdContainerHelper containerHelper;
    public ViewBinder.AdContainerHelper mAdViewPresenter;
    public AnimatorSet animatorSet;
    public Bitmap overlayBitmap;
    public boolean ready;
    public boolean loading;
    private String containerUrl;

    public BannerAdView(Context context, AdBaseView data) {
        super(context, data);
    }

    @Override
    public void onDataSet() {
        mContentViews = views;
        registeredViews = views;
        adInfo = tracker;
        helper = tracker;
        reporter = tracker;
        adData = config;
        adHost = config;
        adContent = config;
        adConfig = new JSONObject(tracker.getParams());
    }

    /** The layout's name in the log (the views that have one say it). */
    public String getLayoutName() {
        return getClass().getSimpleName();
    }

    /** The URL the view shows: the one its container was bound with, else the ad's. */
    @Override
    public String getUrl() {
        return containerUrl != null ? containerUrl : tracker == null ? null : tracker.getUrl();
    }

    public void setContainerUrl(String url) {
        containerUrl = url;
    }

    /** The picture of the material. */
    public String getAdTitle() {
        return config == null ? null : config.getImageUrl();
    }

    public String getImageUrl() {
        return getAdTitle();
    }

    /** Loads the picture, then the view builds itself around it (onBitmapLoaded). */
    @Override
    public void loadAd(AdViewHost host) {
        String url = getAdTitle();
        if (TextUtils.isEmpty(url)) {
            onBitmapLoaded(null);
            showUrl(host, getUrl());
            return;
        }
        fetchBitmap(url, new BitmapLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap loaded) {
                bitmap = loaded;
                onBitmapLoaded(loaded);
                render(host);
            }

            @Override
            public void onError(String url, String error) {
                if (tracker != null) {
                    tracker.reportError("load", error, "", url);
                }
            }
        });
    }

    /** Shows the view once it is ready; else loads it first. */
    @Override
    public void render(AdViewHost host) {
        if (isReady()) {
            showUrl(host, getUrl());
        } else {
            loadAd(host);
        }
    }

    /** The binder of the view's layout. */
    @Override
    public void bind(ViewBinder binder) {
    }

    /** Adds the view to the host and counts the show. */
    @Override
    public void showUrl(AdViewHost host, String url) {
        if (host != null) {
            host.addADView(this, url);
        }
        if (tracker != null) {
            tracker.notifyShown();
        }
    }

    public ImageView createCenterCropImage(Context context, Bitmap image) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (image != null) {
            imageView.setImageBitmap(image);
        }
        return imageView;
    }

    public void fetchBitmap(String url, BitmapLoader.ImageLoadCallback callback) {
        BitmapLoader.getInstance().load(getContext(), url, callback);
    }

    /** The ad mark and brand name in the strip. */
    public void addBrandViews(LinearLayout strip) {
        if (config == null || strip == null) {
            return;
        }
        if (config.getLogo() != null) {
            ImageView logo = new ImageView(getContext());
            logo.setImageBitmap(config.getLogo());
            strip.addView(logo);
        }
        if (!TextUtils.isEmpty(config.getBrandName())) {
            TextView brand = new TextView(getContext());
            brand.setText(config.getBrandName());
            strip.addView(brand);
        }
    }

    /** The text is one of the ad's clickable views. */
    public void bindTextView(TextView textView) {
        if (textView != null) {
            views.add(textView);
        }
    }

    /** How long (ms) the close button waits: the ad's config names none here, so it shows at once. */
    public int getSortOrder(AdInfo info) {
        return 0;
    }
}
