/*
 * An interstitial base view that forwards each click to widgetClickListener when one is set. It
 * sends an AdClickInfo holding the raw and local coordinates stored by the base view and the
 * clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.AdInterstitialBaseView;

import app.core.codec.StringDecryptor;

public class AdInterstitialClickView extends AdInterstitialBaseView implements S7View {
    private String primaryValue = StringDecryptor.decode(new byte[]{ 40 }, 25);

    private String secondaryValue = StringDecryptor.decode(new byte[]{ 89 }, 109);

    private String tertiaryValue = StringDecryptor.decode(new byte[]{ -69 }, 142);

    public AdInterstitialClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built with flag false and no try block, so a failure here leaves onClick without calling
        // the listener.
        AdClickInfo adClickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                false, ClickType.DEFAULT).withView(v);
        // With no listener set, the click is dropped after the info is built.
        if (widgetClickListener != null){
            widgetClickListener.onClick(v, adClickInfo);
        }
    }
}
