/*
 * Reports clicks on a download view: a click first runs handleClick on clickTarget, then builds an
 * AdClickInfo from the stored raw and local touch coordinates and passes it to
 * widgetClickListener. Nothing happens on a click while no listener is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.DownloadView;

import app.core.codec.StringDecryptor;

public class AdBaseClickView extends DownloadView implements S2View{
    private String primaryValue = StringDecryptor.decryptString(new byte[]{}, 172);

    private String secondaryValue = StringDecryptor.decryptString(new byte[]{}, 44);

    private String tertiaryValue = StringDecryptor.decryptString(new byte[]{}, 49);

    /**
     * Chains with a null attribute set, so all three constructors end in the same super call.
     */
    public AdBaseClickView(Context context) {
        this(context, null);
    }

    public AdBaseClickView(Context context, AttributeSet attrs) {
        // Style attribute 0 means no default style is applied.
        this(context, attrs, 0);
    }

    public AdBaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {

            handleClick(clickTarget);

            // Starting from an empty AdClickInfo means the listener still gets a non-null object
            // if any builder step below throws.
            AdClickInfo clickInfo = new AdClickInfo();
            try {
                // Uses flag true and click flag 1, and asks NativeManager for the area and jump
                // values of the clicked view; any Throwable here is swallowed.
                clickInfo = AdClickInfo.create(clickRawX, clickRawY, clickX, clickY,
                        true, ClickType.DEFAULT)
                        .withClickFlag(1)
                        .withRatio(-1.0)
                        .withRatio(-1.0)
                        .withArea(NativeManager.getInstance().getArea(view))
                        .withJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable ignore) {
            }

            widgetClickListener.onClick(view, clickInfo);
        }
    }
}
