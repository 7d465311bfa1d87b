/*
 * Builds a horizontal ad strip: a 52×60 dp icon beside a 60 dp tall framed label that shows the
 * advertised app's name only for some ad kinds. The two-argument constructor first runs the
 * three-argument one, which installs the click handler, and then adds the children. The
 * one-argument constructor goes through both. onTouchEvent stores where the last touch lifted, and
 * the click handler packs those coordinates into an AdClickInfo for the listener given to
 * setDownloadListener. bindAd, called after construction, decides whether the label stays visible.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AppLinkInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.util.AdCheckUtil2;
import com.vivo.mobilead.util.AdJumpUtil;
import com.vivo.mobilead.util.BitmapUtil;
import app.ui.toast.DensityUtil2;
import com.vivo.mobilead.util.ResourceUtil2;

import app.core.codec.StringDecryptor;

public class AppInfoView extends LinearLayout implements S4View {

    /**
     * Holds the label and is hidden together with it whenever no app name is shown.
     */
    private ViewGroup textContainer;
    private ImageView icon;
    private TextView label;
    private String titleText = StringDecryptor.decode(new byte[]{}, 28);
    private String subtitleText = StringDecryptor.decode(new byte[]{}, 131);
    private String iconAsset = StringDecryptor.decryptString(new byte[]{}, 225);
    private AdInteractionListener downloadListener;
    /**
     * Screen coordinates of the last ACTION_UP; touchX and touchY are the view-local ones. They
     * keep their values until the next lift and are still 0 if a click arrives before any lift.
     */
    private float rawTouchX;
    private float rawTouchY;
    private float touchX;
    private float touchY;

    public AppInfoView(Context context) {
        this(context,null);
    }

    /**
     * Only this constructor creates icon, textContainer and label, so bindAd and setScaleType need
     * a view created through it or through the one-argument constructor.
     */
    public AppInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(HORIZONTAL);
        icon = new ImageView(context);
        Drawable adIcon = new BitmapDrawable(context.getResources(), BitmapUtil.loadBitmap(context, StringDecryptor.decryptString(new byte[]{}, 244)));
        icon.setBackground(adIcon);
        LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(DensityUtil2.dpToPx(context,52f),DensityUtil2.dpToPx(context,60f));
        addView(icon,iconLP);

        textContainer = new FrameLayout(context);
        textContainer.setPadding(0,0,DensityUtil2.dp2px(context,6),0);
        Drawable textContainerBG = new BitmapDrawable(context.getResources(), BitmapUtil.loadBitmap(context, StringDecryptor.decode(new byte[]{}, 195)));
        textContainer.setBackground(textContainerBG);

        LinearLayout.LayoutParams textContainerLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,DensityUtil2.dpToPx(context,60f));
        addView(textContainer,textContainerLP);

        label = new TextView(context);
        label.setTextColor(ResourceUtil2.getColor(StringDecryptor.decode(new byte[]{}, 209)));
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setMaxWidth(DensityUtil2.dp2px(context,36));
        // With a 36 dp maximum width a longer name wraps, and setLines keeps the label exactly two
        // lines tall even for a one-word name.
        label.setLines(2);
        FrameLayout.LayoutParams labelLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        labelLp.gravity = Gravity.CENTER;
        textContainer.addView(label,labelLp);
    }

    public AppInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (downloadListener != null) {
                    // The float coordinates are cast to int, which drops the fraction, so 120.7
                    // becomes 120.
                    AdClickInfo adClickInfo = AdClickInfo.create((int) rawTouchX, (int) rawTouchY, (int) touchX, (int) touchY, true, ClickType.DEFAULT).withView(view);
                    downloadListener.onClick(view, adClickInfo);
                }
            }
        });
    }

    public void bindAd(AdItem adItem, Context context) {
        // On a non-vivo phone, or with a null ad, the text part is hidden and only the icon
        // remains.
        if (SystemUtils.isVivoPhone()) {
            if (adItem != null) {
                boolean hasInstalled = false;
                String appName = "";
                // Direct-download and deep-link ads never show a name, so the install check is
                // skipped for them and hasInstalled stays false.
                if (adItem.isDirectDownload() || adItem.isDeepLink()) {
                } else {
                    AppLinkInfo appLinkInfo = adItem.getAppLink();
                    // A missing app link passes an empty package name to the install check.
                    String packageName = appLinkInfo == null ? "" : appLinkInfo.getPackageName();
                    hasInstalled = AdJumpUtil.isInstalled(context, packageName);
                }
                // The app name is only shown for ads that are not installed, direct-download, deep-link or web-link ads
                if (hasInstalled || adItem.isDirectDownload() || adItem.isDeepLink()
                        || adItem.isWebLink()) {
                } else {
                    AdInfo adInfo = adItem.getAppInfo();
                    // The name is read only when the AdInfo passes this check. For example, an ad
                    // that is not a web link, whose package is not installed and whose valid
                    // AdInfo names an app, shows that name.
                    if (AdCheckUtil2.isValid(adInfo)) {
                        if (adInfo != null) {
                            appName = adInfo.getAppName();
                        }
                    }
                }
                // An empty or null name hides both views. Nothing here makes them visible again,
                // so binding a second ad to a view hidden by an earlier bind leaves them hidden.
                if (!TextUtils.isEmpty(appName)) {
                    label.setText(appName);
                } else {
                    textContainer.setVisibility(View.GONE);
                    label.setVisibility(View.GONE);
                }
            } else {
                textContainer.setVisibility(View.GONE);
                label.setVisibility(View.GONE);
            }

        } else {
            textContainer.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
        }
    }

    public void setDownloadListener(AdInteractionListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded, and it is stored before super.onTouchEvent, which is where
        // the click is triggered on ACTION_UP, so the click handler reads this touch's
        // coordinates.
        if(event.getAction() == MotionEvent.ACTION_UP){
            rawTouchX = event.getRawX();
            rawTouchY = event.getRawY();
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Forwards the scale type to the icon only.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        icon.setScaleType(scaleType);
    }
}
