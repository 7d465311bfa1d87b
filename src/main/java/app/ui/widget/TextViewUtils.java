/*
 * Fills a LinearLayout with rows of text. showText rewrites and splits a description string, then
 * calls addTextRow once per piece; addTextRow builds each row view with createTextView and appends
 * it. A parent that is not a LinearLayout receives nothing.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.text.JustifiedTextView;

import app.core.codec.StringDecryptor;
import app.util.LogUtils;

public class TextViewUtils {


    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        // Adds 10dp, converted to pixels, between lines; the size 16 is in sp, while the top
        // margin of 4 is in raw pixels.
        textView.setLineSpacing(dpToPx(context, 10), 1);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    public static void showText(String desc, View parentLayout) {
        if (parentLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(desc) && desc.contains(StringDecryptor.decode(new byte[]{}, 216))) {
            desc = desc.replace(StringDecryptor.decode(new byte[]{}, 214), StringDecryptor.decode(new byte[]{}, 151));
        }
        // A null, empty or separator-free description still adds exactly one row.
        if (TextUtils.isEmpty(desc) || !desc.contains(StringDecryptor.decryptString(new byte[]{}, 236))) {
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 142), StringDecryptor.decryptString(new byte[]{}, 222));
            addTextRow(desc, parentLayout);
        } else {
            String[] texts = desc.split(StringDecryptor.decryptString(new byte[]{}, 109));
            // The split yields zero pieces only when the string consists entirely of separators;
            // in that case the whole string becomes a single row.
            if (texts != null && texts.length > 0) {
                for (String text : texts) {
                    addTextRow(text, parentLayout);
                }
            } else {
                LogUtils.debug(StringDecryptor.decode(new byte[]{}, 19), StringDecryptor.decryptString(new byte[]{}, 77));
                addTextRow(desc, parentLayout);
            }
        }
    }


    public static void addTextRow(String text, View parentLayout) {
        // Rows are added only to a LinearLayout; any other view is ignored.
        if (parentLayout instanceof LinearLayout) {
            LinearLayout lay = (LinearLayout) parentLayout;
            Context context = lay.getContext();
            TextView tv = createTextView(context);
            tv.setText(text);
            lay.addView(tv);
        }
    }


    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }
}
