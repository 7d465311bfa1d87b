/*
 * Receives the outcome of a request as a single int code.
 */
package com.vivo.sdkplugin.callback;

public interface ResultCallback {
    void onResult(int code);
}
