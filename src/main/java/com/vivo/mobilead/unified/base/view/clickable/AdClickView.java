/*
 * A clickable base view tagged with S3View whose clicks reach widgetClickListener as an
 * AdClickInfo. The info carries the stored raw and local touch coordinates and the clicked view;
 * with no listener the click is ignored.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableBaseView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.core.codec.StringDecryptor;

public class AdClickView extends ClickableBaseView implements S3View {
    private String primaryValue = StringDecryptor.decryptString(new byte[]{}, 180);
    private String secondaryValue = StringDecryptor.decryptString(new byte[]{}, 59);
    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 116);

    public AdClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Created unguarded, so an exception in create or withView propagates to the click
        // dispatcher.
        AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickType.DEFAULT).withView(view);
        if (widgetClickListener != null){
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
