/*
 * An image view tagged with S7View that forwards each click to widgetClickListener. It sends an
 * AdClickInfo holding the stored raw and local coordinates and the clicked view; the version int
 * is only passed to AdImageView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.core.codec.StringDecryptor;

public class AdRelativeClickView extends AdImageView implements S7View {
    private String primaryValue = StringDecryptor.decryptString(new byte[]{}, 249);

    private String secondaryValue = StringDecryptor.decode(new byte[]{ -21 }, 223);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 120);

    public AdRelativeClickView(Context context, int clxVersion) {
        super(context, clxVersion);
    }


    @Override
    public void onClick(View view) {
        // Unlike the native image views, this builds the info without a try block and attaches the
        // view itself, not jump or area values.
        AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickType.DEFAULT).withView(view);
        if (widgetClickListener != null){
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
