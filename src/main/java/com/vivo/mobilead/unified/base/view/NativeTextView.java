package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * The Android view under {@link AdTextView}: a text view on a rounded background that is either a
 * colour or a picture.
 */
public class NativeTextView extends TextView {
    private ImageView.ScaleType scaleType;
    private float cornerRadius;
    private int topLeft, topRight, bottomLeft, bottomRight;

    public NativeTextView(Context context) {
        super(context);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Radius (px) of all corners; unit is a TypedValue unit (0 = px). */
    public void setCornerRadius(int unit, float radius) {
        this.cornerRadius = radius;
    }

    public void setBorderTopLeftRadius(int radius) {
        topLeft = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        topRight = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        bottomLeft = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        bottomRight = radius;
    }

    /** A background of one colour, with the corners. */
    public void setTvBg(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii());
        setBackground(drawable);
    }

    public void setPicBg(Bitmap bitmap) {
        if (bitmap != null) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /** A picture background from the loaded file (or its bytes). */
    public void setPicBg(byte[] bytes, File file) {
        Bitmap bitmap = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
                : file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        setPicBg(bitmap);
    }

    private float[] radii() {
        float tl = topLeft > 0 ? topLeft : cornerRadius, tr = topRight > 0 ? topRight : cornerRadius;
        float bl = bottomLeft > 0 ? bottomLeft : cornerRadius, br = bottomRight > 0 ? bottomRight : cornerRadius;
        return new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }
}
