/*
 * Builds a vertical, centred card that shows an app's icon, title, description or an alternative
 * bottom text, and a score row holding a star rating, download count and size. Each child view is
 * created and styled in code during construction, and the public setters only fill in or show and
 * hide these views afterwards. init adds the children in a fixed order: icon, title, description,
 * bottom text, then score row. setBottomText swaps the description for the bottom text in the same
 * place.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.view.AdWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.unified.base.view.clickable.RoundIconView;
import com.vivo.mobilead.util.BitmapUtil;
import app.ui.toast.DensityUtil2;

import java.io.File;

import app.core.codec.StringDecryptor;

/**
 * Every child is built in the constructor chain, so the setters can be called as soon as an
 * instance exists, without a null check.
 */
public class AppCardView extends LinearLayout {

    private TextView bottomTV;
    private LinearLayout llScore;
    private TextView tvDesc;
    private TextView tvTitle;
    private StarRatingView rvScore;

    private RoundIconView imageView;

    private TextView tvLoad;
    private TextView tvSize;
    private LinearLayout.LayoutParams tvTitleParams;
    private LinearLayout.LayoutParams tvDescParams;
    private LinearLayout.LayoutParams llScoreParams;
    private LinearLayout.LayoutParams tvExtParams;

    public AppCardView(Context context) {
        this(context, null);
    }

    public AppCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sizes go through DensityUtil2.dp2px so that margins and widths scale with screen density.
     * Strings for the typeface, colours and drawable come from StringDecryptor at run time.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // The 16 dp value is passed to RoundIconView for its icon, which is drawn in a fixed 60 by
        // 60 dp box.
        imageView = new RoundIconView(context, DensityUtil2.dp2px(context, 16.0F));
        LayoutParams imageLP = new LayoutParams(DensityUtil2.dp2px(context, 60.0F), DensityUtil2.dp2px(context, 60.0F));
        imageView.setLayoutParams(imageLP);

        tvTitle = new TextView(context);

        tvTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvTitleParams.topMargin = DensityUtil2.dp2px(context, 17.0F);
        tvTitle.setLayoutParams(tvTitleParams);
        // A single line with an end ellipsis, capped at 181 dp, keeps a long title from widening
        // the card.
        tvTitle.setMaxWidth(DensityUtil2.dp2px(context, 181.0F));
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setSingleLine();
        tvTitle.setIncludeFontPadding(false);
        tvTitle.setTypeface(Typeface.create(StringDecryptor.decryptString(new byte[]{}, 63), Typeface.NORMAL));
        tvTitle.setTextSize(1, 22);
        tvTitle.setTextColor(Color.parseColor(StringDecryptor.appKey(new byte[]{}, 25)));


