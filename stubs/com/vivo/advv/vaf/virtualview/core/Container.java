// Stand-in for the ad SDK's vendored template engine: the Android container of a virtual view tree; the
// native views of the tree are its children; a click on a clickable one goes to the event processors.
package com.vivo.advv.vaf.virtualview.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.virtualview.event.EventData;

public class Container extends FrameLayout implements IContainer {
    private final ViewBase root;

    public Container(Context context, ViewBase root) {
        super(context);
        this.root = root;
        attach(root);
    }

    private void attach(final ViewBase view) {
        View nativeView = view.getNativeView();
        if (nativeView != null && nativeView.getParent() == null) {
            addView(nativeView);
        }
        if (nativeView != null && view.isClickable()) {
            nativeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.mContext.getEventManager().emitEvent(0, new EventData(view, Container.this, v));
                }
            });
        }
        for (ViewBase child : view.getSubViews()) {
            attach(child);
        }
    }

    @Override
    public ViewBase getVirtualView() {
        return root;
    }
}
