/*
 * Shows a short toast tip and keeps a handle on it, so that each new tip or a hide call cancels
 * the one still showing.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/** A short tip at the bottom of the ad screen. */
public class BottomTipView {
    private final Context context;
    private Toast toast;

    public BottomTipView(Context context) {
        this.context = context;
    }

    public void show(String message) {
        // The old tip is cancelled first, so a null or empty message clears the screen without
        // showing anything new.
        hide();
        if (message == null || message.isEmpty()) {
            return;
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
