/*
 * Builds the parts of a feed ad's info bar as plain Android views created in code: an ad tag with
 * a rounded background, an optional close button, a row with the app name, description and three
 * underlined links, and a download line with score and size. initDimensions fills static pixel
 * sizes from the inherited scale. It must run before the builders that read spacing4 and spacing6,
 * or those margins and heights are zero. createInfoRow and createBottomLayout put the tag, from
 * the overridable createDefaultLayout or from createTagLayout, and the close button into one
 * horizontal row. Each link click stores an index in popupType, and triggerPopup then opens an
 * AdDialog of that type for the current ad, while a click on the tag opens a feedback dialog.
 */
package com.vivo.mobilead.unified.base.view.express;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.FeedbackDialog;
import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.view.AdContainerView;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.clickable.AdClickLinearView;
import com.vivo.mobilead.unified.base.view.clickable.AdClickTextView;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.BitmapUtil;
import app.ui.toast.DensityUtil2;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.core.codec.StringDecryptor;

/**
 * 信息流的信息栏的处理类。
 *
 * 该类的主要功能：
 * 1、创建信息栏的容器。（包含了ADTag和关闭按钮的排版）
 * 2、创建信息栏ADTag的容器。
 * 3、创建信息栏的下载信息容器。（包含了评分、来源、大小的排版）
 * 4、创建信息栏的广告信息栏容器。
 * 5、创建信息容器的关闭按钮容器。（包含了关闭图标的排版）
 * 6、信息容器的广告来源的获取。
 * 7、图片加载。
 */
public abstract class AdInfoView extends BaseAdView {
    // 对话框
    private AdDialog popup;
    // 对话框类型，0、1、2分别对应信息栏中的三个可点击文本
    private int popupType;

    // 分别代表3、4、5、6、8、8.67、10、12、13、37、44、50、53、60、66、71、98、100、144、212、783按比例换算后的像素值
    public static int spacing3;
    public static int spacing4;
    public static int spacing5;
    public static int spacing6;
    public static int spacing8;
    public static int spacing8Point67;
    public static int spacing10;
    public static int spacing12;
    public static int spacing13;
    public static int spacing37;
    public static int spacing44;
    public static int spacing50;
    public static int spacing53;
    public static int spacing60;
    public static int spacing66;
    public static int spacing71;
    public static int spacing98;
    public static int spacing100;
    public static int spacing144;
    public static int spacing212;
    public static int spacing783;

    public AdInfoView(Context context) {
        super(context);
    }

    public AdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 创建信息栏容器
     * @param adItem adItem的数据信息
     * @param adParams
     * @param isShowClose 是否展示关闭按钮
     * @return LinearLayout类型的信息栏容器
     */
    public LinearLayout createInfoRow(AdItem adItem, final AdParams adParams, final boolean isShowClose) {
        // Passes isShowClose as the bigger flag and no radii, so the tag gets the default 4dp
        // corners from createDefaultLayout and the close button, when shown, is the large variant
        // with a rounded background.
        return createBottomLayout(adItem, adParams, isShowClose, null);
    }


    @Override
    public void initDimensions(AdItem adItem, AdParams adParams) {
        // These fields are static, so every AdInfoView shares them and each call overwrites them
        // with this view's scale; another view calling this later with a different scale changes
        // what this view's later layouts use. Example: scale 1.0 gives spacing4 = dp2px(4), scale
        // 1.5 gives dp2px(6).
        spacing3 = DensityUtil2.dp2px(context, 3 * scale);
        spacing4 = DensityUtil2.dp2px(context, 4 * scale);
        spacing5 = DensityUtil2.dp2px(context, 5 * scale);
        spacing6 = DensityUtil2.dp2px(context, 6 * scale);
        spacing8 = DensityUtil2.dp2px(context, 8 * scale);
        spacing8Point67 = DensityUtil2.dp2px(context, 8.67f * scale);
        spacing10 = DensityUtil2.dp2px(context, 10 * scale);
        spacing12 = DensityUtil2.dp2px(context, 12 * scale);
        spacing13 = DensityUtil2.dp2px(context, 13 * scale);
        // 计算结果未保存
        DensityUtil2.dp2px(context, 16 * scale);
        spacing37 = DensityUtil2.dp2px(context, 37 * scale);
        spacing44 = DensityUtil2.dp2px(context, 44 * scale);
        spacing50 = DensityUtil2.dp2px(context, 50 * scale);
        spacing53 = DensityUtil2.dp2px(context, 53 * scale);
        spacing60 = DensityUtil2.dp2px(context, 60 * scale);
        spacing66 = DensityUtil2.dp2px(context, 66 * scale);
        spacing71 = DensityUtil2.dp2px(context, 71 * scale);
        spacing98 = DensityUtil2.dp2px(context, 98 * scale);
        spacing100 = DensityUtil2.dp2px(context, 100 * scale);
        spacing144 = DensityUtil2.dp2px(context, 144 * scale);
        spacing212 = DensityUtil2.dp2px(context, 212 * scale);
        spacing783 = DensityUtil2.dp2px(context, 783 * scale);
    }

