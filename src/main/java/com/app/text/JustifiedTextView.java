/*
 * Draws multi-line text character by character so that each wrapped line fills the view's width.
 * onDraw resets the per-draw fields, reads line breaks from the TextView's Layout and walks the
 * lines top to bottom, moving baselineY down by lineHeight after each one. drawJustifiedLine
 * stretches a line and returns its per-gap spacing, which is kept in extraSpacing. drawSpacedText
 * reuses that spacing for unstretched lines, and computeSpacing cuts it by a third on overrun.
 * Lines that start with a digit and a dot go through drawWrappedLine. The second-to-last line's
 * pass also draws the final line.
 */
package com.app.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.util.LogUtils;
import app.core.codec.StringDecryptor;

public class JustifiedTextView extends TextView {
    private int viewWidth;
    /**
     * Baseline y of the line being drawn; it starts at the text size and grows by lineHeight per
     * line.
     */
    private int baselineY;
    /**
     * Font height (descent minus ascent, rounded up), scaled by the layout's spacing multiplier
     * plus its spacing add.
     */
    private int lineHeight;
    /**
     * Character offsets into the full text of the current line, taken from the Layout.
     */
    private int lineStart;
    private int lineEnd;
    /**
     * Offsets of the final line, read only while the second-to-last line is handled.
     */
    private int nextLineStart;
    private int nextLineEnd;
    /**
     * Index of the line being drawn; nextLineIndex is always one more.
     */
    private int currentLineIndex = 0;
    private int nextLineIndex = 0;
    private int lineCount;
    /**
     * Gap added after each character; the value from the latest justified line is carried into the
     * next unjustified one.
     */
    private float extraSpacing = 0f;
    /**
     * Natural, unstretched width of the current line's text, used as the width to subtract from
     * viewWidth.
     */
    private float lastLineWidth;
    /**
     * Text of the current line and of the final line; the final line may include one character
     * moved down from the line above.
     */
    private String lineText;
    private String lastLineText;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Spreads the leftover width evenly over the gaps between characters, draws each character at
     * its own x and returns that gap. When the line starts with two ASCII spaces, a prefix is
     * drawn first, x moves past a measured width and the two spaces are dropped.
     */
    private float drawJustifiedLine(Canvas canvas, String text, float lineWidth, int y, float currentX) {
        if (hasIndent(text)) {
            TextPaint textPaint1 = getPaint();
            canvas.drawText(StringDecryptor.decode(new byte[]{}, 111), currentX, y, textPaint1);
            TextPaint textPaint = getPaint();
            currentX += StaticLayout.getDesiredWidth(StringDecryptor.decode(new byte[]{}, 192), textPaint);
            text = text.substring(2);//去除首部缩进
        }

        // Example: viewWidth 300, lineWidth 280 and 11 characters give (300 - 280) / 10 = 2 pixels
        // per gap.
        float justifiedSpacing = (viewWidth - lineWidth) / (text.length() - 1); // 计算间距
        float updatedX = currentX; // 更新起始位置
        int startIndex = 0;

        // 处理首部全角空格
        if (text.length() > 2 && text.charAt(0) == '\u3000' && text.charAt(1) == '\u3000') {
            // Two leading full-width spaces are drawn together as one indent without the gap, and
            // the loop then starts at the third character.
            String indent = text.substring(0, 2);
            float indentWidth = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, updatedX, y, getPaint());
            updatedX += indentWidth; // 添加首部的空格宽度
            startIndex = 2; // 从第3个字符开始绘制
        }

