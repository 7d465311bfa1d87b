/*
 * Listener receiving a sign pay result code with its agreement number.
 */
package com.vivo.unionsdk.open;

public interface SignPayResultCallback {
    void onSignPayResult(int code, String cpAgreementNo);
}
