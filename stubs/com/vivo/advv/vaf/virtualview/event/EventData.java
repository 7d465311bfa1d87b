// Stand-in for the ad SDK's vendored template engine: one event (a click) on a virtual view.
package com.vivo.advv.vaf.virtualview.event;

import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class EventData {
    public ViewBase mVB;
    public IContainer mContainer;
    public View mView;
    public int rawX, rawY, x, y;

    public EventData(ViewBase vb, IContainer container, View view) {
        mVB = vb;
        mContainer = container;
        mView = view;
    }
}
