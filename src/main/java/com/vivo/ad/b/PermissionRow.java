/*
 * Shows one permission the advertised app asks for as a two-line row. createView builds a padded
 * vertical layout with a 15sp title over an 11sp description, and bindItem fills them from the
 * row's Permission. createView must run before an item is set, because setItem calls bindItem,
 * which writes into the text views that createView makes.
 */
package com.vivo.ad.b;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.Permission;
import app.ui.toast.DensityUtil2;

import app.core.codec.StringDecryptor;

public class PermissionRow extends ItemRow<Permission> {

    private TextView titleView;
    private TextView descriptionView;
    private LinearLayout layout;

    public PermissionRow(Context context) {
        super(context);
    }

    @Override
    public void bindItem() {

        Permission permission = getItem();
        // A null item leaves the row showing whatever text it had before.
        if (permission == null){
            return;
        }

        titleView.setText(permission.getTitle());
        descriptionView.setText(permission.getDescribe() + StringDecryptor.decryptString(new byte[] {}, 100));

    }


    @Override
    public View createView() {

        if (context == null){
            // Without a context the caller gets null instead of a view, and the text views stay
            // unset.
            return null;
        }

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[] {}, 107)));

        descriptionView = new TextView(context);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        descriptionView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[] {}, 90)));

        layout = new LinearLayout(context);

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(descriptionView);
        // Only the left (20dp) and top (10dp) padding is set, each converted to px for the
        // screen's density; the right and bottom padding stay 0.
        int paddingLeft = DensityUtil2.dp2px(context, 20);
        int paddingTop = DensityUtil2.dp2px(context, 10);
        DensityUtil2.dp2px(context, 38.33f);
        DensityUtil2.dp2px(context, 23);
        layout.setPadding(paddingLeft, paddingTop, 0, 0);

        return layout;
    }
}