        // 绘制每个字符并应用间距
        for (int i = startIndex; i < text.length(); i++) {

            String curText = String.valueOf(text.charAt(i));
            float curTextWidth = StaticLayout.getDesiredWidth(curText, getPaint());
            canvas.drawText(curText, updatedX, y, getPaint());
            // Each character advances x by its own width plus the gap, so the last character ends
            // close to viewWidth.
            updatedX += curTextWidth + justifiedSpacing; // 更新X坐标，加入字符间距
        }
        return justifiedSpacing;
    }

    /**
     * Walks the text from currentX with the given gap. If the end position plus the last
     * character's width reaches viewWidth, the gap shrinks by a third, only once. Null or empty
     * text returns the gap unchanged.
     */
    private float computeSpacing(String text, float currentX, float spacing) {
        if (text != null && !TextUtils.isEmpty(text)) {
            String lastChar = text.substring(text.length() - 1);
            float lastCharWidth = StaticLayout.getDesiredWidth(lastChar, getPaint());
            float updatedX = currentX;
            for (int i = 0; i < text.length(); i++) {
                String curText = String.valueOf(text.charAt(i));
                float textWidth = StaticLayout.getDesiredWidth(curText, getPaint());
                updatedX += textWidth + spacing; // 更新X坐标
            }
            // 超出视图宽度时缩小间距
            if (updatedX + lastCharWidth >= viewWidth) {
                // Example: a gap of 3 becomes 3 - 1 = 2.
                spacing = spacing - (spacing / 3f);
            }
        }
        return spacing;
    }

    /**
     * The fields persist between onDraw calls, so they are cleared here; otherwise the previous
     * frame's baseline, spacing and line indices would carry over. viewWidth and lineCount are
     * reassigned in onDraw instead.
     */
    private void resetState() {
        // 初始化所有必要的字段
        baselineY = 0;
        extraSpacing = 0f;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lastLineWidth = 0f;
        lineText = "";
        lastLineText = "";
        lineHeight = 0;
        currentLineIndex = 0;
        nextLineIndex = 0;
    }

    /**
     * Draws the two-character digit-and-dot prefix at x 0, then the rest of the line starting just
     * after it. The rest is justified while the line does not end in a newline and is not the last
     * line; otherwise it gets carried spacing. Text shorter than two characters draws nothing.
     */
    private void drawWrappedLine(Canvas canvas, String text, float baselineY) {
        if (text != null && !text.isEmpty() && text.length() >= 2) {
            String startWithNumber = text.substring(0, 2);
            String remainingText = text.substring(2);
            canvas.drawText(startWithNumber, 0, baselineY, getPaint());
            String number = startWithNumber.substring(0, 1);
            String dot = startWithNumber.substring(1, 2);
            float numberWidth = StaticLayout.getDesiredWidth(number, getPaint());
            float dotWidth = StaticLayout.getDesiredWidth(dot, getPaint());
            float remainingStartX = numberWidth + dotWidth;


            // The justified result is stored in extraSpacing so the following unstretched line
            // inherits it.
            if (isWrapped(remainingText) && currentLineIndex != lineCount - 1) {
                extraSpacing = drawJustifiedLine(canvas, remainingText, lastLineWidth, this.baselineY, remainingStartX);
            } else {
                //文本最后一行不需要两端对齐
                drawSpacedText(canvas, remainingText, remainingStartX);
            }

        }
    }

    /**
     * True for text longer than three characters that starts with two ASCII spaces.
     */
    private boolean hasIndent(String text) {
        return text.length() > 3 && text.charAt(0) == ' ' && text.charAt(1) == ' ';
    }

    /**
     * Writes the adjusted gap back to extraSpacing, so later lines start from the reduced value.
     * Drawing uses the baselineY field.
     */
    private void drawSpacedText(Canvas canvas, String text, float currentX) {
        // 如果 extraSpacing 为负数，设置为 0（最小值）
        extraSpacing = Math.max(extraSpacing, 0);

        // 计算最终的 extraSpacing
        extraSpacing = computeSpacing(text, currentX, extraSpacing);
        // 绘制每个字符
        for (int i = 0; i < text.length(); i++) {
            String curText = String.valueOf(text.charAt(i));
            float curTextWidth = StaticLayout.getDesiredWidth(curText, getPaint());
            canvas.drawText(curText, currentX, baselineY, getPaint());
            currentX += curTextWidth + extraSpacing; // 更新字符位置
        }
    }

    /**
     * Matches a single digit followed by a dot plus at least one more character: "1.a" is true,
     * while "1." and "12." are false.
     */
    private boolean isNumberedItem(String text) {
       if(text == null){
           return false;
       }
        return !text.isEmpty() && text.length() > 2 && Character.isDigit(text.charAt(0)) && text.charAt(1) == '.';
    }

    /**
     * A line ending in a newline closes a paragraph and is not stretched; null or empty text
     * counts as not wrapped.
     */
    private boolean isWrapped(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        int lastChar = text.charAt(text.length() - 1);
        return lastChar != '\n';
    }


    /**
     * Replaces TextView's own drawing, because super.onDraw is never called.
     */
    @Override
    public void onDraw(Canvas canvas) {
        resetState();
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        // Justification stretches lines out to this full measured width, because every line starts
        // at x 0.
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        // Adding the text size to 0 gives an approximate first baseline.
        baselineY = (int) (baselineY + getTextSize());
        LogUtils.log(StringDecryptor.decode(new byte[]{}, 216), StringDecryptor.decode(new byte[]{}, 220) + (text != null ? "" + text.length() : StringDecryptor.decode(new byte[]{}, 210)));
        Layout layout = getLayout();
        // Before the first layout pass there are no line breaks yet, so nothing is drawn.
        if (layout == null) return;

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Example: a font height of 40 with multiplier 1.2 and add 0 gives 48.
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        lineCount = layout.getLineCount();
        String lineCtStr = StringDecryptor.decode(new byte[]{}, 83) + lineCount;

        LogUtils.log(StringDecryptor.decode(new byte[]{}, 139), lineCtStr);

        // A single line is drawn whole at x 0 with no justification.
        if (lineCount == 1) {
            // 只有一行时直接绘制
            canvas.drawText(text, 0, baselineY, getPaint());
        } else if (lineCount > 1) {
            boolean isDstdBook = lineCount == 2;
            // 逐行绘制
            while (currentLineIndex < lineCount) {
                // Reaching the second-to-last line handles both remaining lines and then leaves
                // the loop.
                nextLineIndex = currentLineIndex + 1;//下一行索引
                // 最后一行,不需要两端对齐
                if (nextLineIndex == (lineCount - 1)) {
                    LogUtils.log(StringDecryptor.decode(new byte[]{}, 35), StringDecryptor.decode(new byte[]{}, 141));
                    // 获取当前行的起始和结束位置
                    lineStart = layout.getLineStart(currentLineIndex);
                    lineEnd = layout.getLineEnd(currentLineIndex);
                    // 获取下一行的起始和结束位置
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    nextLineEnd = layout.getLineEnd(nextLineIndex);
                    String currentLineContent = StringDecryptor.decode(new byte[]{}, 236) + lineStart + StringDecryptor.decode(new byte[]{}, 62) + lineEnd;
                    LogUtils.log(StringDecryptor.decode(new byte[]{}, 142), currentLineContent);
                    String nextLineContent = StringDecryptor.decode(new byte[]{}, 192) + nextLineStart + StringDecryptor.decode(new byte[]{}, 123) + nextLineEnd + StringDecryptor.decode(new byte[]{}, 134) + (nextLineEnd - nextLineStart);
                    LogUtils.log(StringDecryptor.decode(new byte[]{}, 238), nextLineContent);
                    // 最后一行只有1个或者2个字符，即剩余字符会占用一行；为了结果更平衡，当前行的最后一个字符和剩余2个字符一起绘制
                    if ((nextLineEnd - nextLineStart) < 3) {
                        LogUtils.log(StringDecryptor.decode(new byte[]{}, 51), StringDecryptor.decode(new byte[]{}, 90));
                        // With a final line under three characters, the current line gives up its
                        // last character, because Layout lines are contiguous. Example: final
                        // offsets 50 to 52 make lastLineText span 49 to 52.
                        lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd - 1, getPaint());
                        lineText = text.substring(lineStart, lineEnd - 1);
                        lastLineText = text.substring(nextLineStart - 1, nextLineEnd);
                        String lineText1 = StringDecryptor.decode(new byte[]{}, 29) + lastLineText + StringDecryptor.decode(new byte[]{}, 186) + lineText + StringDecryptor.decode(new byte[]{}, 75) + lastLineWidth;
                        LogUtils.log(StringDecryptor.decode(new byte[]{}, 200), lineText1);
                    } else {
                        LogUtils.log(StringDecryptor.decode(new byte[]{}, 36), StringDecryptor.decode(new byte[]{}, 10));

                        // Otherwise both lines keep the breaks chosen by the Layout.
                        lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                        lineText = text.substring(lineStart, lineEnd);
                        lastLineText = text.substring(nextLineStart, nextLineEnd);
                        String lineText2 = StringDecryptor.decode(new byte[]{}, 146) + lastLineText + StringDecryptor.decode(new byte[]{}, 185) + (lineText) + StringDecryptor.decode(new byte[]{}, 89) + lastLineWidth;
                        LogUtils.log(StringDecryptor.decode(new byte[]{}, 121), lineText2);

                    }

                    if (isDstdBook && isNumberedItem(lineText)) {
                        LogUtils.log(StringDecryptor.decode(new byte[]{}, 11), StringDecryptor.decode(new byte[]{}, 34));
                        String writeLineTxt = StringDecryptor.decode(new byte[]{}, 48) + lineText + StringDecryptor.decode(new byte[]{}, 179) + lastLineWidth + StringDecryptor.decode(new byte[]{}, 225) + baselineY;
                        LogUtils.log(StringDecryptor.decode(new byte[]{}, 224), writeLineTxt);
                        drawWrappedLine(canvas, lineText, baselineY);
                    } else {
                        // Justified from x 0; the returned gap becomes extraSpacing for the final
                        // line.
                        extraSpacing = drawJustifiedLine(canvas, lineText, lastLineWidth, baselineY, 0.0f);
                    }
                    baselineY += lineHeight; // 移动到下一行的 Y 坐标
                    // 让最后一行的文字显示完全，不需要两端对齐
                    drawSpacedText(canvas, lastLineText, 0);
                    // The final line has already been drawn, so the loop stops here.
                    break;
                } else {
                    // 获取当前行的起始和结束位置
                    lineStart = layout.getLineStart(currentLineIndex);
                    lineEnd = layout.getLineEnd(currentLineIndex);
                    lastLineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                    String currentLineContent = StringDecryptor.decode(new byte[]{}, 247) + (lineEnd - lineStart) + StringDecryptor.decode(new byte[]{}, 77) + lineStart + StringDecryptor.decode(new byte[]{}, 25) + lineEnd;
                    LogUtils.log(StringDecryptor.decode(new byte[]{}, 93), currentLineContent);
                    lineText = text.substring(lineStart, lineEnd);
                    // Only the first line can take the numbered-prefix path in this branch.
                    if (currentLineIndex == 0 && isNumberedItem(lineText)) {
                        LogUtils.log(StringDecryptor.decode(new byte[]{}, 215), StringDecryptor.decode(new byte[]{}, 119));
                        String writeLineTxt = StringDecryptor.decode(new byte[]{}, 99) + lineText + StringDecryptor.decode(new byte[]{}, 45) + lastLineWidth + StringDecryptor.decode(new byte[]{}, 66) + baselineY;
                        LogUtils.log(StringDecryptor.decode(new byte[]{}, 59), writeLineTxt);
                        drawWrappedLine(canvas, lineText, baselineY);
                    } else {
                        // A line ending in a newline keeps the carried spacing instead of being
                        // stretched.
                        if (isWrapped(lineText) && currentLineIndex != lineCount - 1) {
                            extraSpacing = drawJustifiedLine(canvas, lineText, lastLineWidth, baselineY, 0.0f);
                        } else {
                            //文本最后一行不需要两端对齐
                            drawSpacedText(canvas, lineText, 0);
                        }
                    }
                    baselineY += lineHeight; // 移动到下一行的 Y 坐标
                }
                // Only lines handled by the branch above get here, because the second-to-last line
                // breaks out first.
                currentLineIndex++;
            }
        }


    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
