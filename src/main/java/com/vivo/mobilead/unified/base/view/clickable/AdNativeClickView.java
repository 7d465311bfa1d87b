/*
 * A clickable base view tagged with S8View that reports each click to widgetClickListener. The
 * AdClickInfo holds the stored raw and local touch coordinates and the jump and area values
 * NativeManager computes for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableBaseView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.core.codec.StringDecryptor;

public class AdNativeClickView extends ClickableBaseView implements S8View {
    private String primaryValue = StringDecryptor.decryptString(new byte[]{}, 222);

    private String secondaryValue = StringDecryptor.decode(new byte[]{94}, 109);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 10);

    public AdNativeClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Starts empty so the listener still gets an object when the chain below fails.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // Only Exception is swallowed; on failure the empty info from above is used and the
            // click is still reported.
            adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                    false, ClickType.DEFAULT).withJump(NativeManager.getInstance().handlerJump(view))
                    .withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignore) {
        }

        // With no listener the click is ignored after the info is built.
        if (widgetClickListener != null){
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
