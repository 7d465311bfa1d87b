package com.vivo.ad.appcard.view;

import android.view.View;

/** An app card shown at the end of an ad; float layers are added into its view. */
public interface AppCard {
    View getView();

    void show();
}
