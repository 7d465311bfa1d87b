package com.vivo.mobilead.unified.base.view.page;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.page.callback.AdPageActionListener;

/** A page shown over an ad screen (the confirm page before the reward), bound to an ad of type T. */
public interface AdPageController<T> {
    void setAd(T ad);

    void setActionListener(AdPageActionListener listener);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void show();
}
