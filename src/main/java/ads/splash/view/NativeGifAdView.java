/*
 * Shows a banner-style ad in a strip six times as wide as it is tall, over a background that Glide
 * loads, and widens a container taken from AdManager3 when the strip would not fit. init()
 * inflates the layout and binds the media and brand views. onBitmapLoaded() or addContent() then
 * puts content into mediaView. isReady() sizes the strip, the background and the close button from
 * adInfo's screen type, and records the container's former width in savedWidth. close() writes
 * that width back to a container before closing.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.shmecx.RatioFrameLayout;
import com.yx.mtrzdy.vivo.R;

import ad.manager.AdManager3;
import ad.view.AdBaseView;
import ad.view.ViewBinder;
import ad.view.banner.BannerAdView;
import app.core.codec.StringDecryptor;
import app.ui.toast.DensityUtil2;

public class NativeGifAdView extends BannerAdView {

    public ImageView gifBackground;
    public ImageView closeButton;
    public View rootView;
    public RatioFrameLayout mediaView;
    public int savedWidth = Integer.MIN_VALUE; // none saved: a container's width may be negative (match_parent, wrap_content)

    public NativeGifAdView(@NonNull Context context, AdBaseView view) {
        super(context, view);
    }

    /**
     * Writes a width back only when isReady() recorded one, and does so before super.close() runs.
     */
    @Override
    public void close() {
        ViewGroup container = AdManager3.getSharedInstance().getContainer(StringDecryptor.decode(new byte[]{}, 134));
        if (container != null && savedWidth != Integer.MIN_VALUE) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = savedWidth;
            container.setLayoutParams(params);
        }
        super.close();
    }

    @Override
    public String getUrl() {
        return StringDecryptor.decryptString(new byte[]{}, 24);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The image takes mediaView's full height but only as much width as it needs.
        mediaView.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addContent(View view) {
        mediaView.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fji, null);
        addView(rootView);

        mediaView = rootView.findViewById(R.id.pe1);
        closeButton = rootView.findViewById(R.id.lc1);
        LinearLayout brandLayout = rootView.findViewById(R.id.nao);
        gifBackground = rootView.findViewById(R.id.stt);

        ViewBinder.AdContainerHelper helper = new ViewBinder.AdContainerHelper(rootView);
        helper.bindMedia(R.id.pe1);
        helper.bindContainer(R.id.nao);
        mAdViewPresenter = helper;

        mediaView.setRatio(1.6F);
        mediaView.setOrientation(0);

        // Glide loads the drawable resource into gifBackground, whose size is set later in
        // isReady().
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifBackground);
        
        addBrandViews(brandLayout);

        mContentViews.add(rootView);
        mContentViews.add(mediaView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    /**
     * The base height is 50 dp, or 80 dp for screen type 7 and 100 dp for type 8. Only those two
     * types also resize the close button, to a quarter or a fifth of the base. For example, type 8
     * at density 2 gives a 200 px base, a 40 px button height and a 1200 x 200 px strip.
     */
    @Override
    public boolean isReady() {
        int screenType = adInfo.getScreenType();
        int width = DensityUtil2.dip2px(getContext(), 50.0F);
        ViewGroup.LayoutParams params = closeButton.getLayoutParams();
        
        if (screenType != 8) {
            if (screenType == 7) {
                width = DensityUtil2.dip2px(getContext(), 80.0F);
                params.height = width / 4;
                closeButton.setLayoutParams(params);
            }
        } else {
            width = DensityUtil2.dip2px(getContext(), 100.0F);
            params.height = width / 5;
            closeButton.setLayoutParams(params);
        }

        int layoutWidth = width * 6;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, width);
        // 1 is Gravity.CENTER_HORIZONTAL.
        layoutParams.gravity = 1;
        setLayoutParams(layoutParams);

        // The background is given exactly the strip's size.
        ViewGroup.LayoutParams bgParams = gifBackground.getLayoutParams();
        bgParams.width = layoutWidth;
        bgParams.height = width;
        gifBackground.setLayoutParams(bgParams);

        // Widen the host container if needed, remembering its width so close() can restore it
        ViewGroup container = AdManager3.getSharedInstance().getContainer(StringDecryptor.decode(new byte[]{}, 191));
        if (container != null) {
            ViewGroup.LayoutParams containerParams = container.getLayoutParams();
            int currentWidth = containerParams.width;
            // Any fixed width smaller than the strip is replaced, and so are the negative
            // match_parent and wrap_content values. On a later call the container already holds
            // layoutWidth, so the test fails and savedWidth keeps the first width recorded.
            if (layoutWidth > currentWidth) {
                savedWidth = currentWidth;
                containerParams.width = layoutWidth;
                container.setLayoutParams(containerParams);
            }
        }
        return true;
    }
}
