// Stand-in for the ad SDK's vendored template engine: builders registered by view type, the views they
// build, and rp units (a 750-wide design scaled to the screen width).
package com.vivo.advv.vaf.framework;

import android.util.SparseArray;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class ViewManager {
    private final VafContext context;
    private final SparseArray<ViewBase.IBuilder> builders = new SparseArray<ViewBase.IBuilder>();

    ViewManager(VafContext context) {
        this.context = context;
    }

    public void registerBuilder(int type, ViewBase.IBuilder builder) {
        builders.put(type, builder);
    }

    /** A new virtual view of a registered type, or null. */
    public ViewBase newView(int type) {
        ViewBase.IBuilder builder = builders.get(type);
        return builder == null ? null : builder.build(context, new ViewCache());
    }

    /** The native container of a virtual view tree. */
    public View getContainer(ViewBase root) {
        return new Container(context.forViewConstruction(), root);
    }

    public int rp2px(double rp) {
        int width = context.forViewConstruction().getResources().getDisplayMetrics().widthPixels;
        return (int) (rp * width / 750.0 + 0.5);
    }
}
