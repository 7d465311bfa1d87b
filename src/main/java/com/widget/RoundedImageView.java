/*
 * Draws the view's drawable clipped to a rounded rectangle. On every draw it turns the drawable
 * into a bitmap, wraps it in a clamped BitmapShader scaled to cover the view, and fills a round
 * rect of the view's size with that shader. The radius comes from the roundedCornerRadius
 * attribute or from setCornerRadius.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.yx.mtrzdy.vivo.R;

public class RoundedImageView extends AppCompatImageView {

    private int cornerRadius = 10;

    private BitmapShader shader;

    private Matrix shaderMatrix = new Matrix();

    private Paint paint = new Paint();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {R.attr.roundedCornerRadius});
        // A missing attribute yields 0, replacing the field's initial 10, so corners stay square
        // until setCornerRadius is called.
        cornerRadius = ta.getDimensionPixelOffset(0, 0);

    }

    /**
     * 把Drawable转换成Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        // A non-bitmap drawable with no intrinsic size, such as a colour drawable reporting -1,
        // falls back to the view's current size.
        int width = drawable.getIntrinsicWidth()<=0?getWidth():drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight()<=0?getHeight():drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setCornerRadius(int radius) {
        // Nothing is invalidated here, so the new radius appears only on the next redraw.
        cornerRadius = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 获取到设置的Drawable
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // 圆角半径
        if (cornerRadius < 0) {
            // A negative radius is clamped to 0 and stored, so the field stays non-negative from
            // then on.
            cornerRadius = 0;
        }
        // 把获取过来的Drawable转换成Bitmap
        Bitmap b = drawableToBitmap(drawable);

        // 把Bitmap设置到Shader中
        shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        // The larger ratio is taken so the bitmap covers both dimensions, anchored at the
        // top-left. For example, a 100x50 bitmap in a 200x200 view gives scaleW 2 and scaleH 4, so
        // scale is 4 and the bitmap becomes 400x200 with its right half cut off.
        if (b.getWidth() != getWidth() || b.getHeight() != getHeight()) {
            float scaleW = getWidth() * 1.0f / b.getWidth();
            float scaleH = getHeight() * 1.0f / b.getHeight();
            scale = Math.max(scaleW, scaleH);
        }

        shaderMatrix.setScale(scale, scale);

        // 给shader设置上这个变换
        shader.setLocalMatrix(shaderMatrix);

        // 把shader设置到画笔中
        paint.setShader(shader);

        // 画出一个圆角矩形
        final RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
