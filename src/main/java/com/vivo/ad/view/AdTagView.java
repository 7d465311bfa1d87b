package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The "ad" tag of an ad: the ad network's logo (or its logo text) and the tag text, in one row. */
public class AdTagView extends LinearLayout {
    private final ImageView logo;
    private final TextView text;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logo = new ImageView(context);
        int size = (int) (12 * context.getResources().getDisplayMetrics().density);
        addView(logo, new LayoutParams(size, size));
        text = new TextView(context);
        text.setSingleLine();
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextStyle(int sizeDp, int color) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        text.setTextColor(color);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    /** Logo (or, without one, its text) and the tag text. */
    public void setTagInfo(Bitmap logoBitmap, String logoText, String tagText) {
        setTagInfoWithIcon(logoBitmap, logoText, tagText, logoBitmap != null);
    }

    /** As setTagInfo; the logo image shows only when showIcon is set. */
    public void setTagInfoWithIcon(Bitmap logoBitmap, String logoText, String tagText, boolean showIcon) {
        boolean icon = showIcon && logoBitmap != null;
        logo.setImageBitmap(icon ? logoBitmap : null);
        logo.setVisibility(icon ? View.VISIBLE : View.GONE);
        StringBuilder label = new StringBuilder();
        if (!icon && !TextUtils.isEmpty(logoText)) {
            label.append(logoText).append(' ');
        }
        if (!TextUtils.isEmpty(tagText)) {
            label.append(tagText);
        }
        text.setText(label.toString().trim());
    }
}
