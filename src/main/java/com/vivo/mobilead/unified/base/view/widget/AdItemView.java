/*
 * Builds one ad entry as a vertical, horizontally centred stack of an icon, a one-line title and
 * an action button, and reports clicks on the entry, the icon or the button through one shared
 * listener. The constructors create the three children once; bindAd later fills them from an ad
 * item. Every click report is stamped with this entry's position before it is handed on.
 * onTouchEvent stores the last touch-up coordinates, which the entry's own click handler reads
 * when it builds its click info.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.appcard.drawable.DrawableUtil;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.unified.base.view.clickable.AdActionButton;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeClickTextView;
import com.vivo.mobilead.util.AdCheckUtil2;
import com.vivo.mobilead.util.BitmapUtil;
import app.ui.toast.DensityUtil2;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.core.codec.StringDecryptor;

/**
 * 封装单个原生app安装广告组件
 */
public class AdItemView extends LinearLayout implements S8View {
    /**
     * Children created once in initViews and reused by every later bindAd call.
     */
    private AdNativeClickTextView icon;
    private TextView title;
    private AdActionButton button;
    private String labelText = StringDecryptor.decode(new byte[]{}, 38);
    private String hintText = StringDecryptor.decode(new byte[]{}, 181);
    private String actionText = StringDecryptor.decode(new byte[]{}, 28);
    /**
     * View-local and screen coordinates of the most recent ACTION_UP; they stay 0 until the first
     * touch-up and feed only the entry-level click info.
     */
    private float upX, upY, upRawX, upRawY;
    private AdInteractionListener itemClickListener;
    private boolean isPortrait;
    /**
     * Index reported with every click; the listeners read this field at click time, not at
     * construction.
     */
    private int position;

    /**
     * The chained constructors run initViews first and only then assign position, so the listeners
     * created there still see the final value.
     */
    public AdItemView(Context context, int position) {
        this(context, null);
        this.position = position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before super.onTouchEvent, which is what triggers the click on
        // touch-up, so the click handler reads the values from this same gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            upRawX = event.getRawX();
            upRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * May stay null; every handler checks for null and then drops the click.
     */
    public void setOnADWidgetItemClickListener(AdInteractionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initViews(Context context) {
        // 判断是否为竖屏
        isPortrait = DensityUtil2.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
        // Handles taps on the entry outside the icon and button, which have their own listeners
        // below.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Starts from an empty AdClickInfo so the listener still gets a non-null
                    // object if building the full info throws.
                    AdClickInfo clickInfo = new AdClickInfo();
                    try {
                        clickInfo = AdClickInfo.create((int) upRawX, (int) upRawY, (int) upX, (int) upY, false, ClickType.CLICK).setIndex(position).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable throwable) {
                    }
                    itemClickListener.onClick(v, clickInfo);
                }
            }
        });
        icon = new AdNativeClickTextView(context, DensityUtil2.dp2px(context, 13));

        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Square icon: 58.3dp per side in portrait, 48.6dp in landscape.
        int iconW = isPortrait ? DensityUtil2.dp2px(context, 58.3f) : DensityUtil2.dp2px(context, 48.6f);
        LayoutParams iconLayoutParams = new LayoutParams(iconW, iconW);

        icon.setOnADWidgetClickListener(new AdInteractionListener() {

            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                if (itemClickListener != null) {
                    // Unlike the button handler, this one does not check clickInfo for null before
                    // setting the index.
                    clickInfo.setIndex(position);
                    itemClickListener.onClick(view, clickInfo);
                }
            }
        });
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // One line of at most 5 ems, with any overflow cut off by a trailing ellipsis.
        title.setMaxEms(5);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 79)));

        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = DensityUtil2.dp2px(context, 6);

        button = new AdActionButton(context);
        button.setBackground(DrawableUtil.createRoundDrawable(context, 12, StringDecryptor.decode(new byte[]{}, 162)));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        button.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 180)));
        button.setGravity(Gravity.CENTER);
        button.setIncludeFontPadding(false);
        // Fixed 67x24dp button; the branch below sets its top margin to 8dp in portrait and 6dp
        // otherwise.
        LayoutParams lp1 = new LayoutParams(DensityUtil2.dp2px(context, 67), DensityUtil2.dp2px(context, 24));
        lp1.topMargin = DensityUtil2.dp2px(context, 6);
        if (isPortrait) {
            lp1.topMargin = DensityUtil2.dp2px(context, 8);
        } else {
            lp1.topMargin = DensityUtil2.dp2px(context, 6);
        }
        button.setOnADWidgetClickListener(new AdInteractionListener() {

            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                // A null clickInfo is dropped here, so the listener never receives one from the
                // button.
                if (itemClickListener != null && clickInfo != null) {
                    clickInfo.setIndex(position);
                    itemClickListener.onClick(view, clickInfo);
                }
            }
        });

        // The order of these calls sets the vertical order: icon, then title, then button.
        addView(icon, iconLayoutParams);
        addView(title, titleLayoutParams);
        addView(button, lp1);


    }

    public AdItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdItemView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation and gravity are set before initViews adds the children, so they lay out as a
        // centred column.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        initViews(context);
    }

    /**
     * A null item returns at once and leaves whatever was bound before on screen.
     */
    public void bindAd(com.vivo.ad.model.AdItem adItem) {
        if (adItem == null) return;

        String url = AdCheckUtil2.getIconUrl(adItem);
        String title = AdCheckUtil2.getTitle(adItem);
        String buttonTitle = AdCheckUtil2.getButtonText(getContext(), adItem);

        Bitmap bitmap = null;
        // An empty url never takes the gif path; only a url ending in the decoded suffix does.
        boolean gif = !TextUtils.isEmpty(url) && url.endsWith(StringDecryptor.decode(new byte[]{}, 23));
        if (gif) {
            // The image callbacks may arrive off the main thread, so both post their view update
            // back through this view.
            ImageLoader.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onSuccess(final String url, final byte[] bytes, final File file) {
                    AdItemView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            icon.setGifData(bytes, file);
                        }
                    });
                }

                @Override
                public void onFail(VivoAdError vivoAdError) {
                    AdItemView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A failed load shows a fixed fallback bitmap instead of the gif.
                            icon.setImageBitmap(BitmapUtil.loadBitmap(AdItemView.this.getContext(), StringDecryptor.decode(new byte[]{}, 75)));
                        }
                    });
                }
            });
        } else {

            // Non-gif icons come only from the cache and are read synchronously; a miss shows a
            // fallback bitmap and nothing is downloaded.
            bitmap = CacheManager.getInstance().getBitmap(url);
            if (bitmap == null) {
                icon.setImageBitmap(BitmapUtil.loadBitmap(getContext(), StringDecryptor.decryptString(new byte[]{}, 253)));
            } else {
                icon.setImageBitmap(bitmap);
            }
        }
        // Title and button text are set straight away on both paths, even while the gif is still
        // loading.
        this.title.setText(title);
        button.setText(buttonTitle);
    }
}
