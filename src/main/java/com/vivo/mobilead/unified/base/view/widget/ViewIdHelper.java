package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.view.SkipView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;

/** Puts a click area over an ad's media, under an id the caller can find it by. */
public class ViewIdHelper {
    /**
     * Adds to the root a transparent view whose taps are clicks on that view (to the listener), with the
     * given id or a new one for -1, and returns its id; -1 (nothing added) when there is no skip strip.
     */
    public static int generateViewId(final AdViewListener listener, int id, AdItem adItem, Context context, ViewGroup root,
                                     SkipView skipView) {
        if (root == null || adItem == null || skipView == null || skipView.getView() == null) {
            return -1;
        }
        View area = new View(context);
        area.setId(id == -1 ? View.generateViewId() : id);
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdViewClick(view, AdClickInfo.create(0, 0, 0, 0, false, ClickType.CLICK));
                }
            }
        });
        root.addView(area);
        return area.getId();
    }
}
