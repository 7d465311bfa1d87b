/*
 * Receives the pay info of an order once its result arrives.
 */
package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

public interface PayResultListener {
    void onOrderResult(VivoPayInfo payInfo);
}
