/*
 * Opens a page that, once created, shows a blocking error dialog with a message taken from the
 * page parameters. When that parameter is missing or empty, a fixed fallback text is shown
 * instead. The dialog's single action, the right button, kills the current process. The dialog
 * ignores the back key, and the page's onBackPressed only logs and returns true without calling
 * the base class.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseUiPage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.core.codec.StringDecryptor;

public class ErrorPanel extends BaseUiPage {

    public ErrorPanel(Activity context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecryptor.decode(new byte[]{}, 253), StringDecryptor.decode(new byte[]{}, 170));
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // May be null; setupDialog treats null and empty the same way through TextUtils.isEmpty.
        String msg = params.get(StringDecryptor.decryptString(new byte[]{}, 152));
        ErrorDialog dialog = new ErrorDialog(activity, msg);
        dialog.show();
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecryptor.decode(new byte[]{}, 81), StringDecryptor.decode(new byte[]{}, 26));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the ERROR style through its initContent override. Because that override runs inside
     * CommonDialog's constructor, the texts are filled in afterwards by setupDialog.
     */
    public static class ErrorDialog extends CommonDialog {

        public String message;

        public ErrorDialog(Context context, String content) {
            super(context);
            message = content;
            // Runs after message is assigned, since the empty check and the content text both read
            // it.
            setupDialog();
        }

        public void setupDialog() {
            setTitle(StringDecryptor.decryptString(new byte[]{}, 57));
            if (TextUtils.isEmpty(message)) {
                message = StringDecryptor.decryptString(new byte[]{}, 143);
            }
            setContentText(message);
            View contentView = getContentView();
            // Converts 16dp to pixels with the display density, so at density 2.0 this becomes
            // 32px of left padding. It also sets top, right and bottom padding to 0.
            if (contentView instanceof TextView) {
                contentView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()), 0, 0, 0);
            }
            setRightButtonText(StringDecryptor.decode(new byte[]{}, 175)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The process ends at once; the dialog and page are not closed first.
                    Helpers.killCurrentProcess();
                }
            });
        }


        /**
         * 后退按钮不可用
         */
        @Override
        public void onBackPressed() {

        }

        @Override
        public void initContent() {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Same steps as the base initContent except for the ERROR style, including assigning
            // contentLayout so bindViews can find the views.
            DialogContentLayout contentLayout = new DialogContentLayout(context, DialogContentLayout.Style.ERROR);
            setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
            this.contentLayout = contentLayout;
        }

    }
}