    /**
     * 创建信息栏的铭牌栏容器
     *
     * @param adItem     显示的数据
     * @param isBottom   是否展示在底部
     * @param sourceId   数据来源
     * @param width      标题文字最大宽度
     * @param appDesLeng 应用描述最大宽度
     * @param color      文本颜色
     * @param isShadow   是否显示阴影
     * @return 铭牌栏容器，数据为空时返回null
     */
    public LinearLayout createAdInfoLayout(final AdItem adItem, final boolean isBottom, final String sourceId, int width, int appDesLeng, int color, boolean isShadow) {
        // Returns null without building any views when the item or its app detail is missing, so
        // callers must check the result before adding it.
        if (adItem == null || adItem.getAppDetail() == null) {// 数据是否为空
            return null;
        }
        AdContainerView containerView;
        // Both container types are AdContainerView: the bottom variant is a clickable text view
        // and the other a clickable linear view, and either one gets the widget click listener at
        // the end.
        if (isBottom) {
            containerView = new AdClickTextView(context);
        } else {
            containerView = new AdClickLinearView(context);
        }
        // 0 is LinearLayout.HORIZONTAL, so the name, description and links sit in one row.
        containerView.setOrientation(0);
        AdAppDetail AdAppDetail = adItem.getAppDetail();

        // One LayoutParams object is shared by every divider in this row: 0.5dp wide, 10dp tall,
        // with spacing4 on each side, so editing it changes all dividers at once.
        LinearLayout.LayoutParams devideParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        devideParams.height = DensityUtil2.dp2px(context, 10);// 分割线的高度
        devideParams.width = DensityUtil2.dp2px(context, (float) 0.5);// 分割线的宽度
        devideParams.leftMargin = spacing4;
        devideParams.rightMargin = spacing4;
        // The name and the description are each optional, and each adds a divider after itself
        // only when present, so an empty name leaves no stray leading divider.
        if (!TextUtils.isEmpty(AdAppDetail.getName())) {// 非空判断
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);// 是否包含头顶和底部空出来的留白
            textView.setSingleLine();// 是否为单行显示
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setTextColor(color);
            // Long names are cut at the given width with an ellipsis, because the view is single
            // line.
            textView.setMaxWidth(width);
            textView.setText(AdAppDetail.getName());
            containerView.addView(textView);// 将textView加入容器中
            if (isShadow) {
                // Shadow radius 4 and y offset 4; the same values are used for every text in this
                // row.
                textView.setShadowLayer(4, 0, 4, 1291845632);// 设置小文本阴影
            }

            View devide = new View(context);
            devide.setBackgroundColor(color);// 分割线颜色
            containerView.addView(devide, devideParams);// 设置分割线的颜色与宽高等属性
        }
        if (!TextUtils.isEmpty(AdAppDetail.getDescription())) {// 非空判断
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);// 是否包含头顶和底部空出来的留白
            textView.setSingleLine();// 是否为单行显示
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setTextColor(color);
            // The description width is capped separately by appDesLeng, so a long description
            // cannot push the links out of the row.
            textView.setMaxWidth(appDesLeng);
            // The fixed text from StringDecryptor is put in front of the description before
            // display.
            textView.setText(StringDecryptor.decode(new byte[]{}, 187) + AdAppDetail.getDescription());
            containerView.addView(textView);// 将textView加入容器中
            if (isShadow) {
                textView.setShadowLayer(4, 0, 4, 1291845632);// 设置小文本阴影
            }

