package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdObject;

/** Gets the ad config of a config request, or the SDK's error code and message. */
public interface ResponseCallback {
    void onSuccess(AdObject adObject);

    void onFailed(int code, String message);
}
