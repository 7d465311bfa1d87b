/*
 * Image element that holds two alternative images and swaps between them: showUnmuted uses index 0
 * and showMuted uses index 1. A pair of bitmaps takes priority over a pair of drawable resource
 * ids, and each swap sets the auto dimensions from the chosen image before showing it. Two string
 * attributes, matched by ids resolved in the constructor, store URLs that callers read back
 * through getFirstSrc and getSecondSrc.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import app.core.codec.StringDecryptor;

public class DualImageView extends NativeImage {

    private int firstUrlId;
    private int secondUrlId;

    private String firstUrl;
    private String secondUrl;

    public DualImageView(VafContext context, ViewCache cache) {
        super(context, cache);

        StringLoader loader = context.getStringLoader();
        // Ids come from the string loader and are compared with incoming keys in setAttribute.
        firstUrlId = loader.getStringId(StringDecryptor.decode(new byte[]{}, 21), false);
        secondUrlId = loader.getStringId(StringDecryptor.decode(new byte[]{}, 32), false);
    }

    public String getFirstSrc() {
        return firstUrl;
    }

    public String getSecondSrc() {
        return secondUrl;
    }

    /**
     * Each array is used only when it holds exactly two entries.
     */
    private Bitmap bitmaps[];
    private int resIds[];

    public void showUnmuted() {

        // Auto dimensions are set before the image so the view sizes itself to that image.
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[0].getWidth());
            setAutoDimY(bitmaps[0].getHeight());
            setBitmap(bitmaps[0]);
        } else if (resIds != null && resIds.length == 2) {

            // Resource fallback: a missing context or missing resources leaves the current image
            // unchanged.
            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            Drawable drawable = resources.getDrawable(this.resIds[0]);
            // A null drawable leaves the view as it was.
            if (drawable != null) {
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    public void showMuted() {
        // Mirrors showUnmuted, using the second entry of each pair.
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[1].getWidth());
            setAutoDimY(bitmaps[1].getHeight());
            setBitmap(bitmaps[1]);
        } else if (resIds != null && resIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }

            Drawable drawable = resources.getDrawable(this.resIds[1]);
            if (drawable != null) {
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean result = super.setAttribute(key, value);
        // Only keys the base image rejects are checked against the two URL ids; any other key
        // keeps the base result.
        if (!result) {
            if (key == firstUrlId) {
                firstUrl = value;
            } else if (key == secondUrlId) {
                secondUrl = value;
            } else {
                return result;
            }
            return true;
        }
        return result;
    }


    public void setBitmaps(Bitmap bitmaps[]) {
        // A null array, or one whose length is not exactly 2, is ignored, and any earlier pair is
        // kept.
        if (bitmaps == null || bitmaps.length != 2) {
            return;
        }
        // The array is kept by reference, so later changes to its entries affect what the show
        // methods display.
        this.bitmaps = bitmaps;
    }


    /**
     * Builder that creates a new DualImageView on each build call.
     */
    public static class DualImageViewBuilder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new DualImageView(context, viewCache);
        }
    }
}
