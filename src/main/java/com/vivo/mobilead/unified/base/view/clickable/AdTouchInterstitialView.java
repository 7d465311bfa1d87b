/*
 * An interstitial view that records its own touch coordinates and reports clicks to a listener it
 * keeps itself. onTouchEvent stores the coordinates on ACTION_UP and then lets the normal View
 * handling fire a click. The view registers itself as its own click listener, so that click lands
 * in onClick. onClick then sends an AdClickInfo built from those coordinates plus NativeManager's
 * area and jump values to the listener given through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.unified.interstitial.view.AdInterstitialBaseView;

import app.core.codec.StringDecryptor;

public class AdTouchInterstitialView extends AdInterstitialBaseView implements View.OnClickListener, S8View {

    /**
     * Set only through setOnADWidgetClickListener; onClick reads this field, so a listener stored
     * anywhere else is never called from here.
     */
    private AdInteractionListener clickListener;

    private String primaryValue = StringDecryptor.decode(new byte[]{ 60 }, 13);

    private String secondaryValue = StringDecryptor.decryptString(new byte[]{}, 62);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 119);

    /**
     * Coordinates stay 0 until the first ACTION_UP, so a click fired another way (for example
     * performClick without touch) reports 0, 0.
     */
    private int downX = 0;

    private int downY = 0;

    private int rawX = 0;

    private int rawY = 0;

    public AdTouchInterstitialView(Context context) {
        super(context);
        // Registering itself makes every click on this view reach onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // Raw screen coordinates come first, then the view-local ones; area is set before
            // jump, and on an Exception the empty info above is sent instead.
            adClickInfo = AdClickInfo.create(rawX, rawY, downX, downY,
                    false, ClickType.DEFAULT)
                    .withArea(NativeManager.getInstance().getArea(view))
                    .withJump(NativeManager.getInstance().handlerJump(view));
        }catch (Exception ignore){
        }

        if (clickListener != null){
            clickListener.onClick(view, adClickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 记录手指抬起时的坐标，供 onClick 使用
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Casting to int truncates, so a raw x of 120.7 is stored as 120.
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        // The fields are written before super runs, so when View's own handling turns this
        // ACTION_UP into a click, onClick already sees the new coordinates.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdInteractionListener listener) {
        // Overrides the inherited setter so the listener is kept in this class's own field for
        // onClick to use.
        this.clickListener = listener;
    }
}
