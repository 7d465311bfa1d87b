package com.vivo.mobilead.util;

import android.content.Context;
import android.view.ViewGroup;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerView;

/** The float layers of an ad shown over its media. */
public class AdViewHelper {
    /**
     * Puts the ad's float layers over the container (one layer view, made the first time and kept) and
     * returns the layer view; an ad without float layers keeps what it had.
     */
    public static FloatLayerView updateHelper(Context context, ViewGroup container, AdItem adItem, FloatLayerView helper,
                                              AdInteractionListener listener) {
        if (container == null || adItem == null || adItem.getFloatLayers() == null || adItem.getFloatLayers().isEmpty()) {
            return helper;
        }
        if (helper == null) {
            helper = new FloatLayerView(context);
        }
        if (helper.getParent() == null) {
            container.addView(helper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        helper.bind(adItem, null, listener, null);
        return helper;
    }
}
