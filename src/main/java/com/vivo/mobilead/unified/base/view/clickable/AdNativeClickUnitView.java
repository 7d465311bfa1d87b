/*
 * A widget view that reports each click to widgetClickListener with an AdClickInfo. The info holds
 * the stored touch coordinates plus the jump and area values NativeManager gives for the clicked
 * view. It can be built from either a version int or a float array, both forwarded to
 * AdWidgetView.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.core.codec.StringDecryptor;

public class AdNativeClickUnitView extends AdWidgetView implements S8View {

    private String primaryValue;

    private String secondaryValue;

    private String tertiaryValue;

    public AdNativeClickUnitView(Context context, int clxVersion) {
        super(context, clxVersion);
        // The three fields are assigned after super returns, so they are still null during
        // anything the superclass constructor triggers.
        primaryValue = StringDecryptor.decryptString(new byte[]{}, 208);
        secondaryValue = StringDecryptor.decryptString(new byte[]{}, 193);
        tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 75);
    }

    @Override
    public void onClick(View view) {
        // Fallback result: if the guarded chain throws an Exception, this empty info is what the
        // listener receives.
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // Jump is requested before area; an Error rather than an Exception is not caught and
            // leaves onClick.
            adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                    false, ClickType.DEFAULT).withJump(NativeManager.getInstance().handlerJump(view))
                    .withArea(NativeManager.getInstance().getArea(view));
        } catch (Exception ignore) {
        }

        if (widgetClickListener != null){
            widgetClickListener.onClick(view, adClickInfo);
        }
    }

    /**
     * This constructor passes ANRatio to AdWidgetView and assigns the fields with different
     * arguments from the int constructor.
     */
    public AdNativeClickUnitView(Context context, float[] ANRatio) {
        super(context, ANRatio);
        primaryValue = StringDecryptor.decryptString(new byte[]{}, 105);
        secondaryValue = StringDecryptor.decryptString(new byte[]{}, 142);
        tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 117);
    }
}
