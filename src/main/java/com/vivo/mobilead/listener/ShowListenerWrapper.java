package com.vivo.mobilead.listener;

import android.content.DialogInterface;

/** Passes a dialog's show on to the listener the dialog was given (none: nothing happens). */
public class ShowListenerWrapper<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final T listener;

    public ShowListenerWrapper(T listener) {
        this.listener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T l = listener;
        if (l != null) {
            l.onShow(dialog);
        }
    }
}
