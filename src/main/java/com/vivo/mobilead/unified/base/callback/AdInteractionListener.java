package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** Receives a click on an ad view with where and how it was clicked. */
public interface AdInteractionListener {
    void onClick(View view, AdClickInfo clickInfo);
}
