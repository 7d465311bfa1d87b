package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import app.ui.widget.TextViewUtils;

/** A dialog of one layout at a given size in dp; a negative size is a layout constant (-1 match, -2 wrap). */
public class SizedDialog extends Dialog {

    public SizedDialog(Context context, float widthDp, float heightDp, int layoutRes, int themeRes) {
        super(context, themeRes);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(size(context, widthDp), size(context, heightDp));
        }
    }

    private static int size(Context context, float dp) {
        return dp < 0 ? (int) dp : TextViewUtils.dpToPx(context, dp);
    }
}
