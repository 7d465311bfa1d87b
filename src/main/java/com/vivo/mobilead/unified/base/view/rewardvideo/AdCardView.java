/*
 * Builds an ad card as a padded LinearLayout that holds one rounded ContentLayout, stacked top to
 * bottom as icon, app info row, colored title, action button and, once data arrives, an
 * AdContentView. The constructor builds every child, and setAdData later fills them from an
 * AdItem. Touch coordinates recorded in onInterceptTouchEvent feed the AdClickInfo built when the
 * icon or content area is clicked. setLayoutOrientation picks a content width and title size that
 * onLayout applies. After each attach, TextBindUtil runs once on the next pre-draw.
 */
package com.vivo.mobilead.unified.base.view.rewardvideo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdAsset;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.ui.background.BackgroundHelper;
import com.vivo.ad.view.AdButtonClickListener;
import com.vivo.ad.view.AdDialog.AdDialogListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.unified.base.view.AdContentView;
import com.vivo.mobilead.unified.base.view.clickable.AdBaseClickView;
import com.vivo.mobilead.unified.base.view.clickable.ContentLayout;
import com.vivo.mobilead.unified.base.view.clickable.RoundIconView;
import com.vivo.mobilead.util.AdJumpUtil;
import com.vivo.mobilead.util.CheckUtil;
import com.vivo.mobilead.util.ClickCheckUtil;
import com.vivo.mobilead.util.CommonUtils;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.ResourceUtil;
import com.vivo.mobilead.util.TextBindUtil;
import com.vivo.mobilead.util.ViewLocationUtil;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.core.codec.StringDecryptor;

/**
 * 广告卡片视图
 */
public class AdCardView extends LinearLayout {
    /**
     * Gets every click report from this card; while it is null, icon, content and button clicks
     * are ignored.
     */
    private AdButtonClickListener btnClickListener;
    private RoundIconView iconView;
    private TextView nameView, versionView, sizeView, titleView;
    private AdBaseClickView actionButton;
    private LinearLayout infoLayout;
    /**
     * Null until setAdData runs, so text built during construction sees no ad.
     */
    private AdItem adData = null;

    private ContentLayout contentLayout = null;
    private AdContentView contentView;
    /**
     * Title text before highlighting; setAdData replaces it with the first asset's content when
     * that content is non-empty.
     */
    private String descText = StringDecryptor.decode(new byte[]{}, 163);
    
    /**
     * Only 0 and 1 change the layout in onLayout; any other value leaves the current width and
     * title size as they are.
     */
    private int orientation = 0;
    private AdDialogListener permissionDialogListener;

    /**
     * Marker that updateDescription makes sure is in the title, and where the title's color spans
     * are split.
     */
    private String highlightText = StringDecryptor.decode(new byte[]{}, 199);

