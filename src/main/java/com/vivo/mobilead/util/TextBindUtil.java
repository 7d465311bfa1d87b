package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;

/** Fits an ad card's name text to the width its row leaves beside the other views of the row. */
public class TextBindUtil {
    /** Shows the text in the view, which ellipsizes it by its own width. */
    public static void bindText(Context context, AdItem adItem, TextView nameView, String text) {
        if (nameView != null) {
            nameView.setText(text);
        }
    }

    public static void bindText(Context context, AdItem adItem, TextView nameView, String text, View button, View container) {
        if (nameView == null || container == null || TextUtils.isEmpty(text)) {
            bindText(context, adItem, nameView, text);
            return;
        }
        int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        View row = (View) nameView.getParent();
        if (row instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) != nameView) {
                    width -= group.getChildAt(i).getWidth();
                }
            }
        }
        if (width > 0) {
            nameView.setText(TextUtils.ellipsize(text, nameView.getPaint(), width, TextUtils.TruncateAt.END));
        } else {
            nameView.setText(text);
        }
    }
}
