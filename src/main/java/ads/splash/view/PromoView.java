/*
 * Builds a template ad view. init() inflates one of two layouts chosen by the helper's style type,
 * fills the name, title and button texts, registers views in a ViewBinder and the views list, and
 * wires the listeners. The ad media arrives later through onBitmapLoaded (a bitmap) or addContent
 * (a ready view). Each stacks a background and mask in container, adds the media, and pins
 * buttonRow at the bottom-right. showUrl reveals the close button after a delay and starts a
 * looping pulse on the button layout, and close() recycles the owned background bitmap. init must
 * run first, because every other method reads the fields it assigns.
 */
package ads.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.shmecx.RatioFrameLayout;
import com.yx.mtrzdy.vivo.R;

import ad.manager.AdViewHost;
import ad.view.AdBaseView;
import ad.view.AdCallbacks;
import ad.view.banner.BannerAdView;
import ad.view.ViewBinder;
import app.imagecache.BitmapLoader;
import app.util.LogUtils;
import app.core.codec.StringDecryptor;

/**
 * 模版广告实现类
 */
public class PromoView extends BannerAdView {
    public View contentView;
    public RatioFrameLayout container;
    public ImageView closeButton;
    /**
     * Owned bitmap that close() recycles. It holds either the RGB_565 copy made in onBitmapLoaded
     * or the bitmap delivered by fetchBitmap.
     */
    public Bitmap backgroundBitmap;
    public TextView nameText;
    /**
     * Created in code rather than inflated, and given id nao so the binder's brand container id
     * matches it once it is attached to container.
     */
    public LinearLayout buttonRow;
    public TextView titleText;
    public TextView descriptionText;
    /**
     * Ends as 0x10 or 0x11 after initView, because unknown values fall back to 0x10; formatCode
     * reads it.
     */
    public int styleType;
    public int layoutRes;

    public PromoView(@NonNull Context context, @NonNull AdBaseView adView) {
        super(context, adView);
    }

