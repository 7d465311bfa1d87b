/*
 * Records where a touch lands and, on a click, sends the AdInteractionListener an AdClickInfo
 * built from that point. dispatchTouchEvent stores the coordinates before the touch is passed on.
 * onClick, which runs after the finger lifts, then reads them together with the area and jump
 * values that NativeManager gives for this view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;

/** An ad's action button (install, open, view): a tap is a button click at the point touched. */
public class AdActionButton extends TextView implements View.OnClickListener, S2View {
    private AdInteractionListener widgetClickListener;
    private int clickRawX;
    private int clickRawY;
    private int clickX;
    private int clickY;

    public AdActionButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdInteractionListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The coordinates are stored on both down and up. The up event comes later and overwrites
        // them, so a click reports the point where the finger lifted.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            // The click is sent as ClickType.CLICK with the flag set to true. With no listener
            // set, the tap is dropped.
            widgetClickListener.onClick(view, AdClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, ClickType.CLICK)
                    .withArea(NativeManager.getInstance().getArea(view))
                    .withJump(NativeManager.getInstance().handlerJump(view)));
        }
    }
}
