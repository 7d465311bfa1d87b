package com.vivo.unionsdk.network;

import java.io.InputStream;

/** A callback that takes the answer as a stream (downloads). */
public abstract class DataLoadCallback2 implements DataLoadCallback {
    public abstract void onDataLoaded(InputStream inputStream);

    @Override
    public void onDataLoadSucceeded(LoadResult result) {
    }
}