        tvDesc = new TextView(context);
        tvDescParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvDescParams.topMargin = DensityUtil2.dp2px(context, 10.0F);
        tvDesc.setLayoutParams(tvDescParams);
        // The size is converted to pixels first, so COMPLEX_UNIT_PX is used here and no second
        // scaling happens.
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 15.0F));
        // The description can take at most two centred lines within 260 dp, drawn at 70 percent
        // opacity.
        tvDesc.setMaxLines(2);
        tvDesc.setMaxWidth(DensityUtil2.dp2px(context, 260.0F));
        tvDesc.setAlpha(0.7f);
        tvDesc.setGravity(Gravity.CENTER);

        tvDesc.setIncludeFontPadding(false);
        tvDesc.setTextColor(Color.parseColor(StringDecryptor.appKey(new byte[]{}, 7)));

        llScore = new LinearLayout(context);
        llScore.setOrientation(LinearLayout.HORIZONTAL);
        llScore.setGravity(Gravity.CENTER_VERTICAL);
        llScoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llScoreParams.topMargin = DensityUtil2.dp2px(context, 10.0F);
        llScore.setLayoutParams(llScoreParams);
        rvScore = new StarRatingView(context);

        View space0 = new View(context);
        View space1 = new View(context);
        // Both vertical divider bars share this single params object: 1 dp wide, 8 dp tall, with 8
        // dp margins on each side.
        LinearLayout.LayoutParams spaceLP = new LinearLayout.LayoutParams(DensityUtil2.dp2px(context, 1.0F), DensityUtil2.dp2px(context, 8.0F));

        spaceLP.leftMargin = DensityUtil2.dp2px(context, 8.0F);
        spaceLP.rightMargin = DensityUtil2.dp2px(context, 8.0F);
        space0.setLayoutParams(spaceLP);
        space0.setBackgroundColor(Color.parseColor(StringDecryptor.appKey(new byte[]{}, 94)));

        space1.setLayoutParams(spaceLP);
        space1.setBackgroundColor(Color.parseColor(StringDecryptor.appKey(new byte[]{}, 237)));


        tvLoad = new TextView(context);
        tvLoad.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 15.0F));
        tvLoad.setTextColor(Color.parseColor(StringDecryptor.appKey(new byte[]{}, 152)));
        // If the drawable fails to load, the download count simply shows without an icon.
        Drawable drawableDownload = BitmapUtil.loadDrawable(context, StringDecryptor.appKey(new byte[]{}, 3));
        if (drawableDownload != null) {
            drawableDownload.setBounds(0, 0, DensityUtil2.dp2px(context, drawableDownload.getMinimumWidth()), DensityUtil2.dp2px(context, drawableDownload.getIntrinsicHeight()));
            tvLoad.setCompoundDrawables(null, null, drawableDownload, null);
            tvLoad.setCompoundDrawablePadding(DensityUtil2.dp2px(context, 4.0F));
        }

        tvSize = new TextView(context);
        tvSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dp2px(context, 15.0F));
        tvSize.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 239)));

        // Row order is rating, divider, download count, divider, size.
        llScore.addView(rvScore);
        llScore.addView(space0);
        llScore.addView(tvLoad);
        llScore.addView(space1);
        llScore.addView(tvSize);

        tvExtParams = new LayoutParams(DensityUtil2.dp2px(context, 200.0F), DensityUtil2.dp2px(context, 41.0F));
        tvExtParams.topMargin = DensityUtil2.dp2px(context, 20.0F);
        addView(imageView);
        addView(tvTitle);
        addView(tvDesc);
        // Called between adding the description and the score row, so the bottom text sits
        // directly under the description's slot.
        initBottomView();
        addView(llScore);
    }

    /**
     * The bottom text starts as GONE and takes no space until setBottomText makes it visible.
     */
    private void initBottomView() {
       bottomTV = new TextView(getContext());
       LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        tvParams.topMargin = DensityUtil2.dp2px(getContext(), 10.0F);
        bottomTV.setLayoutParams(tvParams);
        bottomTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        bottomTV.setLines(1);
        bottomTV.setEllipsize(TextUtils.TruncateAt.END);
        bottomTV.setTypeface(Typeface.DEFAULT_BOLD);
        // The horizontal padding of 10 dp on each side, combined with one ellipsized line, keeps
        // wide bottom text inside the card.
        bottomTV.setPadding(DensityUtil2.dp2px(getContext(), 10.0F), 0, DensityUtil2.dp2px(getContext(), 10.0F), 0);
        bottomTV.setVisibility(GONE);
        addView(bottomTV, tvParams);
    }

    public TextView getDescView() {
        return tvDesc;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Integer division truncates toward zero. For example, 2,500,000 bytes gives 2441, and
     * anything under 1024 bytes gives 0. A suffix from StringDecryptor is added after the number.
     */
    public void setAppSize(long size) {
        try {
            long sizeInKb = size / 1024;
            this.tvSize.setText(sizeInKb +StringDecryptor.appKey(new byte[]{}, 33));
        } catch (Exception ignored) {

        }
    }

    /**
     * Shows the bottom text and hides the description with GONE. Because the description takes no
     * space, the bottom text moves up into its position. Nothing here restores the description.
     */
    public void setBottomText(SpannableStringBuilder bottomText) {
        bottomTV.setText(bottomText);
        bottomTV.setVisibility(VISIBLE);
        tvDesc.setVisibility(GONE);
    }

    public void setDesc(String desc) {
        this.tvDesc.setText(desc);
    }

    public void setDownloadCount(String downloadCount) {
        tvLoad.setText(downloadCount);
    }

    public void setIcon(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * A null listener returns early and leaves any earlier click listener on the icon in place.
     */
    public void setIconClick(final AdInteractionListener listener) {
        if (listener == null) {
           return;
        }
        // RoundIconView is used through its AdWidgetView type to register the ad widget click
        // callback.
        AdWidgetView adWidgetView=imageView;
        if (adWidgetView != null) {
            // The wrapper forwards the clicked view and the click info unchanged to the caller's
            // listener.
            adWidgetView.setOnADWidgetClickListener(new AdInteractionListener() {
                @Override
                public void onClick(View interactionView, AdClickInfo clickInfo) {
                    listener.onClick(interactionView, clickInfo);
                }
            });
        }
    }

    /**
     * Passes both the raw bytes and the file to the icon view, which uses them for animated icon
     * data.
     */
    public void setIconFile(byte[] imageBytes, File iconFile) {
        imageView.setGifData(imageBytes, iconFile);
    }

    /**
     * Hiding uses INVISIBLE, not GONE, so the row keeps its height and the views above it do not
     * shift.
     */
    public void setLlScoreState(boolean isShow) {
        if (isShow) {
            llScore.setVisibility(VISIBLE);
        } else {
            llScore.setVisibility(INVISIBLE);

        }
    }

    /**
     * The rating value goes straight to StarRatingView, and any range handling is left to that
     * view.
     */
    public void setScore(float score) {
        rvScore.setRating(score);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Has the same effect as setLlScoreState(false). The row keeps its layout space.
     */
    public void hideScoreRow() {
        llScore.setVisibility(INVISIBLE);
    }
}
