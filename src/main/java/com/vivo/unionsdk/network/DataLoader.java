/*
 * Static entry points that queue a DataLoadTask on a worker thread; the callback is reached from
 * that task, not from the caller's thread.
 */
package com.vivo.unionsdk.network;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs requests on a worker thread: method 1 fetches (downloads), the others post the params. */
public class DataLoader {
    public static void load(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        // Uses method 0, and copies params into a new HashMap so that later changes to the
        // caller's map do not reach the queued task.
        load(url, 0, params == null ? null : new HashMap<>(params), callback, parser);
    }

    public static void load(String url, int method, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new DataLoadTask(params, method, url, callback, parser));
    }

    public static void loadData(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        load(url, 0, params, callback, parser);
    }
}
