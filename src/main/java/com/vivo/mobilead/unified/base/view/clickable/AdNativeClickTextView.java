/*
 * An image view that sends each click to widgetClickListener with an AdClickInfo. The info
 * combines the stored raw and local coordinates with the jump and area values NativeManager
 * derives from the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.core.codec.StringDecryptor;

public class AdNativeClickTextView extends AdImageView implements S8View {
    private String primaryValue = StringDecryptor.decode(new byte[]{ -120 }, 185);

    private String secondaryValue = StringDecryptor.decryptString(new byte[]{}, 198);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 56);

    public AdNativeClickTextView(Context context, int clxVersion) {
        super(context, clxVersion);
    }

    @Override
    public void onClick(View view) {
        // Kept as the result when the chain below throws, so the listener never receives null.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // Only Exception is caught, so an Error from NativeManager or the builder still
            // propagates out of onClick.
            adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                    false, ClickType.DEFAULT)
                    .withJump(NativeManager.getInstance().handlerJump(view))
                    .withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignore) {
        }

        // A missing listener ends the click here.
        if (widgetClickListener != null){
            widgetClickListener.onClick(view, adClickInfo);
        }
    }
}
