/*
 * A widget view that, on each click, hands widgetClickListener an AdClickInfo made of the stored
 * raw and local touch coordinates and the clicked view. The int passed at construction is
 * forwarded to AdWidgetView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.core.codec.StringDecryptor;

public class AdClickUnitView extends AdWidgetView implements S7View {
    private String primaryValue = StringDecryptor.decode(new byte[]{ -29 }, 210);

    private String secondaryValue = StringDecryptor.decode(new byte[]{ 69 }, 113);

    private String tertiaryValue = StringDecryptor.decode(new byte[]{ 57 }, 12);

    public AdClickUnitView(Context context, int clxVersion) {
        // clxVersion is passed through unchanged; any meaning it has lives in AdWidgetView.
        super(context, clxVersion);
    }

    @Override
    public void onClick(View view) {
        // Flag false and the default click type are fixed here, so every click from this view is
        // reported the same way.
        AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickType.DEFAULT).withView(view);

        if (widgetClickListener != null){
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
