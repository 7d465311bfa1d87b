/*
 * Builds and fills an interstitial ad dialog whose card switches between a white layout for video,
 * GIF or playable material and a full-image layout for any other material. The constructor sizes
 * the dialog and buildContentViews creates the views once. bindData then shows, hides and fills
 * those views from materialInfo, so it relies on buildContentViews having run first. Content areas
 * forward clicks to the shared clickListener, and the two click callbacks overwrite the
 * AdClickInfo coordinates with placeholders before forwarding. On dismiss the dialog reports the
 * skip view's position together with either its time or, when shake is enabled, the shake
 * distance.
 */
package com.vivo.ad.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.ShakeConfig;
import com.vivo.ad.view.RatingView;
import com.vivo.ad.view.ShakeView;
import com.vivo.ad.view.SkipView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.player.PlayerInfo;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.unified.base.view.clickable.ActionTextView;
import com.vivo.mobilead.unified.base.view.clickable.AdClickLinearView;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeClickTextView;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeClickUnitView;
import com.vivo.mobilead.unified.base.view.clickable.AdNativeClickView;
import com.vivo.mobilead.unified.base.view.clickable.AdTouchInterstitialView;
import com.vivo.mobilead.unified.base.view.widget.AdViewListener;
import com.vivo.mobilead.unified.base.view.widget.ViewIdHelper;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdStyleUtil;
import com.vivo.mobilead.util.AdViewHelper;
import com.vivo.mobilead.util.BitmapUtil;
import app.ui.toast.DensityUtil2;
import com.vivo.mobilead.util.TextBindUtil;
import com.vivo.mobilead.util.broadcast.AdReporter;
import com.vivo.mobilead.util.imageloader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import ad.vivo.init.AdViewFinder;
import app.core.codec.StringDecryptor;

/**
 * Passes itself as the last argument to every SkipView and to ViewIdHelper.generateViewId, and
 * receives clicks through onAdClick and onAdViewClick.
 */
public class AdDialog extends BaseAdDialog implements DialogInterface.OnShowListener, AdViewListener {

    /**
     * Vertical column inside mediaContainer that holds the icon band, texts, rating, action button
     * and the optional styled rows; the add...Row helpers append to it, so it must exist before
     * they run.
     */
    private LinearLayout contentContainer;

    /**
     * Skip view placed inside contentContainer when adStyle is 1; for material type 20, bindData
     * removes it again so only the header copy stays visible.
     */
    private View extraView;

    /**
     * Full-width image used for video, GIF or playable material that is not type 20; hidden in the
     * other branches.
     */
    private AdNativeClickUnitView mainImage;

    /**
     * Image that fills rootLayout for static material; bindData shows either it or mediaContainer,
     * never both.
     */
    public AdNativeClickUnitView backgroundImage;

    /**
     * Band 106.67dp tall at the top of contentContainer that holds the icon and, for adStyle 1,
     * the header skip view.
     */
    public AdNativeClickView videoContainer;

    /**
     * Icon centred in videoContainer, 65.33dp square, fed either a local bitmap or remote GIF
     * data.
     */
    public AdNativeClickTextView iconImage;

    public TextView titleText;

    /**
     * Shown only for type 20 material that has a positive rating and a download string; otherwise
     * invisible or gone.
     */
    private RatingView ratingView;

    public TextView descText;

    /**
     * Tagged 9, unlike the 8 used on the other clickable areas, and registered through
     * setOnAWClickListener rather than setOnADWidgetClickListener.
     */
    public ActionTextView actionButton;

    /**
     * Skip view whose x, y and time dismiss reports; every new SkipView overwrites it, so it
     * points at the most recent one unless bindData restores headerSkipView.
     */
    private SkipView skipView;
    /**
     * Remembers the first SkipView built, the one inside videoContainer, so bindData can point
     * skipView back at it.
     */
    private SkipView headerSkipView;

    /**
     * Shake overlay for static material; created and tagged in bindData, not in buildContentViews.
     */
    private ShakeView shakeView;

    /**
     * Shake overlay inside mediaContainer, built in buildContentViews when shake is enabled;
     * dismiss reads its distance only when shakeView is null.
     */
    private ShakeView shakeViewFallback;

