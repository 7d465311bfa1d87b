/*
 * Generic listener receiving a name, a code and a data string.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String name, String code, String data);
}
