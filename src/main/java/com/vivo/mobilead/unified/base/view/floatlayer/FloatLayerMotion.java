/*
 * Builds a translucent black card holding the ad's title, centred, and sorts each finished touch
 * on it into a tap or a swipe. The down event stores the touch position and time. The up event
 * measures the straight-line travel against a slop of one twentieth of the screen width. A shorter
 * travel goes to the interaction listener as a click; a longer one first records the swipe's
 * angle, distance and speed, then goes to the ad view listener. After stop(), the touch listener
 * declines every later event.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.FloatLayerConfig;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;
import com.vivo.mobilead.unified.base.view.widget.AdViewListener;
import com.vivo.mobilead.util.AdCheckUtil2;

/**
 * One float layer on screen: a card with the ad's title across the top of the ad. A tap is a click on
 * the ad (to the interaction listener); a swipe is a click through the ad view (to the ad view listener),
 * and its angle (degrees), distance (px) and speed (px/s) are kept.
 */
public class FloatLayerMotion {
    private final RelativeLayout layout;
    private final int touchSlop;
    private double angle;
    private double distance;
    private double speed;
    /**
     * Once set, onTouch returns false, so the layout stops consuming touches and they fall to the
     * view's own handling.
     */
    private boolean stopped;
    private float downX;
    private float downY;
    private long downTime;

    public FloatLayerMotion(Context context, AdItem adItem, int screenWidth, final AdInteractionListener callback,
                            FloatLayerConfig config, final AdViewListener renderer) {
        // A 1080 px wide screen gives a slop of 54 px.
        touchSlop = screenWidth / 20;
        layout = new RelativeLayout(context);
        // An alpha of 0xCC out of 0xFF makes the black about 80% opaque.
        layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(AdCheckUtil2.getTitle(adItem));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setGravity(Gravity.CENTER);
        layout.addView(title, lp);
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false here also declines the down event, so no up event follows and no
                // click is reported.
                if (stopped) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    downTime = event.getEventTime();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    double dx = event.getX() - downX;
                    double dy = event.getY() - downY;
                    AdClickInfo info = AdClickInfo.create((int) event.getRawX(), (int) event.getRawY(),
                            (int) event.getX(), (int) event.getY(), false, ClickType.CLICK).withView(v);
                    // A travel of (30, 40) is 50 px, which is under a 54 px slop, so it counts as
                    // a tap and the swipe values stay as they were.
                    if (Math.hypot(dx, dy) < touchSlop) {
                        if (callback != null) {
                            callback.onClick(v, info);
                        }
                    } else {
                        distance = Math.hypot(dx, dy);
                        // dy is negated because screen y grows downward, so a swipe straight up
                        // gives 90, a swipe right gives 0 and a swipe left gives 180.
                        angle = Math.toDegrees(Math.atan2(-dy, dx));
                        // Event times are in milliseconds, and the floor of 1 avoids a division by
                        // zero. A 300 px swipe over 150 ms gives 2000 px/s.
                        speed = distance * 1000 / Math.max(1, event.getEventTime() - downTime);
                        if (renderer != null) {
                            renderer.onAdViewClick(v, info);
                        }
                    }
                }
                // Consuming the down event is what lets the layout receive the matching up event;
                // move events are consumed too but ignored.
                return true;
            }
        });
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    /**
     * These hold the last swipe's values; they read 0 before any swipe.
     */
    public double getAngle() {
        return angle;
    }

    public double getDistance() {
        return distance;
    }

    public double getSpeed() {
        return speed;
    }

    /** The layer no longer reacts to touches. */
    public void stop() {
        stopped = true;
    }
}