            View devide = new View(context);// 生成分割线
            devide.setBackgroundColor(color);// 分割线颜色
            containerView.addView(devide, devideParams);// 设置分割线的颜色与宽高等属性
        }

        // The three link texts below are always added, whatever the name and description hold, and
        // all follow the same click pattern.
        TextView textView = new TextView(context);
        textView.setIncludeFontPadding(false);// 是否包含头顶和底部空出来的留白
        textView.setSingleLine();// 是否为单行显示
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setTextColor(color);
        textView.setText(StringDecryptor.decryptString(new byte[]{}, 28));
        // 文本添加下划线
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);// 这个方法可以为没有划线的地方划线，所以去掉下划线的方法是paintFlags = paintFlags & (~Paint.UNDERLINE_TEXT_FLAG)
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // popupType must be set before triggerPopup, which reads it to choose which of the
                // three dialog contents to show.
                popupType = 0;
                // The click is reported with the sourceId passed to this method, before the dialog
                // opens.
                AdReportUtil.reportClick(adItem, sourceId);// 点击上报
                triggerPopup();
            }
        });
        containerView.addView(textView);// 将textView加入容器中

        View devide = new View(context);// 生成分割线
        devide.setBackgroundColor(color);
        containerView.addView(devide, devideParams);

        textView = new TextView(context);
        textView.setIncludeFontPadding(false);// 是否包含头顶和底部空出来的留白
        textView.setSingleLine();// 是否为单行显示
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setTextColor(color);
        textView.setText(StringDecryptor.decryptString(new byte[]{}, 154));
        // 文本添加下划线
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Index 1 selects the second dialog content.
                popupType = 1;
                AdReportUtil.reportClick(adItem, sourceId);
                triggerPopup();
            }
        });
        containerView.addView(textView);// 将textView加入容器中

        devide = new View(context);
        devide.setBackgroundColor(color);
        containerView.addView(devide, devideParams);

        textView = new TextView(context);
        textView.setIncludeFontPadding(false);// 是否包含头顶和底部空出来的留白
        textView.setSingleLine();// 是否为单行显示
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        textView.setTextColor(color);
        textView.setText(StringDecryptor.decode(new byte[]{}, 50));
        // 文本添加下划线
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 2 selects the third dialog content.
                popupType = 2;
                AdReportUtil.reportClick(adItem, sourceId);
                triggerPopup();
            }
        });
        containerView.addView(textView);
        // Clicks on the container outside the links go to the inherited widget click listener.
        containerView.setOnADWidgetClickListener(widgetClickListener);

        // The first two links are found by position from the end: count minus 3 is the second link
        // and count minus 5 the first, because a divider sits between each pair. Adding or
        // removing a view between them breaks these casts.
        if (isShadow) {
            textView.setShadowLayer(4, 0, 4, 1291845632);// 设置小文本阴影
            ((TextView) containerView.getChildAt(containerView.getChildCount() - 3))

                    .setShadowLayer(4, 0, 4, 1291845632);// 设置小文本阴影
            ((TextView) containerView.getChildAt(containerView.getChildCount() - 5))

                    .setShadowLayer(4, 0, 4, 1291845632);// 设置小文本阴影
        }
        return containerView;

    }

    public String getAdSource(AdItem adItem) {
        String source = "";
        if (adItem != null) {
            // Sources are tried in order: the app detail for app-style ads, then primary source
            // info, then secondary. A null item, or one with none of these, gives the empty
            // string.
            if (AdStyleUtil.isAppStyle(adItem)) {
                source = adItem.getAppDetail().getSourceName();
            } else if (adItem.getPrimarySourceInfo() != null) {
                source = adItem.getPrimarySourceInfo().getSourceName();
            } else if (adItem.getSecondarySourceInfo() != null) {
                source = adItem.getSecondarySourceInfo().getSourceName();
            }
        }
        return source;
    }

    /**
     * 创建信息栏的关闭按钮
     * @param bigger 是否要产生一个大一点的关闭按钮
     * @return 返回RelativeLayout类型的关闭按钮容器
     */
    public RelativeLayout createCloseButton(boolean bigger) {
        // Large button: 2dp padding, rounded background and an 11.3dp icon. Small button: 6dp
        // padding, no background and an 8dp icon.
        int padding = DensityUtil2.dp2px(getContext(), bigger ? 2 : 6);// 内边距
        RelativeLayout closeContainer = new RelativeLayout(getContext());
        if (bigger) {
            // 4dp corner radius, repeated eight times because setCornerRadii takes an x and a y
            // radius for each of the four corners.
            float scale = DensityUtil2.dp2px(getContext(), 4);
            float[] roundArr = new float[]{scale, scale, scale, scale, scale, scale, scale, scale};
            GradientDrawable drawable = new GradientDrawable();// 设置背景颜色和圆角参数
            drawable.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 77)));
            drawable.setCornerRadii(roundArr);
            closeContainer.setBackgroundDrawable(drawable);
        }

        closeContainer.setPadding(padding, padding, padding, padding);
        // The content description lets accessibility services announce the button.
        closeContainer.setContentDescription(StringDecryptor.decryptString(new byte[]{}, 143));

        ImageView imageView = new ImageView(getContext());
        // Each size uses its own image asset, loaded through BitmapUtil.
        Drawable background = BitmapUtil.getDrawable(getContext(), bigger ? StringDecryptor.decode(new byte[]{}, 23) : StringDecryptor.decode(new byte[]{}, 225));
        imageView.setImageDrawable(background);

        int width = DensityUtil2.dipToPx(getContext(), bigger ? 11.3f : 8);

        // The icon is square, width by width.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, width);
        closeContainer.addView(imageView, imgParams);// 关闭按钮

        closeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // closeClickListener is read when the click happens, not when the button is built,
                // so whatever listener is set at click time handles it.
                closeClickListener.onClick(view);
            }
        });

        return closeContainer;
    }

    /**
     * 创建下载信息容器
     *
     * @param adAppDetail 广告的数据信息
     * @return 返回LinearLayout类型的下载信息容器
     */
    @Override
    public LinearLayout createDownloadInfo(AdAppDetail adAppDetail) {
        // A null detail gives null, so callers must check before adding the layout.
        if (adAppDetail == null) {
            return null;
        }
        LinearLayout layout = new LinearLayout(context);// 构建线性布局
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);// 子件处于垂直方向上的中间
        // Reads currentAdItem, not the argument, so currentAdItem must be set first. The score,
        // the detail text and their dividers appear only when it asks for app info; the size text
        // below is added in every case.
        if (currentAdItem.isShowAppInfo()) {
            if (adAppDetail != null) {
                Bitmap starBitmap = BitmapUtil.getBitmap(context, StringDecryptor.decode(new byte[]{}, 55));// 评分图标
                ImageView refreshImage = new ImageView(context);
                // The star is square, 9dp times scale on each side.
                int scoreWH = DensityUtil2.dipToPx(context, 9 * scale);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scoreWH, scoreWH);// 评分图标的宽高
                refreshImage.setImageBitmap(starBitmap);
                layout.addView(refreshImage, params);

                TextView scoreText = new TextView(getContext());
                scoreText.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 252)));
                scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
                float score = adAppDetail.getScore();
                // 评分只保留1位小数
                scoreText.setText(String.valueOf(Math.round(score * 10f) / 10f));
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(DensityUtil2.dp2px(getContext(), 1 * scale), 0, 0, 0);
                layout.addView(scoreText, params2);// 拼接进layout中，距离左边1个单位的距离

                View viewLine1 = new View(getContext());
                viewLine1.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 104)));

                // Dividers here are 1dp wide and spacing6 tall, with spacing6 on both sides, so
                // without initDimensions they have zero height and no margins.
                LinearLayout.LayoutParams linParams1 = new LinearLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 1), spacing6);
                linParams1.setMargins(spacing6, 0, spacing6, 0);
                layout.addView(viewLine1, linParams1);// 拼接进layout中,距离左右各6个单位的距离

                TextView textView = new TextView(getContext());
                textView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 246)));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
                textView.setText(getAppDetailText(adAppDetail));
                textView.setLines(1);// 设置为1行
                Drawable drawable = BitmapUtil.getDrawable(context, StringDecryptor.decode(new byte[]{}, 137));// 获取图标
                // The icon is optional. When it loads, its bounds are set explicitly, because
                // setCompoundDrawables draws nothing for a drawable without bounds.
                if (drawable != null) {
                    drawable.setBounds(0, 0, DensityUtil2.dp2px(getContext(), drawable.getMinimumWidth()), DensityUtil2.dp2px(getContext(), drawable.getIntrinsicHeight()));
                    textView.setCompoundDrawables(drawable, null, null, null);// 设置图标
                    textView.setCompoundDrawablePadding(spacing4);// 设置图标的内边距为4个单位
                }
                layout.addView(textView);// 拼接进layout

                View viewLine2 = new View(getContext());
                viewLine2.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 145)));

                LinearLayout.LayoutParams linParams2 = new LinearLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 1), spacing6);
                linParams2.setMargins(spacing6, 0, spacing6, 0);
                layout.addView(viewLine2, linParams2);// 拼接进layout
            }
        }
        TextView itemSize = new TextView(context);
        itemSize.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 109)));
        itemSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
        // Integer division drops the remainder: a size of 2500 gives 2, and any size under 1024
        // shows 0.
        long size = adAppDetail.getAppSize() / 1024L;
        // The unit text from StringDecryptor follows the number.
        itemSize.setText(size + StringDecryptor.decode(new byte[]{}, 40));
        itemSize.setLines(1);
        layout.addView(itemSize);// 应用大小,拼接进信息容器中

        return layout;
    }

    /**
     * 创建广告信息栏容器底层，该函数会将AdTag和关闭按钮添加进入容器
     * @param adItem adItem的数据信息
     * @param adParams
     * @param bigger 是否展示大一点的关闭按钮
     * @param radius 圆角弧度
     * @return 返回LinearLayout类型的Tag信息栏容器
     */
    public LinearLayout createBottomLayout(AdItem adItem, final AdParams adParams, boolean bigger, float[] radius) {
        // The row is horizontal and vertically centred, with the tag first and the close button
        // after it.
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);// 设置子控件的展示方式，水平
        container.setGravity(Gravity.CENTER_VERTICAL);// 子件处于垂直方向上的中间


        // The tag gets a fixed height of 15dp that does not follow scale, while its width wraps
        // its content.
        LinearLayout.LayoutParams adInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(context, 15));
        adInfoParams.gravity = Gravity.CENTER;
        // A null or empty radii array falls back to createDefaultLayout, which subclasses may
        // override. Otherwise the radii go straight to createTagLayout, which expects the eight
        // values setCornerRadii takes.
        if (radius == null || radius.length == 0) {// 非空判断
            container.addView(createDefaultLayout(adItem, adParams), adInfoParams);// 未指定圆角时使用默认圆角
        } else {
            container.addView(createTagLayout(adItem, adParams, radius), adInfoParams);
        }
        // bigger 是否要产生一个大一点的关闭按钮
        if (bigger) {
            // The margins follow scale: at 1.0 they are 7dp left and 13.67dp right of the close
            // button.
            int marginLeft = DensityUtil2.dp2px(getContext(), 7 * scale);
            int marginRight = DensityUtil2.dp2px(getContext(), 13.67f * scale);

            // Only the large variant is placed here; when bigger is false, the row holds the tag
            // alone.
            RelativeLayout closeButtonLayout = createCloseButton(true);// 生成大关闭按钮
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(marginLeft, 0, marginRight, 0);// 设置大关闭与左右的间距
            container.addView(closeButtonLayout, layoutParams);
        }
        return container;
    }

    /**
     * 创建信息栏的AdTag容器
     *
     * @param adItem     数据信息
     * @param adParams   广告参数
     * @param radiusArr  圆角弧度的参数
     * @return 返回AdTag容器
     */
    public LinearLayout createTagLayout(final AdItem adItem, final AdParams adParams, float[] radiusArr) {
        // 弧度与背景色相关信息，该背景用于AdTag
        GradientDrawable drawable = new GradientDrawable();
        // The colour string is parsed by Color.parseColor, which throws on a string it cannot
        // read, so the tag would fail to build.
        drawable.setColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 163)));
        drawable.setCornerRadii(radiusArr);// 设置圆角弧度

        AdTagView tagView = new AdTagView(getContext());// 构建广告标签视图
        // Tag text is size 10 and white on the coloured background.
        tagView.setTextStyle(10, Color.WHITE);// 设置广告标签字体的大小与字体颜色
        int horPadding = DensityUtil2.dp2px(getContext(), 4 * scale);
        tagView.setPadding(horPadding, 0, horPadding, 0);// 设置水平边距
        tagView.setTagBackground(drawable);// 设置背景色
        if (adItem != null) {
            // Items with tag icons use the icon variant, with its last flag true, and others use
            // plain tag info. Both take the logo bitmap from CacheManager by the logo URL; it is
            // not loaded here.
            if (adItem.getAdTagIcons() != null && !adItem.getAdTagIcons().isEmpty()) {
                tagView.setTagInfoWithIcon(CacheManager.getInstance().getBitmap(adItem.getAdLogoUrl()), adItem.getAdLogoText(), adItem.getAdTagText(), true);
            } else {
                tagView.setTagInfo(CacheManager.getInstance().getBitmap(adItem.getAdLogoUrl()), adItem.getAdLogoText(), adItem.getAdTagText());
            }

            // Only a non-null item gets a click listener. The feedback dialog uses the source
            // append of adParams, or the empty string when adParams is null, plus the inherited
            // feedback and dismiss listeners.
            tagView.setOnClickListener(new OnClickListener() {// 点击后弹出反馈弹窗
                @Override
                public void onClick(View v) {
                    new FeedbackDialog.Builder(getContext()).setAdInfo(adItem).setSourceId(adParams == null ? "" : adParams.getSourceAppend()).setListener(feedbackListener).setOnDismissListener(dismissListener).show();
                }
            });
        } else {
            // A null item still yields a tag, with no logo, empty logo text, fixed tag text and no
            // click listener.
            tagView.setTagInfo(null, "", StringDecryptor.decryptString(new byte[]{}, 187));
        }

        return tagView;
    }

    /**
     * createBottomLayout的默认信息栏容器
     * @return 返回使用默认圆角的AdTag容器
     */
    @Override
    public LinearLayout createDefaultLayout(final AdItem adItem, final AdParams adParams) {
        // One 4dp radius for all eight values gives four equal round corners.
        float v = DensityUtil2.dp2px(getContext(), 4);// 圆角
        return createTagLayout(adItem, adParams, new float[]{v, v, v, v, v, v, v, v});
    }

    /**
     * 加载图片并显示到图标控件
     */
    public void loadImageInto(final AdImageView icon, String imageUrl) {
        // The load is asynchronous, and both callbacks post to this view so the image is set on
        // the UI thread.
        ImageLoader.getInstance().load(imageUrl, new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(final String requestUrl, final Bitmap bitmap) {
                        post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // A null icon makes both callbacks do nothing, though the image is
                                // still loaded.
                                if (icon != null) {
                                    icon.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }

                    @Override
                    public void onGifLoaded(final String requestUrl, final byte[] gifBytes, final File gifFile) {
                        post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (icon != null) {
                                    // GIFs get a rounded overlay colour before their data, given
                                    // as both bytes and file, is set.
                                    icon.setGifRoundWithOverlayColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 231)));
                                    icon.setGifData(gifBytes, gifFile);
                                }
                            }
                        });
                    }
                }
        );
    }

    private void triggerPopup() {
        // Without a current item no dialog opens, and the click only reports.
        if (currentAdItem == null) {
            return;
        }
        // A new dialog is built on every click for currentAdItem and currentAdParams, not for the
        // item passed to createAdInfoLayout; the source id is empty when there are no params.
        popup = new AdDialog(getContext(), currentAdItem, currentAdParams == null ? "" : currentAdParams.getSourceAppend());

        if (!popup.isShowing()) {
            popup.showWithType(popupType);
        }
    }
}
