/*
 * Callback with a single notification that some work has finished.
 */
package com.vivo.unionsdk.core;

public interface SyncCallback {
    void onFinished();
}
