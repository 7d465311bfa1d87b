/*
 * Shows the confirm page as a cancelable AlertDialog and turns each way of leaving it into an
 * action code for the AdPageActionListener. Callers set the ad, the listeners and the action
 * listener, then call show(). show() builds a new dialog on every call, lets subclasses add a card
 * through addCard(), and only then attaches the stored show and dismiss listeners. Every action
 * goes through act(), which subclasses also use for their own codes.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.click.ClickType;
import com.vivo.mobilead.unified.base.view.page.AdPageController;
import com.vivo.mobilead.unified.base.view.page.callback.AdPageActionListener;
import com.vivo.mobilead.unified.base.view.page.model.AdPageAction;

/**
 * The confirm page over a reward video left before its reward: close it (action 501) or go on
 * watching (502). Going away any other way also goes on watching.
 */
public class CommonAdPage implements AdPageController<AdItem> {
    public static final int ACTION_CLOSE = 501;
    public static final int ACTION_RESUME = 502;

    protected final Context context;
    protected AdItem adItem;
    protected AdPageActionListener actionListener;
    /**
     * Kept here and copied onto the dialog in show(), so setting it after show() does not change a
     * dialog that is already open.
     */
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    protected AlertDialog dialog;

    public CommonAdPage(Context context) {
        this.context = context;
    }

    @Override
    public void setAd(AdItem ad) {
        this.adItem = ad;
    }

    @Override
    public void setActionListener(AdPageActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void show() {
        // setCancelable(true) lets Back or a tap outside the dialog cancel it, and the cancel
        // listener below reports that as ACTION_RESUME.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        act(ACTION_CLOSE);
                    }
                })
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        act(ACTION_RESUME);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        act(ACTION_RESUME);
                    }
                });
        // Runs before create() because the builder cannot change the dialog once it has been
        // created.
        addCard(builder);
        dialog = builder.create();
        // A null listener here just leaves the dialog with no show or dismiss callback. The
        // dismiss listener fires on every way the dialog closes, including after cancel.
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /** What a page with a card adds to the dialog. */
    protected void addCard(AlertDialog.Builder builder) {
    }

    /**
     * Sends the code with an empty AdPageAction(0, 0) and ClickType.CLICK. With no action listener
     * set, the action is dropped without any error.
     */
    protected void act(int action) {
        if (actionListener != null) {
            actionListener.onAction(action, new AdPageAction(0, 0), ClickType.CLICK);
        }
    }
}
