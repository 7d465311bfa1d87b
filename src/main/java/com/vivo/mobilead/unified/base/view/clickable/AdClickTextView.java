/*
 * A container view tagged with S7View that forwards each click to widgetClickListener when one is
 * set. It passes the raw and local coordinates recorded by the base view together with the clicked
 * view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdContainerView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.core.codec.StringDecryptor;

public class AdClickTextView extends AdContainerView implements S7View {
    private String primaryValue = StringDecryptor.decode(new byte[]{ 26 }, 46);

    private String secondaryValue = StringDecryptor.decode(new byte[]{ -78 }, 135);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 191);

    public AdClickTextView(Context context) {
        super(context);
    }


    @Override
    public void onClick(View view) {
        // No try block guards this chain, so a failure in create or withView propagates out of
        // onClick rather than sending a partial info.
        AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickType.DEFAULT).withView(view);
        if (widgetClickListener != null){
            widgetClickListener.onClick(view, adClickInfo);
        }
    }

}
