package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/** Told whether a preload of an ad's media succeeded. */
public interface LoadListener {
    void onSuccess();

    void onFailed(AdError error);
}
