/*
 * The FrameLayout variant of the clickable containers: the touch point is stored in
 * dispatchTouchEvent ahead of children and the click listener, so onClick in a subclass knows
 * where the tap landed.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.AdInteractionListener;

/** A clickable frame that records where it was touched and reports its clicks (subclasses build the click info). */
public class ClickableItemView extends FrameLayout implements View.OnClickListener {
    /**
     * Raw coordinates are on the screen; clickX and clickY are within this frame.
     */
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected AdInteractionListener widgetClickListener;

    public ClickableItemView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdInteractionListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // DOWN then UP overwrite the same fields, leaving the lift point for onClick; other
        // actions are skipped.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Does nothing here, although the constructor makes this view its own click listener.
     */
    @Override
    public void onClick(View view) {
    }
}
