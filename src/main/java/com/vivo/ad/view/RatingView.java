/*
 * Builds its row in code: an indicator-only small RatingBar followed by a grey 11 dp downloads
 * label, both filled by two setters that can be called in any order.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/** An app's star rating (0-5) with its downloads text beside it. */
public class RatingView extends LinearLayout {
    private final RatingBar ratingBar;
    private final TextView downloadText;

    public RatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        // Fractional ratings show as partial stars in steps of 0.1 rather than whole stars.
        ratingBar.setStepSize(0.1f);
        // Indicator mode, so touches cannot change the shown rating.
        ratingBar.setIsIndicator(true);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        downloadText = new TextView(context);
        downloadText.setTextColor(Color.GRAY);
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 5 dp gap converted to pixels; for example, 15 px at density 3.
        lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        addView(downloadText, lp);
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    public void setDownloadStr(String downloadStr) {
        downloadText.setText(downloadStr);
    }
}
