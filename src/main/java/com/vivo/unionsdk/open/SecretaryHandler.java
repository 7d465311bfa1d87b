/*
 * Listener for secretary availability with a message count, and for later count changes.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int count);

    void onMessageCountChanged(int count);
}
