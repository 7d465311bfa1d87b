/*
 * Draws five equal star outlines side by side in grey, then repaints each one in amber through a
 * clip as wide as the rating's share of that star. Each star sits in the largest square that fits
 * five across the view.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** Five stars, filled from the left as far as the rating (0 to 5) reaches. */
public class StarRatingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public StarRatingView(Context context) {
        super(context);
    }

    public void setRating(float rating) {
        // Clamped so out-of-range values draw as all empty or all full; invalidate schedules the
        // redraw.
        this.rating = Math.max(0f, Math.min(5f, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 12 dp per star: at density 2 that is 24 px, so the view asks for 120 by 24 px, subject
        // to the parent's specs.
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 5, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 300 by 40 view gives 40 px cells; a 100 by 40 view gives 20 px cells.
        float size = Math.min(getHeight(), getWidth() / 5f);
        for (int i = 0; i < 5; i++) {
            star.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points 36 degrees apart, starting straight up; even points are tips at half
                // the cell, odd points inner corners at a fifth.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = (p % 2 == 0 ? 0.5f : 0.2f) * size;
                float x = size * i + size / 2 + (float) (r * Math.cos(angle));
                float y = size / 2 + (float) (r * Math.sin(angle));
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            // For rating 3.4, stars 0 to 2 fill fully, star 3 fills 40% of its cell, and star 4
            // gets a negative value and stays grey.
            float filled = Math.min(1f, rating - i);
            if (filled > 0) {
                // Save and restore keep each clip to its own star.
                canvas.save();
                canvas.clipRect(size * i, 0, size * i + size * filled, size);
                paint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }
}
