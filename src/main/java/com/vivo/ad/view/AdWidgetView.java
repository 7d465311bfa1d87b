package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vivo.mobilead.unified.base.callback.AdInteractionListener;

import java.io.File;

/** An ad image with rounded corners (a radius in px, or 8 corner radii) that records where it was touched and reports its clicks. */
public class AdWidgetView extends ImageView implements View.OnClickListener {
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected AdInteractionListener widgetClickListener;
    private float[] radii;
    private int overlayColor;
    private final Path clipPath = new Path();
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdWidgetView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public AdWidgetView(Context context, int radius) {
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public AdWidgetView(Context context, float[] radii) {
        this(context);
        this.radii = radii;
    }

    public void setOnADWidgetClickListener(AdInteractionListener listener) {
        this.widgetClickListener = listener;
    }

    /** Corners of an animated image are painted in this colour instead of being cut out. */
    public void setGifRoundWithOverlayColor(int color) {
        this.overlayColor = color;
    }

    /** Shows an animated (gif) image from its bytes, or from its cached file when there are none. */
    public void setGifData(byte[] data, File file) {
        Glide.with(getContext()).asGif().load(data != null ? data : file).into(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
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
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radii == null) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        if (overlayColor != 0) {
            super.onDraw(canvas);
            clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            overlayPaint.setColor(overlayColor);
            canvas.drawPath(clipPath, overlayPaint);
            return;
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    /** The ad card's name for setGifData. */
    public void setGifSource(byte[] data, java.io.File file) {
        setGifData(data, file);
    }
}