    /**
     * Holds mainImage, shakeViewFallback and contentContainer in that order, so the content column
     * draws above both; it is also the view handed to AdViewHelper.
     */
    private AdTouchInterstitialView mediaContainer;

    /**
     * The width is 260dp, or 276dp when AdStyleUtil enables the extra app-info rows; the height
     * wraps the content.
     */
    public AdDialog(Context context, AdItem adItem, AdAppDetail appDetail, AdParams appParams, String sourceTag, AdInteractionListener clickListener, PlayerInfo playerInfo, int adStyle) {
        super(context, adItem, appDetail, appParams, sourceTag, clickListener, playerInfo, adStyle);
        int width = DensityUtil2.dp2px(getContext(), 260) ;
        if (AdStyleUtil.isStyleEnabled(adItem)) {
            width = DensityUtil2.dp2px(getContext(), 276) ;
        }
        setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The eight radii are the x and y radii of the four corners, all 3.33dp. The null inset
     * arguments give a solid filled rounded rectangle with no inner hole.
     */
    private Drawable createRoundBackground(int color) {
        int radius = DensityUtil2.dp2px(getContext(), 3.33f);
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRect = new RoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRect);
        shapeDrawable.getPaint().setColor(color);//填充颜色
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * Covers only topFirstText and topSubText; topSecondText and topThirdText keep their state.
     * The null checks matter because these texts exist only when the styled rows were built.
     */
    private void setTopRowVisibility(int visibility){
        if (topFirstText != null) {
            topFirstText.setVisibility(visibility);
        }
        if (topSubText != null) {
            topSubText.setVisibility(visibility);
        }
    }

    /**
     * Pairs subFirstText from the sub row with titleFirstText from the title row; the second text
     * in each row is left untouched.
     */
    private void setBottomRowVisibility(int visibility){
        if (subFirstText != null) {
            subFirstText.setVisibility(visibility);
        }
        if (titleFirstText != null) {
            titleFirstText.setVisibility(visibility);
        }
    }

    private void addTopInfoRow() {
        AdClickLinearView topInfoRow = new AdClickLinearView(getContext());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topInfoRow.setOrientation(LinearLayout.VERTICAL);

        LinearLayout topFirstLine = new LinearLayout(getContext());
        topFirstLine.setOrientation(LinearLayout.HORIZONTAL);

        topFirstText = new TextView(getContext());
        topFirstText.setGravity(Gravity.CENTER);
        topFirstText.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 241)));
        topFirstText.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0, DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecryptor.decode(new byte[]{}, 237)));
        topFirstText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        topFirstText.setSingleLine();
        topFirstText.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rounds the 3dp gap up, so the gap never drops to zero pixels on low-density screens.
        lp5.rightMargin = DensityUtil2.dp2pxCeil(getContext(), 3);
        topFirstLine.addView(topFirstText, lp5);

        topSecondText = new TextView(getContext());
        topSecondText.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 190)));
        topSecondText.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0, DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecryptor.decode(new byte[]{}, 229)));
        topSecondText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        topSecondText.setSingleLine();
        // Left-aligned and vertically centred so the version text sits on the same baseline area
        // as the centred name before it.
        topSecondText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp6.rightMargin = DensityUtil2.dp2pxCeil(getContext(), 3);
        topFirstLine.addView(topSecondText, lp6);

        topThirdText = new TextView(getContext());
        topThirdText.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 66)));
        topThirdText.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0, DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 85)));
        topThirdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        topThirdText.setSingleLine();
        topThirdText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        topFirstLine.addView(topThirdText);


        // Not single-line, but long developer names still end with an ellipsis.
        topSubText = new TextView(getContext());
        topSubText.setGravity(Gravity.CENTER);
        topSubText.setEllipsize(TextUtils.TruncateAt.END);
        topSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        topSubText.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 41)));
        topSubText.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0, DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 98)));

        topInfoRow.addView(topFirstLine);
        topInfoRow.addView(topSubText);
        topInfoRow.setTag(8);
        topInfoRow.setOnADWidgetClickListener(this.clickListener);
        // Appended after the rating and the optional skip view, so it lands just above the action
        // button.
        contentContainer.addView(topInfoRow, lp2);
    }

    /**
     * Horizontal row of two 11dp texts placed below the action button, centred, with 13dp above
     * and 10dp below.
     */
    private void addSubInfoRow() {
        AdClickLinearView subInfoRow = new AdClickLinearView(getContext());
        subInfoRow.setOrientation(LinearLayout.HORIZONTAL);

        subFirstText = new TextView(getContext());
        subFirstText.setEllipsize(TextUtils.TruncateAt.END);
        subFirstText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        subFirstText.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 189)));
        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp7.gravity = Gravity.CENTER;
        lp7.topMargin = DensityUtil2.dp2px(getContext(), 13);
        lp7.bottomMargin = DensityUtil2.dp2px(getContext(), 10);

        // lp7 is passed only when the row itself is added, so the texts inside keep default
        // wrap-content params.
        subInfoRow.addView(subFirstText);


        subSecondText = new TextView(getContext());
        subSecondText.setEllipsize(TextUtils.TruncateAt.END);
        subSecondText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        subSecondText.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 93)));

        subInfoRow.addView(subSecondText);

        subInfoRow.setTag(8);
        subInfoRow.setOnADWidgetClickListener(this.clickListener);
        contentContainer.addView(subInfoRow, lp7);
    }

    /**
     * Two 20dp single-line texts centred in a full-width row with 10dp above and below; it is
     * inserted right after titleText and is tagged like the other clickable rows.
     */
    private void addTitleRow() {
        AdClickLinearView titleRow = new AdClickLinearView(getContext());
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_HORIZONTAL);

        titleFirstText = new TextView(getContext());
        titleFirstText.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 182)));
        titleFirstText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleFirstText.setSingleLine();
        titleFirstText.setEllipsize(TextUtils.TruncateAt.END);
        titleFirstText.setPadding(0, 0, DensityUtil2.dp2px(getContext(), 3), 0);
        titleFirstText.setGravity(Gravity.CENTER);
        titleRow.addView(titleFirstText);

        titleSecondText = new TextView(getContext());
        titleSecondText.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 60)));
        titleSecondText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleSecondText.setSingleLine();
        titleSecondText.setEllipsize(TextUtils.TruncateAt.END);
        titleSecondText.setGravity(Gravity.CENTER);
        titleRow.addView(titleSecondText);


        titleRow.setTag(8);
        titleRow.setOnADWidgetClickListener(this.clickListener);

        LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp8.topMargin = lp8.bottomMargin = DensityUtil2.dp2pxCeil(getContext(), 10);

        contentContainer.addView(titleRow, lp8);
    }

    /**
     * Precondition: adItem.getConfig() must be non-null, which every caller checks through
     * isShakeEnabled first. The distance threshold comes from ShakeConfig when present, otherwise
     * it is 10.0.
     */
    private ShakeView createShakeView() {
        ShakeView shakeView = new ShakeView(getContext());
        ShakeConfig shakeConfig = this.adItem.getConfig().getShakeConfig();
        if (shakeConfig != null) {
            shakeView.setDistanceThreshold(shakeConfig.getThreshold());
        } else {
            shakeView.setDistanceThreshold(10.0f);
        }
        return shakeView;
    }

    /**
     * Forwards a click with no view. A non-null AdClickInfo gets -999 for all four coordinates, is
     * marked tracked, and gets area 3 with type ITEM; a null info is still forwarded as null.
     */
    @Override
    public void onAdClick(AdClickInfo adClickInfo) {
        if (this.clickListener != null) {
            if (adClickInfo != null) {
                adClickInfo.setDownX(-999)
                        .setDownY(-999)
                        .setUpX(-999)
                        .setUpY(-999)
                        .setTracked(true)
                        .setClickArea(3)
                        .setClickType(ClickType.ITEM);
            }
            this.clickListener.onClick(null, adClickInfo);
        }
    }

    @Override
    public void dismiss() {
        // The base dismissal runs before the report values are read, so the skip and shake views
        // are still readable afterwards.
        super.dismiss();
        double x = 0;
        double y = 0;
        double reportValue = 0;
        // Without a skip view, x, y and the value stay 0. Example: skip view at (12, 40) with time
        // 3 reports 12, 40, 3, or 12, 40, 25 if shake is enabled and shakeView reports a distance
        // of 25.
        if (skipView != null) {
            x = skipView.getX();
            y = skipView.getY();
            reportValue = skipView.getTime();
        }
        if (adItem != null && adItem.getConfig() != null && adItem.getConfig().isShakeEnabled()) {
            //开启摇一摇时改为上报摇动距离
            if (shakeView != null) {
                // shakeView (static layout) wins over shakeViewFallback (media layout), because
                // the two are created in different branches.
                reportValue = shakeView.getDistance();
            } else if (shakeViewFallback != null) {
                reportValue = shakeViewFallback.getDistance();
            }
        }
        // Two separate reports: the detailed one with position and value, then a plain close
        // event.
        AdReportUtil.reportDismiss(adItem, sourceTag, x, y, reportValue);
        AdReporter.reportClose(this.adItem);
    }

    /**
     * Creates a 266.67dp rootLayout holding mediaContainer and backgroundImage. Inside
     * mediaContainer the column order is icon band, title, optional title row, description,
     * rating, optional skip view, optional top row, action button and optional sub row. The styled
     * rows exist only when AdStyleUtil enables them for this ad.
     */
    @Override
    public void buildContentViews() {
        int cornerRadius = DensityUtil2.dp2px(getContext(), 3.33f);
        int mediaHeight = DensityUtil2.dp2px(getContext(), 266.67f);
        rootLayout = new AdTouchInterstitialView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
        rootLayout.setLayoutParams(lp);
        // Base colour of the card; bindData replaces it with a rounded drawable.
        rootLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 158)));
        parentContainer.addView(rootLayout);


        //图片端
        mediaContainer = new AdTouchInterstitialView(getContext());
        RelativeLayout.LayoutParams mainLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaContainer.setLayoutParams(mainLp);
        rootLayout.addView(mediaContainer);

        // Same fixed height as rootLayout, so FIT_CENTER letterboxes the image inside the full
        // card.
        mainImage = new AdNativeClickUnitView(getContext(), cornerRadius);

        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
        mainImage.setLayoutParams(lp0);
        mediaContainer.addView(mainImage);

        if (adItem != null && adItem.getConfig() != null && adItem.getConfig().isShakeEnabled()) {
            shakeViewFallback = createShakeView();
            // Copies mainImage's params so the overlay covers exactly the image area; added after
            // it, so it draws on top.
            RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(lp0);
            mediaContainer.addView(shakeViewFallback, lp8);
        }

        //自定义内容端
        contentContainer = new LinearLayout(getContext());
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(lp2);
        // Added last so the text column sits above the image and the shake overlay.
        mediaContainer.addView(contentContainer);

        backgroundImage = new AdNativeClickUnitView(getContext(), cornerRadius);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(lp8);
        // Added to rootLayout after mediaContainer; bindData hides one of the two depending on the
        // material.
        rootLayout.addView(backgroundImage);


        videoContainer = new AdNativeClickView(getContext());
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(getContext(), 106.67f));
        videoContainer.setLayoutParams(lp3);
        // The background comes from a drawable looked up by a decoded name through BitmapUtil.
        videoContainer.setBackgroundDrawable(BitmapUtil.getDrawable(getContext(), StringDecryptor.decode(new byte[]{}, 2)));
        iconImage = new AdNativeClickTextView(getContext(), DensityUtil2.dp2px(getContext(), 11));
        int iconSize = DensityUtil2.dp2px(getContext(), 65.33f);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(iconSize, iconSize);
        lp4.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconImage.setLayoutParams(lp4);
        videoContainer.addView(iconImage);
        if (this.adStyle == 1) {
            // First SkipView, placed inside the icon band; its view is added only when getView
            // returns one.
            skipView = new SkipView(getContext(), this.adItem, this.clickListener, this);
            headerSkipView = skipView;
            View view = skipView.getView();
            if (view != null) {
                videoContainer.addView(view);
            }
        }
        contentContainer.addView(videoContainer);

        titleText = new TextView(getContext());
        titleText.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 185)));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleText.setSingleLine();
        titleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp6.setMargins(0, DensityUtil2.dp2px(getContext(), 20), 0, DensityUtil2.dp2px(getContext(), 7));
        titleText.setLayoutParams(lp6);
        contentContainer.addView(titleText);

        // Placed here so the styled title row sits directly under titleText and above the
        // description.
        if (AdStyleUtil.isStyleEnabled(this.adItem)) {
            addTitleRow();
        }
        descText = new TextView(getContext());
        descText.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 199)));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        descText.setSingleLine();
        descText.setGravity(Gravity.CENTER);
        descText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(descText);
        ratingView = new RatingView(getContext());
        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp7.setMargins(0, DensityUtil2.dp2px(getContext(), 5), 0, 0);
        contentContainer.addView(ratingView, lp7);
        if (this.adStyle == 1) {
            // Second SkipView. From here skipView points at this one, while headerSkipView still
            // holds the first.
            skipView = new SkipView(getContext(), this.adItem, this.clickListener, this);
            extraView = skipView.getView();
            if (extraView != null) {
                contentContainer.addView(extraView);
                // The id from generateViewId is looked up in rootLayout. If a view with that id is
                // found, it is tagged 8 and given a copy of mainImage's params with a 56.33dp
                // bottom margin.
                int id = ViewIdHelper.generateViewId(this, -1, this.adItem, getContext(), rootLayout, skipView);
                View viewById = rootLayout.findViewById(id);
                if (viewById != null) {
                    viewById.setTag(8);
                    RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(lp0);
                    lp9.bottomMargin = DensityUtil2.dp2pxCeil(getContext(), 56.33f);
                    viewById.setLayoutParams(lp9);
                }
            }

        }

        if (AdStyleUtil.isStyleEnabled(this.adItem)) {
            addTopInfoRow();
        }
        actionButton = new ActionTextView(getContext());
        // The button is handed to AdViewFinder before it is styled and given text.
        AdViewFinder.setEndCardRef(actionButton);
        actionButton.initStyle();
        actionButton.setText(this.adItem);
        LinearLayout.LayoutParams nextLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nextLp.setMargins(0, DensityUtil2.dp2px(getContext(), 6), 0, 0);
        nextLp.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(nextLp);
        contentContainer.addView(actionButton);
        if (AdStyleUtil.isStyleEnabled(this.adItem)) {
            // Added after the button, so the developer and size line sits beneath it.
            addSubInfoRow();
        }

        actionButton.setTag(9);
        actionButton.setOnAWClickListener(this.clickListener);

        // Click routing for the image, overlay, band and icon is wired only when AdCheckUtil
        // allows ad-widget clicks. shakeView is assigned only in bindData, so its branch here
        // matters only after bindData has run; bindData tags its own overlay.
        if (AdCheckUtil.isAdWidgetEnabled(adItem)) {
            if (mediaContainer != null) {
                mediaContainer.setTag(8);
                mediaContainer.setOnADWidgetClickListener(this.clickListener);
            }

            if (mainImage != null) {
                mainImage.setTag(8);
                mainImage.setOnADWidgetClickListener(this.clickListener);
            }

            if (backgroundImage != null) {
                backgroundImage.setTag(8);
                backgroundImage.setOnADWidgetClickListener(this.clickListener);
            }

            if (shakeView != null) {
                shakeView.setTag(8);
                shakeView.setOnADWidgetClickListener(this.clickListener);
            }

            if (shakeViewFallback != null) {
                shakeViewFallback.setTag(8);
                shakeViewFallback.setOnADWidgetClickListener(this.clickListener);
            }

            if (videoContainer != null) {
                if (videoContainer != null) {
                    videoContainer.setTag(8);
                    videoContainer.setOnADWidgetClickListener(this.clickListener);
                }
            }

            if (iconImage != null) {
                iconImage.setTag(8);
                iconImage.setOnADWidgetClickListener(this.clickListener);
            }
        }

    }

    @Override
    public void bindData() {
        if (materialInfo == null) return;
        // Runs before any view is changed, so the visibility set below is the final word.
        refreshState();
        int backgroundColor;
        if (materialInfo.isVideo() || materialInfo.isGif() || materialInfo.isPlayable()) {
            backgroundColor = Color.WHITE;
            mediaContainer.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
            rootLayout.setBackgroundDrawable(createRoundBackground(backgroundColor));
            // Type 20 uses the text layout and hides mainImage.
            if (materialInfo.getMaterialType() == 20) {
                videoContainer.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.GONE);

                // A local GIF or video icon is set at once. A remote GIF is loaded asynchronously,
                // and post moves the update onto the icon's UI thread whatever thread calls back.
                if (!materialInfo.isRemoteGif()) {
                    iconImage.setImageBitmap(materialInfo.getIconBitmap());
                } else {
                    ImageLoader.getInstance().load(materialInfo.getGifUrl(), new ImageLoadCallback() {
                        @Override
                        public void onLoad(String url, final byte[] gifData, final File gifFile) {
                            iconImage.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    iconImage.setGifRoundWithOverlayColor(Color.WHITE);
                                    iconImage.setGifData(gifData, gifFile);
                                }
                            });
                        }
                    });
                }
                TextBindUtil.bindText(getContext(), adItem, titleText, materialInfo.getTitleText());
                descText.setText(materialInfo.getDescText());

                // Example: a rating of 4.5 with a download string shows the rating view. A rating
                // of 0 makes it INVISIBLE, which keeps its space in the column instead of
                // collapsing it.
                if (appParams.getRating() > 0 && !TextUtils.isEmpty(this.appParams.getDownloadStr())) {
                    this.ratingView.setDownloadStr(this.appParams.getDownloadStr() + StringDecryptor.decode(new byte[]{}, 80));
                    this.ratingView.setRating(this.appParams.getRating());
                    // The top margin is 14dp in portrait and 9dp otherwise, applied to the params
                    // the view already carries.
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) this.ratingView.getLayoutParams();
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        lp4.setMargins(0, DensityUtil2.dp2px(getContext(), 14), 0, 0);
                    } else {
                        lp4.setMargins(0, DensityUtil2.dp2px(getContext(), 9), 0, 0);
                    }
                    this.ratingView.setLayoutParams(lp4);
                    this.ratingView.setVisibility(View.VISIBLE);
                } else {
                    this.ratingView.setVisibility(View.INVISIBLE);
                }
                // topSubText is non-null only when the styled rows were built, so it guards the
                // use of titleFirstText and subFirstText below. This path hides titleText and the
                // rating and caps the name at 6 ems. It also assumes getAppDetail() is non-null.
                if (AdStyleUtil.isStyleEnabled(this.adItem) && topSubText != null) {
                    AdAppDetail appDetail = this.adItem.getAppDetail();
                    this.ratingView.setVisibility(View.GONE);
                    this.titleText.setVisibility(View.GONE);
                    titleFirstText.setMaxLines(1);
                    titleFirstText.setMaxEms(6);
                    titleFirstText.setEllipsize(TextUtils.TruncateAt.END);
                    TextBindUtil.bindText(getContext(), adItem, titleFirstText, appDetail.getAppName());

                    titleSecondText.setMaxLines(1);
                    titleSecondText.setEllipsize(TextUtils.TruncateAt.END);
                    titleSecondText.setText(StringDecryptor.decode(new byte[]{}, 151) + appDetail.getVersionName());
                    // The line joins the developer name, a decoded separator, the app size divided
                    // by 1024 and a decoded suffix; for example, a size of 20480 shows as 20.
                    subFirstText.setText(this.adItem.getAppDetail().getDeveloperName() + StringDecryptor.decrypt(new byte[]{}, 204) + this.adItem.getAppDetail().getAppSize() / 1024 + StringDecryptor.decode(new byte[]{}, 119));

                    // The top row is hidden here because the title and sub rows already carry this
                    // information.
                    setTopRowVisibility(View.GONE);
                }

                // Drops the column's skip view and points skipView back at the header one, so
                // dismiss reports the header view's position and time.
                if (this.adStyle == 1 && contentContainer.indexOfChild(extraView) >= 0) {
                    contentContainer.removeView(extraView);
                    skipView = headerSkipView;
                }
            } else {
                // Non-type-20 animated material: only the image, the optional shake overlay and
                // the button stay visible.
                videoContainer.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                this.ratingView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setImageBitmap(materialInfo.getBitmap());
                if (shakeViewFallback != null) {
                    shakeViewFallback.setImageBitmap(materialInfo.getBitmap());
                }
                // Anchors contentContainer to the bottom centre of mediaContainer. With
                // wrap-content size, the column shrinks to a strip over the lower part of the
                // image.
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gives the button 8dp above and 23.33dp below. It is applied only on the unstyled
                // path, where the button is the column's last visible item.
                lp3.setMargins(0, DensityUtil2.dp2pxCeil(getContext(), 8), 0, DensityUtil2.dp2pxCeil(getContext(), 23.33f));
                lp3.gravity = Gravity.CENTER;

                // The styled path fills the top row with name (capped at 7 ems), version, size and
                // developer, then hides the sub row and title row texts that duplicate it.
                if (AdStyleUtil.isStyleEnabled(this.adItem)) {
                    AdAppDetail appDetail = this.adItem.getAppDetail();
                    topFirstText.setMaxLines(1);
                    topFirstText.setMaxEms(7);
                    topFirstText.setEllipsize(TextUtils.TruncateAt.END);
                    TextBindUtil.bindText(getContext(), adItem, topFirstText, appDetail.getAppName());

                    topSecondText.setMaxLines(1);
                    topSecondText.setEllipsize(TextUtils.TruncateAt.END);
                    topSecondText.setText(StringDecryptor.decrypt(new byte[]{}, 228) + appDetail.getVersionName());

                    // Same division as the sub row: a size of 20480 shows as 20 before the decoded
                    // suffix.
                    topThirdText.setText(appDetail.getAppSize() / 1024 + StringDecryptor.decode(new byte[]{}, 163));
                    topSubText.setText(appDetail.getDeveloperName());

                    setBottomRowVisibility(View.GONE);
                } else {
                    actionButton.setLayoutParams(lp3);
                }
                contentContainer.setLayoutParams(lp2);
            }
            // Applies to both animated branches: style type 6 hides the action button whatever was
            // set above.
            if (6 == materialInfo.getStyleType()) {
                actionButton.setVisibility(View.GONE);
            }
        } else {
            // Static material: the rounded drawable uses a decoded colour and backgroundImage
            // fills the card.
            backgroundColor = Color.parseColor(StringDecryptor.decode(new byte[]{}, 98));
            mediaContainer.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundDrawable(createRoundBackground(backgroundColor));
            backgroundImage.setImageBitmap(materialInfo.getBitmap());
            if (adItem != null && adItem.getConfig() != null && adItem.getConfig().isShakeEnabled()) {
                // Built here, with the same params as backgroundImage so it overlays the whole
                // image. It is tagged only when ad-widget clicks are allowed.
                shakeView = createShakeView();
                rootLayout.addView(shakeView, this.backgroundImage.getLayoutParams());
                if (AdCheckUtil.isAdWidgetEnabled(adItem)) {
                    shakeView.setTag(8);
                    shakeView.setOnADWidgetClickListener(this.clickListener);
                }
            }
            if (shakeView != null) {
                shakeView.setImageBitmap(materialInfo.getBitmap());
            }
            // A third SkipView is anchored to the bottom of rootLayout. It is added only when its
            // params are RelativeLayout params, because the bottom rule needs them.
            if (this.adStyle == 1) {
                skipView = new SkipView(getContext(), this.adItem, this.clickListener, this);
                View view1 = skipView.getView();
                if (view1 != null && view1.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) view1.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rootLayout.addView(view1);

                    // As in buildContentViews, the looked-up view is tagged 8, but here it copies
                    // backgroundImage's params and gets no bottom margin.
                    int id = ViewIdHelper.generateViewId(this, -1, this.adItem, getContext(), rootLayout, skipView);
                    View viewById = rootLayout.findViewById(id);
                    if (viewById != null) {
                        viewById.setTag(8);
                        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(backgroundImage.getLayoutParams());
                        viewById.setLayoutParams(lp5);
                    }
                }

            }
        }
        // Passes the previous helper state in and keeps the returned one, so the next bindData
        // call builds on it.
        viewHelperState = AdViewHelper.updateHelper(getContext(), mediaContainer, adItem, viewHelperState, this.clickListener);
    }

    @Override
    public void onAdViewClick(View view, AdClickInfo adClickInfo) {
        if (this.clickListener != null) {
            if (adClickInfo != null) {
                adClickInfo.setDownX(-999)
                        .setDownY(-999)
                        .setUpX(-999)
                        .setUpY(-999)
                        .setRawX(0)
                        .setRawY(0)
                        .setTracked(true)
                        .setClickArea(2)
                        .setClickType(ClickType.VIEW);
            }
            this.clickListener.onClick(view, adClickInfo);
        }
    }
}
