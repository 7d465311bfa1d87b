/*
 * A Dialog whose content is rebuilt on every showWithType call: it fills a padded white vertical
 * column for the chosen type and wraps it in a ScrollView, so long permission lists or policies
 * can scroll. The dialog's own show and dismiss events are forwarded to an optional
 * AdDialogListener, which can be set at any time before they happen.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.b.PermissionRow;
import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.Permission;

/**
 * The popup of an ad's info-bar links: type 0 the app's details (name, version, developer), type 1 its
 * privacy policy, type 2 the permissions it asks for.
 */
public class AdDialog extends Dialog {
    private final AdItem adItem;
    /**
     * May stay null; both forwarding callbacks check it.
     */
    private AdDialogListener dialogListener;

    public interface AdDialogListener {
        void onShow();

        void dismiss();
    }

    public AdDialog(Context context, AdItem adItem, String sourceAppend) {
        super(context);
        this.adItem = adItem;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside dismisses the dialog, which also reaches dialogListener.dismiss.
        setCanceledOnTouchOutside(true);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.dismiss();
                }
            }
        });
    }

    public void setDialogListener(AdDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /** Shows the popup of link 0, 1 or 2. */
    public void showWithType(int type) {
        Context context = getContext();
        AdAppDetail detail = adItem.getAppDetail();
        // 16 dp in pixels; for example, density 2.0 gives 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);
        // Without app details the column stays empty and an empty white popup still shows.
        if (detail != null && type == 2) {
            for (Permission permission : detail.getPermissions()) {
                PermissionRow row = new PermissionRow(context);
                View view = row.createView();
                row.setItem(permission);
                content.addView(view);
            }
        } else if (detail != null) {
            TextView text = new TextView(context);
            text.setTextColor(Color.DKGRAY);
            if (type == 1) {
                text.setText(detail.getPrivacyPolicy());
                // Web addresses in the policy text become tappable links.
                Linkify.addLinks(text, Linkify.WEB_URLS);
            } else {
                text.setText(detail.getAppName() + "\n" + detail.getVersionName() + "\n" + detail.getDeveloper());
            }
            content.addView(text);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        setContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window background, so only the white column is drawn and not the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Each call sets new content, so calling again with another type replaces the earlier
        // view.
        show();
    }

    /** The reward screen's name for showWithType. */
    public void showWithStyle(int type) {
        showWithType(type);
    }
}