    @Override
    public boolean isReady() {
        // Resets this view to fill its parent, centered, on every call and always reports ready.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void close() {
        super.close();
        // The isRecycled check and the nulling keep a second close() from recycling the same
        // bitmap again.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * 绑定事件
     *
     * @param buttonText 按钮文案
     */
    public final void bindClickListeners(TextView buttonText) {
        // Consume clicks on the view itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Installs an interaction listener that keeps every default method.
        adData.setInteractionListener(new AdCallbacks.InteractionListener() {});
        // Grows r_n to contentView's size on each layout pass while r_n is smaller in either
        // dimension, then unregisters. For example, contentView at 1080x600 and r_n at 1000x600
        // sets r_n to 1080x600; the next pass finds them equal and removes the listener.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                int width = contentView.getWidth();
                int height = contentView.getHeight();
                View backgroundView = contentView.findViewById(R.id.r_n);
                int realWidth = backgroundView.getWidth();
                int realHeight = backgroundView.getHeight();
                if (realWidth < width || realHeight < height) {
                    params.width = width;
                    params.height = height;
                    backgroundView.setLayoutParams(params);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }

        });
        // The close button only routes to this view's close(), which also frees the background
        // bitmap.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public String getUrl() {
        // Returns a fixed string from StringDecryptor; no per-ad data is involved.
        return StringDecryptor.decryptString(new byte[]{}, 13);
    }

    /**
     * 设置view
     */
    public final void initView() {
        styleType = helper.getStyleType();
        // Style 0x10 uses layout omy and 0x11 uses ig3.
        switch (styleType) {
            case 0x10:
                layoutRes = R.layout.omy;
                break;
            case 0x11:
                layoutRes = R.layout.ig3;
                break;
            // An unknown style reports an event and is then treated exactly as 0x10, so formatCode
            // applies its 0x10 rule as well.
            default:
                styleType = 0x10;
                helper.reportEvent(StringDecryptor.decode(new byte[]{}, 159), StringDecryptor.decode(new byte[]{}, 7));
                layoutRes = R.layout.omy;
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Inflating with a null parent drops the root's layout attributes, so the params passed to
        // addView supply its size instead.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        addView(view, params);
        setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 73)));
        // Looked up after addView so the inflated tree is reachable; init, the layout listener and
        // showUrl all depend on it being found.
        contentView = findViewById(R.id.gfc);
    }

    @Override
    public void onBitmapLoaded(Bitmap originBitmap) {
        // The foreground image uses FIT_CENTER so the whole picture shows, while fillBackground
        // fills the space behind it with a center-cropped version.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(originBitmap);
        imageView.setId(R.id.lbi);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // The mutable RGB_565 copy is the one stored and later recycled by close(); originBitmap
        // itself is never recycled here.
        backgroundBitmap = originBitmap.copy(Bitmap.Config.RGB_565, true);

        // The order of addView calls sets the stacking: background and mask at the bottom, the
        // image above them, buttonRow on top.
        fillBackground(container, backgroundBitmap);
        container.addView(imageView, imageParams);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(buttonRow, layoutParams);
        addBrandViews(buttonRow);
    }

    @Override
    public void showUrl(AdViewHost adViewHost, String url) {
        super.showUrl(adViewHost, url);
        // getSortOrder's value is used as a delay in milliseconds; zero or a negative value shows
        // the close button at once.
        int time = getSortOrder(helper);
        if (time > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so showUrl has to run
            // on a Looper thread such as the main thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }

            }, time);
        } else {
            closeButton.setVisibility(VISIBLE);
        }
        View buttonContainer = contentView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators run over the keyframes 1, 0.8, 1 and repeat forever; played together with
        // a 1000 ms duration, they pulse btn_layout once per second.
        ObjectAnimator animatorX = ObjectAnimator
                .ofFloat(buttonContainer, StringDecryptor.decode(new byte[]{}, 111), new float[]{1f, 0.8f, 1.0f});
        ObjectAnimator animatorY = ObjectAnimator
                .ofFloat(buttonContainer, StringDecryptor.decryptString(new byte[]{}, 28), new float[]{1f, 0.8f, 1.0f});
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animatorX).with(animatorY);
        // The running set is kept in the inherited animatorSet field.
        this.animatorSet = animatorSet;
        animatorSet.start();
    }

    @Override
    public void addContent(View content) {
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        backParams.gravity = Gravity.CENTER;
        // The 1.6 ratio is set on container before any children are added.
        container.setRatio(1.6F);
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 142),
                StringDecryptor.decryptString(new byte[]{}, 93) + 1.6F);
        // A null image bitmap sends fillBackground to its URL download or to a plain colour.
        fillBackground(container, adData.getImageBitmap());
        // A ConstraintLayout is added with its own params, or the container's defaults; any other
        // view is forced to fill container, centered.
        if (content instanceof ConstraintLayout) {
            container.addView(content);
        } else {
            container.addView(content, backParams);
        }
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(buttonRow, buttonParams);
        addBrandViews(buttonRow);
    }

    @Override
    public void init() {
        // Must come first, because contentView is assigned inside initView and the binder below
        // wraps it.
        initView();
        // Maps the description to fy, the media container to pe1, the brand container to nao, the
        // title to title_text and the name to l1m.
        ViewBinder.AdContainerHelper binder = new ViewBinder.AdContainerHelper(contentView);
        binder.setDescriptionId(R.id.fy);
        binder.setMediaContainerId(R.id.pe1);
        binder.setBrandContainerId(R.id.nao);
        binder.setTitleId(R.id.title_text);
        binder.setNameId(R.id.l1m);
        viewBinder = binder;

        closeButton = findViewById(R.id.lc1);
        // buttonRow stays detached until onBitmapLoaded or addContent adds it to container.
        buttonRow = new LinearLayout(getContext());
        titleText = findViewById(R.id.title_text);
        container = findViewById(R.id.pe1);
        nameText = findViewById(R.id.l1m);
        descriptionText = findViewById(R.id.fy);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.nao);
        views.add(contentView);
        views.add(container);
        views.add(descriptionText);
        String brandText = "";
        if (!TextUtils.isEmpty(adData.getBrandName())) {
            brandText = adData.getBrandName();
        }
        // An empty brand name hides nameText with INVISIBLE, so it still takes up its space.
        if (TextUtils.isEmpty(brandText)) {
            nameText.setVisibility(INVISIBLE);
        } else {
            nameText.setText(brandText);
        }
        // The ad's button text, or a fallback string when it is empty, passes through formatCode
        // and is shown in descriptionText (fy).
        String buttonText = adData.getButtonText();
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = formatCode(StringDecryptor.decryptString(new byte[]{}, 84));
        } else {
            buttonText = formatCode(buttonText);
        }
        descriptionText.setText(buttonText);
        // Not every layout may contain title_text, so the title and its entry in views are added
        // only when it exists.
        if (titleText != null) {
            String title = "";
            if (!TextUtils.isEmpty(adData.getTitle())) {
                title = adData.getTitle();
            } else {
                title = StringDecryptor.decryptString(new byte[]{}, 167);
            }
            titleText.setText(title);
            views.add(titleText);
        }
        bindClickListeners(descriptionText);
        // Hidden here; showUrl reveals it later.
        closeButton.setVisibility(INVISIBLE);
    }

    public final String formatCode(String code) {
        // Only a 4-character code in style 0x10 is changed: a separator string goes between its
        // halves, so "ABCD" becomes "AB" + separator + "CD". Other lengths, null, and style 0x11
        // are returned unchanged.
        if (!TextUtils.isEmpty(code) && code.length() == 4 && styleType == 0x10) {
            StringBuilder builder = new StringBuilder();
            builder.append(code.substring(0, 2));
            builder.append(StringDecryptor.decode(new byte[]{}, 164));
            builder.append(code.substring(2));
            return builder.toString();
        }
        return code;
    }

    public final void fillBackground(final RatioFrameLayout container, Bitmap bitmap) {
        // With a bitmap, a center-cropped copy and then the opy mask both fill container, with the
        // mask drawn on top.
        if (bitmap != null) {
            ImageView centerCropper = createCenterCropImage(getContext(), bitmap);
            container.addView(centerCropper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.opy);
            container.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, getAdTitle's result is used as the image URL; an empty one leaves
            // only a background colour.
            String imageUrl = getAdTitle();
            if (TextUtils.isEmpty(imageUrl)) {
                container.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 196)));
            } else {
                // The empty crop view and the mask go in immediately, so the image added by the
                // caller stacks above them; the callback fills in the picture later.
                final ImageView centerCropper = createCenterCropImage(getContext(), null);
                container.addView(centerCropper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.opy);
                container.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                fetchBitmap(imageUrl, new BitmapLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If helper is gone by the time the download finishes, the result is only
                        // logged and dropped.
                        if (helper == null) {
                            LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 2),
                                    StringDecryptor.decode(new byte[]{}, 181));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 229),
                                    StringDecryptor.decode(new byte[]{}, 150));
                            container.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 58)));
                        } else {
                            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 243),
                                    StringDecryptor.decode(new byte[]{}, 76));
                            // Storing the downloaded bitmap here means close() recycles it.
                            backgroundBitmap = bitmap;
                            centerCropper.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        // On an error, container is coloured only when helper is still set;
                        // otherwise the error is just logged.
                        if (helper == null) {
                            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 144),
                                    StringDecryptor.decode(new byte[]{}, 7));
                        } else {
                            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 37),
                                    StringDecryptor.decode(new byte[]{}, 98) + error);
                            container.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 84)));
                        }
                    }

                });
            }
        }
        // Logged on every path, before any asynchronous download can have finished.
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 182),
                StringDecryptor.decode(new byte[]{}, 237));
    }


}
