/*
 * Receives a change of state as an int.
 */
package com.vivo.unionsdk.account.state;

public interface ActivityListener {
    void onStateChanged(int state);
}
