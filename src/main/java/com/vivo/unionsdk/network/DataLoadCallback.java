/*
 * Listener for a request's outcome: one call on success with the parsed result, one on failure.
 */
package com.vivo.unionsdk.network;

public interface DataLoadCallback {
    void onDataLoadSucceeded(LoadResult result);

    void onDataLoadFailed(LoadError error);
}
