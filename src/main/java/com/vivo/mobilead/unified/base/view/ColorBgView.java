/*
 * Virtual-view element that shows a solid colour on a NativeColorBgView. The colour starts from a
 * default parsed in the constructor; an int attribute can replace it at once, and
 * onParseValueFinished reapplies the stored colour to the native view.
 */
package com.vivo.mobilead.unified.base.view;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.core.codec.StringDecryptor;

public class ColorBgView extends NativeViewBase {
    private int backgroundColor;
    private NativeColorBgView nativeView;
    public ColorBgView(VafContext context, ViewCache cache) {
        super(context, cache);
        // Color.parseColor throws IllegalArgumentException if the string is not a valid colour.
        backgroundColor = Color.parseColor(StringDecryptor.decode(new byte[]{}, 186));
        nativeView = new NativeColorBgView(context.forViewConstruction());
        __mNative = nativeView;
    }

    /**
     * Alpha goes straight to the native view and is not stored.
     */
    public void setAlpha(float alpha){
        nativeView.setAlpha(alpha);
    }

    @Override
    public void onParseValueFinished(float factor) {
        super.onParseValueFinished(factor);
        nativeView.setBackgroundColor(backgroundColor);
    }
    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {

        boolean result = super.setAttribute(key, value);
        if (!result) {
            // 94842723
            if (94842723 == key) {
                // Stored as well as applied, so the later parse-finish pass keeps this colour
                // instead of the default.
                backgroundColor = value;
                nativeView.setBackgroundColor(value);
            } else {
                return result;
            }
            return true;
        }
        return result;
    }

    public static class ColorBgViewBuilder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new ColorBgView(context, viewCache);
        }
    }
}
