package com.vivo.mobilead.listener;

import android.content.DialogInterface;

/** Passes a dialog's dismiss on to the listener the dialog was given (none: nothing happens). */
public class DismissListenerWrapper<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {
    private final T listener;

    public DismissListenerWrapper(T listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        T l = listener;
        if (l != null) {
            l.onDismiss(dialog);
        }
    }
}
