/*
 * Banner-style ad view that builds a framed layout holding a media area, a footer row for brand
 * views, an optional GIF border and a close icon, then places itself in its parent using margins
 * taken from ad params. init creates the containers, registers their ids with a ViewBinder helper
 * and applies an opacity param. isReady then adds the children and sets layout params. init must
 * run first, because isReady uses rootLayout, mediaView, footerLayout and showGifBorder. Loaded
 * content, whether a bitmap or a view, is added to mediaView and fills it.
 */
package ads.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.shmecx.RatioFrameLayout;
import com.yx.mtrzdy.vivo.R;

import pl.droidsonroids.gif.GifImageView;
import app.core.codec.StringDecryptor;
import ad.view.AdBaseView;
import ad.view.ViewBinder;
import ad.view.banner.BannerAdView;
import app.ui.toast.DensityUtil2;
import app.util.LogUtils;

public class NativeAdView3 extends BannerAdView {

    public FrameLayout rootLayout;
    public RatioFrameLayout mediaView;
    public LinearLayout footerLayout;
    /**
     * Stays true unless init reads an opacity below half, in which case isReady skips the GIF
     * border.
     */
    public boolean showGifBorder = true;

    public NativeAdView3(@NonNull Context context, @NonNull AdBaseView adData) {
        super(context, adData);
    }

    @Override
    public String getUrl() {
        // A fixed decoded string, the same for every ad shown by this view.
        return StringDecryptor.decryptString(new byte[]{}, 57);
    }

    /**
     * Each call adds a new ImageView on top of earlier children without removing them, so repeated
     * loads stack images in mediaView.
     */
    @Override
    public void onBitmapLoaded(Bitmap image) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(image);
        mediaView.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addContent(View view) {
        mediaView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void init() {
        rootLayout = new FrameLayout(getContext());
        mediaView = new RatioFrameLayout(getContext());
        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);


        // Fixed resource ids let the helper locate the media and footer children by id.
        rootLayout.setId(R.id.gfc);
        mediaView.setId(R.id.pe1);
        footerLayout.setId(R.id.nao);

        addView(rootLayout);
        views.add(rootLayout);

        ViewBinder.AdContainerHelper adHelper = new ViewBinder.AdContainerHelper(rootLayout);
        adHelper.setImageId(mediaView.getId());
        adHelper.setDescriptionId(footerLayout.getId());
        this.containerHelper = adHelper;

        // Opacity (alpha) given as a percentage; 0 means fully opaque
        try {
            // The value is a percentage. "30" gives alpha 0.3, so the border is hidden and the
            // view draws at 30% opacity; "80" gives 0.8 with the border shown; "0" becomes 1. A
            // missing or empty value leaves alpha unchanged and the border on, and a non-numeric
            // value throws NumberFormatException, which is caught.
            String orientationValue = adInfo.getParam(StringDecryptor.decodeString(new byte[]{}, 235));
            LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 142), StringDecryptor.decryptString(new byte[]{}, 152) + orientationValue);
            if (orientationValue == null || orientationValue.isEmpty()) return;
            float alpha = Float.parseFloat(orientationValue) / 100.0f;
            alpha = alpha == 0 ? 1 : alpha;
            showGifBorder = (alpha >= 0.5);
            setAlpha(alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        // Each param goes through Integer.parseInt with no guard, so a missing or non-numeric
        // value throws NumberFormatException out of isReady.
        int mediaWidthP = Integer.parseInt(adInfo.getParam(StringDecryptor.decodeString(new byte[]{}, 38)));
        int mediaHeightP = Integer.parseInt(adInfo.getParam(StringDecryptor.decodeString(new byte[]{}, 87)));
        int mediaWidth = Integer.parseInt(adInfo.getParam(StringDecryptor.decodeString(new byte[]{}, 194)));

        int adWidth = Integer.parseInt(adInfo.getParam(StringDecryptor.decodeString(new byte[]{}, 7)));

        // All four margins are 2dp converted to pixels; the close icon is a 15dp square.
        int gifMarginTop = DensityUtil2.dpToPx(getContext(), 2.0f);
        int gifMarginLeft = gifMarginTop;
        int gifMarginRight = gifMarginLeft;
        int gifMarginBottom = gifMarginLeft;
        int ivCloseWidth = DensityUtil2.dpToPx(getContext(), 15.0f);

        // These params are built but the media view is added without them
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(mediaWidth, mediaWidth * 6 / 5);
        mediaParams.gravity = Gravity.CENTER;
        mediaParams.setMargins(gifMarginLeft, gifMarginTop, gifMarginRight, gifMarginBottom);
        // Adding a child that already has a parent throws IllegalStateException, so isReady can
        // run only once per view.
        rootLayout.addView(mediaView);

        FrameLayout.LayoutParams svParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        svParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The footer wraps its content and sits in the bottom-right corner over the media.
        rootLayout.addView(footerLayout, svParams);

        addBrandViews(footerLayout);

        // Children are drawn in the order they are added, so the border sits over the media and
        // footer. The close icon is added last, so it draws on top and receives taps first.
        if (showGifBorder) {
            GifImageView gifImageView = new GifImageView(getContext());
            gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
            rootLayout.addView(gifImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView ivClose = new ImageView(getContext());
        ivClose.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ivCloseWidth, ivCloseWidth);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.setMargins(gifMarginLeft, gifMarginTop, gifMarginRight, gifMarginBottom);
        rootLayout.addView(ivClose, layoutParams);

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the inherited close, which the view's own code does not define.
                NativeAdView3.this.close();
            }
        });

        // Width comes from mediaWidth and height from adWidth, both in pixels as given. For
        // example, mediaWidthP 40 and mediaHeightP 120 put the view 40px from the parent's left
        // and 120px from its top, provided the parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mediaWidth, adWidth);
        params.topMargin = mediaHeightP;
        params.leftMargin = mediaWidthP;
        setLayoutParams(params);
        // The white background makes the rectangle visible around the media; together with the
        // alpha set in init, it fades as a whole.
        setBackgroundColor(Color.WHITE);
        return true;
    }
}
