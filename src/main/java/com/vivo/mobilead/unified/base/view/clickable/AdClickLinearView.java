/*
 * A container view that turns each click into an AdClickInfo and hands it to widgetClickListener
 * when one is set. The info holds the stored raw and local touch coordinates and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdContainerView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.core.codec.StringDecryptor;

public class AdClickLinearView extends AdContainerView implements S8View {
    private String primaryValue = StringDecryptor.decode(new byte[]{ 59 }, 10);

    private String secondaryValue = StringDecryptor.decode(new byte[]{ 27 }, 40);

    private String tertiaryValue = StringDecryptor.decode(new byte[]{ 33 }, 20);

    public AdClickLinearView(Context context) {
        super(context);
    }


    @Override
    public void onClick(View view) {
        // Built outside any try block with flag false and the clicked view attached, so an
        // exception from create or withView leaves onClick.
        AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickType.DEFAULT).withView(view);
        // Without a listener the built info is dropped.
        if (widgetClickListener != null){
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
