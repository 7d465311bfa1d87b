/*
 * Wraps a small, read-only Android RatingBar as a virtual-view widget that shows an ad's rating
 * out of five stars.
 */
package com.vivo.mobilead.unified.base.view;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The star rating widget of an ad template (0-5 stars). */
public class RatingView extends NativeViewBase {
    private final RatingBar ratingBar;

    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingBar = new RatingBar(context.forViewConstruction(), null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        // A step of 0.1 lets fractional ratings show as partly filled stars; a rating of 4.3, for
        // example, fills four stars and part of the fifth.
        ratingBar.setStepSize(0.1f);
        // As an indicator the bar ignores touches, so a user cannot change the rating.
        ratingBar.setIsIndicator(true);
        __mNative = ratingBar;
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    /**
     * Lets the virtual-view framework create this widget from a template.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new RatingView(context, viewCache);
        }
    }
}
