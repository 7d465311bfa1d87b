package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.view.AdDialog;

/**
 * The app links of an ad card (app info, privacy policy, permissions): each opens the ad dialog
 * with that part, and the card's dialog listener hears the dialog open and close. Side by side,
 * or one under another in portrait.
 */
public class AdContentView extends LinearLayout {
    private AdDialog.AdDialogListener dialogListener;

    public AdContentView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setPermissionDialogListener(AdDialog.AdDialogListener listener) {
        this.dialogListener = listener;
    }

    public void loadAd(final AdItem adItem, boolean portrait, final String sourceAppend) {
        removeAllViews();
        setOrientation(portrait ? VERTICAL : HORIZONTAL);
        if (adItem == null || adItem.getAppDetail() == null) {
            return;
        }
        int[] labels = {com.yx.mtrzdy.vivo.R.string.ad_link_app_info, com.yx.mtrzdy.vivo.R.string.ad_link_privacy,
                com.yx.mtrzdy.vivo.R.string.ad_link_permissions};
        for (int i = 0; i < labels.length; i++) {
            final int type = i;
            TextView link = new TextView(getContext());
            link.setText(labels[i]);
            link.setTextColor(Color.GRAY);
            link.setPadding(12, 4, 12, 4);
            link.setOnClickListener(v -> {
                AdDialog dialog = new AdDialog(getContext(), adItem, sourceAppend);
                if (dialogListener != null) {
                    dialog.setDialogListener(dialogListener);
                }
                dialog.showWithType(type);
            });
            addView(link);
        }
    }
}
