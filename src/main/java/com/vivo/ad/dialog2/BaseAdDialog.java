package com.vivo.ad.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.player.PlayerInfo;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.unified.base.view.clickable.AdTouchInterstitialView;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerView;

/**
 * An ad dialog: keeps the ad, its app figures and the click listener, lays out a vertical container
 * (the dialog's view), lets the subclass build its views into it and bind the ad's material, and
 * notes the time it is shown.
 */
public abstract class BaseAdDialog extends Dialog implements DialogInterface.OnShowListener {
    protected AdItem adItem;
    protected AdParams appParams;
    protected String sourceTag;
    protected AdInteractionListener clickListener;
    protected int adStyle;
    protected View dialogView;
    protected ViewGroup parentContainer;
    protected AdTouchInterstitialView rootLayout;
    protected DialogMaterial materialInfo;
    protected FloatLayerView viewHelperState;
    protected TextView topFirstText, topSecondText, topThirdText, topSubText;
    protected TextView titleFirstText, titleSecondText, subFirstText, subSecondText;

    public BaseAdDialog(Context context, AdItem adItem, AdAppDetail appDetail, AdParams appParams, String sourceTag,
                        AdInteractionListener clickListener, PlayerInfo playerInfo, int adStyle) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.adItem = adItem;
        this.appParams = appParams;
        this.sourceTag = sourceTag;
        this.clickListener = clickListener;
        this.adStyle = adStyle;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        parentContainer = container;
        dialogView = container;
        materialInfo = adItem == null ? null : new DialogMaterial(adItem);
        buildContentViews();
        bindData();
        setOnShowListener(this);
    }

    /** Builds the dialog's views into parentContainer. */
    public abstract void buildContentViews();

    /** Shows the ad's material in the built views. */
    public abstract void bindData();

    /** Reads the ad's material again (its pictures may have been cached since). */
    public void refreshState() {
        if (adItem != null) {
            materialInfo = new DialogMaterial(adItem);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (adItem != null) {
            adItem.setShowTime(System.currentTimeMillis());
        }
    }
}
