/*
 * Builds a splash-style ad view. init inflates two layouts, binds the title, description, button
 * and container ids through a ViewBinder helper, fills the text fields from adInfo, and attaches
 * only the first layout to this view. When a bitmap arrives through onBitmapLoaded, a copy is kept
 * in copiedBitmap and drawn as a center-cropped background under a fixed overlay drawable, and the
 * original is shown on top. addContent puts a supplied view into the same container and loads the
 * ad image URL into adImage with Glide. init must run before onBitmapLoaded or addContent, because
 * container and adImage are assigned only there.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.shmecx.RatioFrameLayout;
import com.yx.mtrzdy.vivo.R;

import ad.manager.AdReporter;
import ad.view.AdBaseView;
import ad.view.ViewBinder;
import ad.view.banner.BannerAdView;
import app.core.codec.StringDecryptor;
import app.imagecache.BitmapLoader;
import app.util.LogUtils;

public class AdSplashView extends BannerAdView {

    private final static String TAG = AdSplashView.class.getSimpleName();
    /**
     * Owned by this view: set by onBitmapLoaded or by the fetch callback, then recycled and
     * cleared in close.
     */
    private Bitmap copiedBitmap;
    /**
     * Second inflated layout that holds the title, description, button and adImage; it is never
     * added to this view here and is reachable only through getRootLayout.
     */
    private RelativeLayout rootLayout;
    private View.OnClickListener clickListener;
    /**
     * Frame inside inflatedView that receives the background, overlay, fetched image and supplied
     * content.
     */
    private RatioFrameLayout container;
    private ImageView logoView;
    private View inflatedView;
    private ImageView adImage;
    
    public AdSplashView(@NonNull Context context, AdBaseView adBaseView) {
        super(context, adBaseView);
    }
    
    // Fills the container with a background image; without a bitmap it is loaded from the URL instead.
    private void setupBackground(final RatioFrameLayout container, final Bitmap bitmap) {
        // With a bitmap, two full-size layers are stacked, the center-cropped image first and then
        // the FIT_XY drawable; the addView order is what puts the drawable on top.
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();
	
            ImageView bgImageView = createCenterCropImage(getContext(), bitmap);
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(bgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	
            // Add overlay image on top of the background
            ImageView overlayImageView = new ImageView(getContext());
            overlayImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImageView.setImageResource(R.drawable.opy);
            container.addView(overlayImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the address to fetch is taken from getAdTitle; an empty value
            // falls through to a plain background color.
            String url = getAdTitle();

            if (!TextUtils.isEmpty(url)) {
                // The placeholder is added before the fetch starts and filled by the callback
                // later, so the overlay added after it stays on top however long the load takes.
                final ImageView loadingImage = createCenterCropImage(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(loadingImage, layoutParams);

                // Add overlay image on top of the background
                ImageView overlayImageView1 = new ImageView(getContext());
                overlayImageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayImageView1.setImageResource(R.drawable.opy);
                container.addView(overlayImageView1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                fetchBitmap(url, new BitmapLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A null reporter makes the callback return without touching any view.
                        if (getBinder(AdSplashView.this) == null) {
                            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 90), StringDecryptor.decode(new byte[]{}, 68));
                            return;
                        }
	
                        // A successful callback with no bitmap gets the same treatment as an
                        // error: a solid background color instead of an image.
                        if (bitmap == null) {
                            LogUtils.info(getLogTag(), StringDecryptor.decryptString(new byte[]{}, 71));
                            container.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 97)));
                            return;
                        }
	
                        LogUtils.info(getLogTag(), StringDecryptor.decode(new byte[]{}, 169));
                        // Storing the result in copiedBitmap lets close recycle it.
                        setCopiedBitmap(AdSplashView.this, bitmap);
                        loadingImage.setImageBitmap(getCopiedBitmap(AdSplashView.this));
                    }

                    @Override
                    public void onError(String url, String error) {
                        // Same guard as in onSuccess; getBinder and getViewBinder both return the
                        // reporter field.
                        if (getViewBinder(AdSplashView.this) == null) {
                            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 81), StringDecryptor.decode(new byte[]{}, 77));
                            return;
                        }
	
                        LogUtils.info(getLogTag(), StringDecryptor.decryptString(new byte[]{}, 196) + error);
                        container.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 170)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 178)));
            }
        }

        LogUtils.info(TAG, StringDecryptor.decryptString(new byte[]{}, 215));
    }
    
    @Override
    public void close() {
        LogUtils.warn(TAG, StringDecryptor.decode(new byte[]{}, 181) + reporter.getId());
        // The superclass closes first, and then the bitmap is freed. The isRecycled check stops a
        // second close from recycling it twice, and nulling the field drops the reference.
        super.close();
        if (copiedBitmap != null && !copiedBitmap.isRecycled()) {
            copiedBitmap.recycle();
            copiedBitmap = null;
        }
    }
    
    @Override
    public boolean isReady() {
        return true;
    }
    
    @Override
    public String getUrl() {
        return StringDecryptor.decode(new byte[]{}, 52);
    }
    
    public static String getLogTag() {
        return TAG;
    }
    
    /**
     * Static accessors let the anonymous load callback read and write the field of the enclosing
     * view.
     */
    public static Bitmap getCopiedBitmap(AdSplashView adSplashView) {
        return adSplashView.copiedBitmap;
    }
    
    public static Bitmap setCopiedBitmap(AdSplashView adSplashView, Bitmap bitmap) {
        adSplashView.copiedBitmap = bitmap;
        return bitmap;
    }
    
    public static AdReporter getBinder(AdSplashView adSplashView) {
        return adSplashView.reporter;
    }
    
    public static AdReporter getViewBinder(AdSplashView adSplashView) {
        return adSplashView.reporter;
    }
    
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
    
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Foreground image, scaled with FIT_CENTER and tagged with the lbi id; the same bitmap is
        // also pushed into adImage.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.lbi);
    
        adImage.setImageBitmap(bitmap);
    
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
    
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
    
        // Small bitmaps keep their own pixel size instead of filling the frame. For example, a
        // 120x400 bitmap gets 120x400 params because its width is below 150, while a 300x300
        // bitmap stays MATCH_PARENT in both directions.
        if (w < 150 || h < 150) {
            params.width = w;
            params.height = h;
        }
    
        // The copy is mutable and in RGB_565, which stores no alpha and uses two bytes per pixel.
        // When the copy succeeds it is non-null, so setupBackground takes the direct branch and no
        // URL fetch happens.
        copiedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(container, copiedBitmap);
        // Added after setupBackground so it is drawn above both the background and the overlay.
        container.addView(imageView, params);
    }
    
    @Override
    public void addContent(View parent) {
        container.addView(parent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide is asked to load only when an image URL is present; adImage must already be set by
        // init.
        if (!TextUtils.isEmpty(adInfo.getImageUrl())) {
            Glide.with(parent.getContext())
                    .load(adInfo.getImageUrl())
                    .into(adImage);
        }
    }
    
    @Override
    public void init() {
        inflatedView = View.inflate(getContext(), R.layout.tjg, null);
        // The helper is built over inflatedView, and container ih5 is bound before the remaining
        // ids are bound below.
        ViewBinder.AdContainerHelper viewBinder = new ViewBinder.AdContainerHelper(inflatedView);
        viewBinder.bindContainer(R.id.ih5);
        this.viewBinder = viewBinder;
        
        container = (RatioFrameLayout) inflatedView.findViewById(R.id.ih5);
        logoView = inflatedView.findViewById(R.id.ad_logo);
        
        // The title, description, button and adImage views are looked up in this second layout,
        // not in inflatedView.
        rootLayout = (RelativeLayout) View.inflate(getContext(), R.layout.ksw, null);
        TextView title = rootLayout.findViewById(R.id.tv_tittle);
        adImage = rootLayout.findViewById(R.id.i0);
        
        this.viewBinder.bindTitle(R.id.tv_tittle);
    
        TextView desc = rootLayout.findViewById(R.id.tv_desc);
        this.viewBinder.bindDesc(R.id.tv_desc);
    
        TextView button = rootLayout.findViewById(R.id.tv_btn);
        this.viewBinder.bindButton(R.id.tv_btn);
    
        this.viewBinder.bindContainer(R.id.ih5);
        
        title.setText(adInfo.getTitle());
        desc.setText(adInfo.getDescription());
        button.setText(adInfo.getButtonText());
        
        // The three text views are collected in the inherited views list after their text is set.
        views.add(title);
        views.add(desc);
        views.add(button);
    
        // A logo is drawn only when adInfo supplies one; otherwise logoView keeps what the layout
        // gives it.
        if (adInfo.getLogo() != null) {
            logoView.setImageBitmap(adInfo.getLogo());
        }
    
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
    
        // Only inflatedView is attached to this view, full size and centered; rootLayout stays
        // detached.
        addView(inflatedView, params);
    }
}
