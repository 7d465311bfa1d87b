/*
 * An image view whose clicks are reported to widgetClickListener with an AdClickInfo. The info
 * holds the stored touch coordinates and the jump and area values that NativeManager computes for
 * the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.core.codec.StringDecryptor;

public class AdNativeClickRelativeView extends AdImageView implements S3View {

    private String primaryValue = StringDecryptor.decryptString(new byte[]{}, 127);

    private String secondaryValue = StringDecryptor.decode(new byte[]{ -53 }, 255);

    private String tertiaryValue = StringDecryptor.decode(new byte[]{ 88 }, 109);

    public AdNativeClickRelativeView(Context context, int clxVersion) {
        super(context, clxVersion);
    }

    @Override
    public void onClick(View view) {
        // Fallback object: if the guarded chain fails, the listener still gets this empty info
        // instead of nothing.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // Here jump is set before area; this catch takes any Throwable, while the sibling
            // native views catch only Exception, so errors as well as exceptions fall back to the
            // empty info.
            adClickInfo = AdClickInfo.create( clickRawX, clickRawY, clickX, clickY,
                    false, ClickType.DEFAULT).withJump(NativeManager.getInstance().handlerJump(view))
                    .withArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable ignore) {
        }

        // The info is built whether or not a listener exists.
        if (widgetClickListener != null){
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
