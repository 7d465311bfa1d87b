/*
 * Loads the native ads of one position through AdRequester and wraps each returned AdItem in a
 * NativeResponse bound to the position id and the app's listener, which then lays the ads out
 * itself; a failed load reaches the listener as an AdError carrying the same code and message.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdRequester;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

/** A native ad load: the position's ads come back as NativeResponses the app lays out itself. */
public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // Asks for one ad with a timeout of 0, so AdRequester sets no timer and the load ends only
        // on the request's own answer.
        AdRequester.request(params.getPositionId(), AdRequester.TYPE_NATIVE, 1, 0, new AdRequester.Callback() {
            @Override
            public void onLoaded(List<AdItem> ads) {
                List<NativeResponse> responses = new ArrayList<>();
                for (AdItem item : ads) {
                    responses.add(new NativeResponse(item, params.getPositionId(), listener));
                }
                listener.onADLoaded(responses);
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
            }
        });
    }
}
