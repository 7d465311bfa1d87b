package com.vivo.mobilead.model;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.view.DualImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdContainerHolderTest {
    @Test
    public void builtMuteIconSitsInTheContainerAndSwitchesItsImage() {
        AdContainerHolder holder = new AdContainerHolder(RuntimeEnvironment.getApplication());
        DualImageView icon = (DualImageView) holder.build(AdContainerHolder.TYPE_DUAL_IMAGE);
        Bitmap on = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap off = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        icon.setBitmaps(new Bitmap[]{on, off});

        ViewGroup container = (ViewGroup) holder.getView();
        assertSame(icon.getNativeView(), container.getChildAt(0));
        icon.showMuted();
        assertSame(off, ((BitmapDrawable) ((ImageView) icon.getNativeView()).getDrawable()).getBitmap());
        icon.showUnmuted();
        assertSame(on, ((BitmapDrawable) ((ImageView) icon.getNativeView()).getDrawable()).getBitmap());
    }
}
