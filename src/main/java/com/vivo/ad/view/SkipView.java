package com.vivo.ad.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.unified.base.view.widget.AdViewListener;

/**
 * The strip along an ad dialog's bottom: a tap on it is a click on the ad as a whole (to the dialog's
 * listener). It keeps where it was touched and how long after it was made (ms), for the close report.
 */
public class SkipView {
    private final View view;
    private final long createdAt = SystemClock.elapsedRealtime();
    private float x;
    private float y;
    private long time;

    public SkipView(Context context, AdItem adItem, AdInteractionListener clickListener, final AdViewListener listener) {
        view = new View(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getX();
                    y = event.getY();
                    time = SystemClock.elapsedRealtime() - createdAt;
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(AdClickInfo.create((int) x, (int) y, (int) x, (int) y, false, ClickType.CLICK));
                }
            }
        });
    }

    public View getView() {
        return view;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public long getTime() {
        return time;
    }
}
