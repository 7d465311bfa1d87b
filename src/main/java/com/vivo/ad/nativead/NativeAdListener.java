package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/** Hears a native ad load and the shows and clicks of its ads. */
public interface NativeAdListener {
    void onNoAD(AdError adError);

    void onADLoaded(List<NativeResponse> list);

    void onAdShow(NativeResponse nativeResponse);

    void onClick(NativeResponse nativeResponse);
}
