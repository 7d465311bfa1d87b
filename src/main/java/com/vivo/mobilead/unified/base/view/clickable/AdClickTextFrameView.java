/*
 * A clickable item view that reports each click to widgetClickListener when one is set. It passes
 * an AdClickInfo holding the stored touch coordinates and the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableItemView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.core.codec.StringDecryptor;

public class AdClickTextFrameView extends ClickableItemView implements S8View {
    private String primaryValue = StringDecryptor.decode(new byte[]{ 58 }, 11);

    private String secondaryValue = StringDecryptor.decryptString(new byte[]{}, 100);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 80);

    public AdClickTextFrameView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The info is built before the null check, so it is created even when no listener will
        // receive it; flag false, default click type.
        AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickType.DEFAULT).withView(v);
        // A null listener makes the click a no-op apart from that construction.
        if (widgetClickListener != null){
            widgetClickListener.onClick(v, adClickInfo);
        }
    }
}
