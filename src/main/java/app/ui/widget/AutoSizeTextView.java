/*
 * TextView that shrinks its font so the text fits the measured width minus a margin, and keeps the
 * size between a minimum and a maximum. onMeasure stores the available width; onDraw then computes
 * the size from the text's measured width and applies it before drawing. The sizes are in pixels
 * and come from dp defaults or from XML attributes.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yx.mtrzdy.vivo.R;

import app.core.codec.StringDecryptor;
import app.ui.toast.DensityUtil2;
import app.util.LogUtils;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    /**
     * Zero until the first onMeasure; a draw before that scales the size down to the minimum.
     */
    private int availableWidth;  // 用于记录可用的宽度
    /**
     * The defaults on these three fields are replaced in initAttributes by dp-based pixel values.
     */
    private float minTextSize = 4;  // 最小文本大小
    private float maxTextSize = 10; // 最大文本大小
    private float margin = 6;       // 边距

    public AutoSizeTextView(Context context) {
        // The chained constructor already runs initAttributes, so it runs again here with the same
        // inputs.
        this(context, null);
        initAttributes(context, null); // 初始化属性
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs); // 初始化属性
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs); // 初始化属性
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DensityUtil2.dpToPx(context, 8);
        maxTextSize = DensityUtil2.dpToPx(context, 14);
        margin = DensityUtil2.dpToPx(context, 6);

        if (attrs != null) {
            // 获取自定义属性
            TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.dnm, R.attr.gs3, R.attr.yc6});

            // 从属性中读取值
            minTextSize = attributes.getDimension(2, minTextSize);
            maxTextSize = attributes.getDimension(1, maxTextSize);
            margin = attributes.getDimension(0, margin);

            attributes.recycle(); // 释放资源
        }
    }


    /**
     * Rounds each character's width up before summing, so the total can exceed the paint's own
     * measurement; for example, widths 3.2 and 4.1 give 4 + 5 = 9.
     */
    public int measureText(Paint paint, String text) {
        if ((text == null) || (text.length() <= 0)) {
            return 0;
        }
        int iRet = 0;
        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        for (int j = 0; j < len; j++) {
            iRet += (int) Math.ceil(widths[j]);

        }
        return iRet;
    }


    public float getmMargin() {
        return this.margin;
    }


    public float getmMaxTextSize() {
        return this.maxTextSize;
    }


    public float getmMinTextSize() {
        return this.minTextSize;
    }


    @Override
    public void onDraw(Canvas paramCanvas) {
        float textSize = getTextSize();
        float width = measureText(getPaint(), getText().toString());
        float available = this.availableWidth;
        // 文本宽度超出可用宽度时按比例缩小字号
        if (width > available) {
            // width/textSize is the width per pixel of size; for example, width 300 at size 30
            // with 200 available gives 200/(300/30) = 20.
            textSize = available / (width / textSize);
        }
        if (textSize < this.minTextSize) {
            textSize = this.minTextSize;
        }
        // The maximum is applied last, so it wins if the minimum is larger.
        if (textSize > this.maxTextSize) {
            textSize = this.maxTextSize;
        }
        String sizeLog = StringDecryptor.decode(new byte[]{}, 222) + textSize;
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 38), sizeLog);
        String maxSizeLog = StringDecryptor.decode(new byte[]{}, 122) + this.maxTextSize;
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 253), maxSizeLog);
        // The new size is applied in pixels before super.onDraw, so this draw uses it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(paramCanvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a 300px spec with an 18px margin gives 282; when the spec size is 0, the
        // result is negative.
        this.availableWidth = ((int) (MeasureSpec.getSize(widthMeasureSpec) - this.margin));
    }

    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }
}