    /**
     * Coordinates of the last ACTION_UP seen by onInterceptTouchEvent, used later when clicks are
     * reported.
     */
    public int touchRawX, touchRawY, touchX, touchY;

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing itself first makes the binding run once per attach; onAttachedToWindow adds
            // the listener again each time.
            getViewTreeObserver().removeOnPreDrawListener(this);
            // Passes the name view's current text, so the binding sees whatever setAdData has set
            // by the first frame; returning true lets that frame draw.
            TextBindUtil.bindText(AdCardView.this.getContext(), adData, nameView, String.valueOf(nameView.getText()), actionButton, contentLayout);
            return true;
        }
    };

    public AdCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 注册预绘制监听
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal in onDetachedFromWindow, so a detached card never keeps a
        // listener on an old tree observer.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * 移除预绘制监听
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * 拦截touch事件供点击上报时获取点击坐标
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A click is performed on ACTION_UP, so these values are already set when the icon or
        // content listener builds its AdClickInfo.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = (int) ev.getRawX();
            touchRawY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        // Passes on the base decision, so recording coordinates never takes events away from the
        // children.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 根据方向修改内容区宽度及标题字号
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentLayout != null) {
            // The cast is guarded because the content layout could be given another kind of
            // params.
            if (contentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
                // Orientation 0 gives a full-width content area with an 18dp title, the same size
                // initTitle starts with; 1 gives a fixed 233dp width with a 16dp title.
                if (orientation == 0) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else if (orientation == 1) {
                    layoutParams.width = DensityUtil.dp2px(getContext(), 233);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
        }
    }

    /**
     * 设置广告数据并刷新控件
     */
    public void setAdData(AdItem item) {
        // Can be called more than once; each call loads the icon again and sets the text, button
        // style and content view again.
        this.adData = item;
        if (iconView != null) {
        	// The icon URL comes from CheckUtil; the bitmap and GIF results are both applied on
        	// the UI thread.
        	ImageLoader.getInstance().load(CheckUtil.getImageUrl(adData), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String imagePath, final Bitmap bitmap) {
                    // post runs the update through the view's message queue on the UI thread,
                    // whatever thread the loader calls back on.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                iconView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onGifLoaded(String url, final byte[] data, final File file) {
                    super.onGifLoaded(url, data, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Either the bytes or the file is enough for the GIF source; when both
                            // are null the icon keeps its current image.
                            if (data != null || file != null) {
                                iconView.setGifRoundWithOverlayColor(ResourceUtil.getColor(StringDecryptor.decode(new byte[]{}, 142)));
                                iconView.setGifSource(data,file);
                            }
                        }
                    });
                }
            });
        }

        // Each setText runs in order inside the try, so a failure stops the remaining fields from
        // being set and leaves the earlier ones as set.
        if (CommonUtils.isValidAd(adData)) {
            try {
                AdAppDetail appDetail = adData.getAppDetail();
                if (appDetail != null) {
                    nameView.setText(appDetail.getAppName());
                    versionView.setText(StringDecryptor.decode(new byte[]{}, 104) + appDetail.getVersionName());
                    // The size string is parsed as a long and divided by 1024 with integer
                    // division, so "2097152" shows 2048 and "1500" shows 1 before the suffix; text
                    // that is not a number throws and is caught below.
                    sizeView.setText((Long.parseLong(appDetail.getSize()) / 1024L) + StringDecryptor.decode(new byte[]{}, 49));
                }
            } catch (Exception e) {
            }
        }

        // setText takes the whole ad item, and refresh runs right after it.
        actionButton.setText(adData);
        actionButton.refresh();
        actionButton.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 24)));
        // With no background color from CheckUtil the button gets a two-color gradient; otherwise
        // it gets a solid background in the ad's color, both with a radius argument of 30.
        if (TextUtils.isEmpty(CheckUtil.getBgColor(adData))) {
            actionButton.setBackground(BackgroundHelper.createGradientBackground(getContext(), 30, StringDecryptor.decode(new byte[]{}, 239), StringDecryptor.decode(new byte[]{}, 9)));
        } else {
            actionButton.setBackground(BackgroundHelper.createBackground(getContext(), 30, CheckUtil.getBgColor(adData)));
        }
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        //广告描述
        if (item != null && item.getMaterial() != null && item.getMaterial().getAssets() != null) {
            // Only the first asset is read; an empty list, a null asset or empty content keeps the
            // previous description and skips updateDescription.
            List<AdAsset> adAssetList = item.getMaterial().getAssets();
            if (adAssetList != null && adAssetList.size() > 0) {
                AdAsset adAsset = adAssetList.get(0);
                if (adAsset != null && (adAsset.getContent() != null && !adAsset.getContent().isEmpty())) {
                    descText = adAsset.getContent();
                    updateDescription();
                }
            }
        }

        // The boolean given to loadAd is true only in portrait, checked each time data is set.
        if (DensityUtil.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            contentView.loadAd(adData, true, "");
        } else {
            contentView.loadAd(adData,false,"");
        }
        LinearLayout.LayoutParams contentViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentViewLayoutParam.gravity = Gravity.CENTER;
        contentViewLayoutParam.bottomMargin = DensityUtil.dp2px(getContext(), 13);
        // The content view is created once in initViews, so this attaches it on the first call
        // only; adding a view that already has a parent would throw.
        if (contentView.getParent() == null) {
            contentLayout.addView(contentView, contentViewLayoutParam);
        }
    }

    /**
     * The listener is read when a click happens, so it can be set before or after setAdData.
     */
    public void setBtnClick(AdButtonClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * 方向变化时重新布局
     */
    public void setLayoutOrientation(int orientation) {
        // Layout is requested only when the value changes, so repeated calls with the same
        // orientation cost nothing.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * 设置权限弹窗回调
     */
    public void setPermissionDialogListener(AdDialogListener adDialogListener) {
        permissionDialogListener = adDialogListener;
        // contentView is created in initViews, so after construction the listener is always passed
        // on.
        if (null != contentView) {
            contentView.setPermissionDialogListener(permissionDialogListener);
        }
    }

    /**
     * Builds the centered row of name, version and size under the icon; the three texts stay empty
     * until setAdData fills them.
     */
    private void initInfoViews(Context context) {
        nameView = new TextView(context);
        versionView = new TextView(context);
        sizeView = new TextView(context);

        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        nameView.setMaxLines(1);

        // Name and version are one line each, capped at 5 and 9 ems and ending with an ellipsis;
        // size has no cap.
        nameView.setMaxEms(5);
        nameView.setEllipsize(TextUtils.TruncateAt.END);

        versionView.setMaxLines(1);

        versionView.setMaxEms(9);
        versionView.setEllipsize(TextUtils.TruncateAt.END);

        nameView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 165)));

        versionView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 192)));
        sizeView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 238)));

        LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameLayoutParams.rightMargin = DensityUtil.dp2px(context, 5);

        LinearLayout.LayoutParams versionLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        versionLayoutParams.rightMargin = DensityUtil.dp2px(context, 5);

        infoLayout = new LinearLayout(context);
        infoLayout.addView(nameView, nameLayoutParams);
        infoLayout.addView(versionView, nameLayoutParams);
        infoLayout.addView(sizeView);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtil.dp2px(getContext(), 10);
        // contentLayout is made before any helper runs, so the row is always added after the icon.
        if (contentLayout != null) {
            contentLayout.addView(infoLayout, layoutParams);
        }
    }

    /**
     * Must run after initInfoViews so the title sits under the info row, and before setAdData,
     * which calls updateDescription and so needs titleView.
     */
    private void initTitle() {
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtil.dp2px(getContext(), 10);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(DensityUtil.dp2px(getContext(),10), 0, DensityUtil.dp2px(getContext(),10), 0);

        // adData is still null here, so the title is built from the default description with the
        // marker added and colored.
        updateDescription();
        contentLayout.addView(titleView, layoutParams);
    }

    /**
     * The icon is a 50dp square with corner radius argument 12dp, placed 15dp below the top of the
     * content area.
     */
    private void initIcon() {
        iconView = new RoundIconView(getContext(), DensityUtil.dp2px(getContext(), 12));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconSize = DensityUtil.dp2px(getContext(), 50);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtil.dp2px(getContext(), 15);
        if (contentLayout != null) {
            contentLayout.addView(iconView, layoutParams);
        }
        // Icon clicks report the same way as the content-area listener, with area code 4.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null && ClickCheckUtil.canClick(adData)) {
                    AdClickInfo clickInfo = new AdClickInfo();
                    try {
                        // When building the full click info throws, the plain AdClickInfo made
                        // above is still reported.
                        clickInfo = AdClickInfo.fromTouch(touchRawX, touchRawY, touchX, touchY,
                                false, ClickType.CLICK).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setAreaInfo(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    btnClickListener.onAdClick(adData, clickInfo, 4);
                }
            }
        });
    }

    /**
     * Order matters: each helper adds its view to contentLayout, so call order sets the vertical
     * order, and contentLayout must exist first.
     */
    private void initViews() {
        setId(ViewLocationUtil.generateViewId());
        contentLayout = new ContentLayout(getContext());

        int layoutWidth = DensityUtil.dp2px(getContext(), 199.33333F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        int contentPadding = DensityUtil.dp2px(getContext(), 15);
        // The 15dp padding sits around the content card, so the outer layout's own area shows on
        // all four sides.
        this.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackground(BackgroundHelper.createRoundBackground(getContext(), 16, StringDecryptor.decode(new byte[]{}, 125)));
        addView(contentLayout);

        initIcon();
        initInfoViews(getContext());
        initTitle();
        initActionButton();

        // Clicks anywhere in the content area that a child does not consume come here;
        // ClickCheckUtil.canClick can still block them.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null && ClickCheckUtil.canClick(adData)) {
                    AdClickInfo clickInfo = new AdClickInfo();
                    try {
                        clickInfo = AdClickInfo.fromTouch(touchRawX, touchRawY, touchX, touchY, false, ClickType.CLICK).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setAreaInfo(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {}
                    btnClickListener.onAdClick(adData, clickInfo, 4);
                }
            }
        });

        // Created but not attached; setAdData adds it to contentLayout under the action button.
        contentView = new AdContentView(getContext());
    }

    /**
     * Rebuilds the title as three colored parts: text before the marker, two characters from the
     * marker, and the rest.
     */
    private void updateDescription() {
        AdItem item = adData;
        // When CommonUtils' jump check passes for the app's package, the description is replaced
        // with a fixed string even if setAdData just took it from the asset.
        if (item != null && item.getAppDetail() != null && item.getMaterial() != null && AdJumpUtil.canJump(getContext(), item.getAppDetail().getPackageName())) {
            descText = StringDecryptor.decode(new byte[]{}, 233);
            List<AdAsset> adAssetList = item.getMaterial().getAssets();
            if (adAssetList != null && adAssetList.size() > 0) {
                AdAsset adAsset = adAssetList.get(0);
                if (adAsset != null && (adAsset.getContent() != null && !adAsset.getContent().isEmpty())) {
                    // In that case the first asset with non-empty content also gets a display
                    // length of 10 and new text, changing the shared AdItem.
                    adAsset.setDisplayLength(10);
                    adAsset.setText(StringDecryptor.decode(new byte[]{}, 34));
                }
            }
        }
        // Adding the marker only when it is missing keeps repeated calls from adding it again.
        if (!this.descText.contains(this.highlightText)) {
            this.descText += this.highlightText;
        }
        SpannableStringBuilder sbuilder = new SpannableStringBuilder(this.descText);
        // The text now always contains the marker, so indexOf finds it and the check below passes.
        int indexOf = this.descText.indexOf(this.highlightText);
        if (indexOf != -1) {
            ForegroundColorSpan firstSpan = new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 189)));
            // Example: with a 9-character text where the marker starts at index 5, the spans cover
            // 0–5, 5–7 and 7–9.
            sbuilder.setSpan(firstSpan, 0, indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 高亮段固定占两个字符
            int highlightEnd = indexOf + 2;
            ForegroundColorSpan secondSpan = new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 119)));
            sbuilder.setSpan(secondSpan, indexOf, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan thirdSpan = new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 176)));
            // The third span runs from the end of the highlight to the end of the text; the marker
            // is appended, so after an append it covers what is left of the marker.
            sbuilder.setSpan(thirdSpan, highlightEnd, this.descText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(sbuilder);
        }
    }

    /**
     * The button is 41.33dp tall with 10dp above and below and 15dp at the sides, and is the last
     * child of contentLayout until setAdData adds the content view.
     */
    private void initActionButton() {
        actionButton = new AdBaseClickView(getContext());
        int height = DensityUtil.dp2pxFloat(getContext(), 41.33F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        int margin = DensityUtil.dp2px(getContext(), 10);
        int margin1 = DensityUtil.dp2px(getContext(), 15);
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin1;
        layoutParams.rightMargin = margin1;
        layoutParams.bottomMargin = margin;
        contentLayout.addView(actionButton, layoutParams);
        // The button builds its own AdClickInfo, so the recorded touch fields are not used here.
        actionButton.setOnAWClickListener(new AdInteractionListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                if (btnClickListener != null) {
                    // Button clicks report area code 3, and are dropped while there is no ad or
                    // the button gives no click info.
                    if (adData != null && adClickInfo != null) {
                        btnClickListener.onButtonClick(adData, adClickInfo, 3);
                    }
                }
            }
        });
    }
}
