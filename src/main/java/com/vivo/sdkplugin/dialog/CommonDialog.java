/*
 * Shows a dialog whose body is a DialogContentLayout holding a title, a content text and two
 * buttons, and leaves it to subclasses to fill them in. The constructor runs initContent, then
 * bindViews, then setTransparentBackground. A subclass that overrides initContent must therefore
 * assign contentLayout, or no views get bound. Title and content are parsed as HTML. The public
 * clicked flag is shared with subclasses, which set it to ignore repeated taps and clear it
 * through resetClicked.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.core.codec.StringDecryptor;

public class CommonDialog extends Dialog {

    public DialogContentLayout contentLayout;
    /**
     * Subclasses set this on a first tap and skip later taps until resetClicked clears it.
     */
    public boolean clicked = false;
    public Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView rightButton;
    private TextView leftButton;

    public CommonDialog(Context context) {
        super(context);
        // Assigned before initContent runs, because both the base and the ErrorDialog override
        // pass this context to DialogContentLayout.
        this.context = context;
        setCanceledOnTouchOutside(false);
        // Overrides of initContent run here, before any subclass constructor body, so they can
        // rely only on fields of this class.
        initContent();
        bindViews();
        setTransparentBackground();
    }

    private void bindViews() {
        // With no layout, all four view fields stay null: setTitle and setContentText then do
        // nothing, while the button setters throw NullPointerException.
        if (contentLayout != null) {
            titleView = contentLayout.getTitleTextView();
            contentView = contentLayout.getContentView();
            leftButton = contentLayout.getLeftButton();
            rightButton = contentLayout.getRightButton();
        }
    }

    private void setTransparentBackground() {
        try {
            // Any failure in this lookup, such as no matching view, is swallowed so the dialog
            // still shows with its default background.
            int alert_background = getContext().getResources().getIdentifier(StringDecryptor.decode(new byte[]{}, 30), null, null);
            View topLayout = findViewById(alert_background);
            topLayout.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            // ignore
        }
    }

    public void setContentText(String content) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    /**
     * Returns the button so callers can chain setOnClickListener.
     */
    public TextView setLeftButtonText(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    public void initContent() {
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogContentLayout contentLayout = new DialogContentLayout(context);
        setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
        this.contentLayout = contentLayout;
    }

    public void resetClicked() {
        clicked = false;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getHostContext() {
        return context;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);
        return rightButton;
    }

}
