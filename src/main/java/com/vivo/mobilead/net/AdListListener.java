package com.vivo.mobilead.net;

import com.vivo.ad.model.AdItem;

import java.util.List;

/** Gets the ads of an ad list request, or the SDK's error code and message. */
public interface AdListListener {
    void onSuccess(List<AdItem> ads);

    void onError(int code, String message);
}
