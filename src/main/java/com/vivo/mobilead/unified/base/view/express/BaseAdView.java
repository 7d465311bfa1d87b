package com.vivo.mobilead.unified.base.view.express;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.dialog.FeedbackDialog;
import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;

/**
 * A native-express ad's view: the ad and load parameters it shows, its scale against the 360 dp wide
 * design, and the listeners of its clicks, close button and feedback.
 */
public abstract class BaseAdView extends RelativeLayout {
    protected Context context;
    protected float scale = 1f;
    protected AdItem currentAdItem;
    protected AdParams currentAdParams;
    protected AdInteractionListener widgetClickListener;
    protected View.OnClickListener closeClickListener;
    protected FeedbackDialog.OnReasonSelectedListener feedbackListener;
    protected DialogInterface.OnDismissListener dismissListener;

    public BaseAdView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Shows the ad: its width (dp, -1 = the screen's) sets the scale, then the dimensions. */
    public void bindAd(AdItem adItem, AdParams adParams) {
        currentAdItem = adItem;
        currentAdParams = adParams;
        int width = adParams == null ? -1 : adParams.getNativeExpressWidth();
        if (width > 0) {
            scale = width / 360f;
        } else {
            scale = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density / 360f;
        }
        initDimensions(adItem, adParams);
    }

    public void setOnADWidgetClickListener(AdInteractionListener listener) {
        this.widgetClickListener = listener;
    }

    public abstract void initDimensions(AdItem adItem, AdParams adParams);

    public abstract LinearLayout createDownloadInfo(AdAppDetail adAppDetail);

    public abstract LinearLayout createDefaultLayout(AdItem adItem, AdParams adParams);

    /** The app's version and developer, as the download-info row shows them. */
    protected String getAppDetailText(AdAppDetail adAppDetail) {
        return adAppDetail.getVersionName() + " " + adAppDetail.getDeveloper();
    }
}
