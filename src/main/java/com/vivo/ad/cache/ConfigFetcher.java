/*
 * Creates a new request id, stores it through CacheStore, and queries a content provider for
 * configuration on a background thread. The provider is asked by request id through
 * ContentResolver.call. Its JSON reply may carry two periods, which go to CacheStore.timeouts and
 * so change the age limits ValueCache uses on later calls. Failures are only logged, and the id
 * already stored stays in place.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {

    /**
     * Created on first use in startRequest and shared by every later request.
     */
    private static ExecutorService executor;

    public static void fetch(Context context, String requestId, CacheStore saveCache) {
        queryProvider(context, requestId, saveCache);
    }

    private static void queryProvider(Context context, String requestId, CacheStore saveCache) {
        // Becomes true only for a non-empty reply and is used solely to decide the final log line.
        boolean handled = false;
        try {
            Uri uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 36) );
            Bundle bundle = new Bundle();
            bundle.putString(StringDecryptor.decryptString(new byte[]{}, 105) , requestId);
            // The request id travels in the extras Bundle. A null result means the provider gave
            // nothing back, and nothing is saved.
            Bundle call = context.getContentResolver().call(uri, StringDecryptor.decryptString(new byte[]{}, 241) , null, bundle);
            if (call != null) {
                String response = call.getString(StringDecryptor.decryptString(new byte[]{}, 96));
                DebugLog.info(StringDecryptor.decryptString(new byte[]{}, 244) , StringDecryptor.decryptString(new byte[]{}, 82) + response);
                if (!TextUtils.isEmpty(response)) {
                    // a non-empty response counts as handled, even if it cannot be parsed
                    handled = true;
                    try {
                        JSONObject json = new JSONObject(response);
                        int code = json.optInt(StringDecryptor.decryptString(new byte[]{}, 233) );
						String message = json.optString(StringDecryptor.decryptString(new byte[]{}, 215) );
                        // A missing period reads as -1, which timeouts skips, so the stored limit
                        // stays as it was.
                        long validPeriod = json.optLong(StringDecryptor.decryptString(new byte[]{}, 177) , -1);
						long notValidPeriod = json.optLong(StringDecryptor.decryptString(new byte[]{}, 203) , -1);
                        saveCache.timeouts(validPeriod, notValidPeriod);
                        DebugLog.info(StringDecryptor.decryptString(new byte[]{}, 214) , StringDecryptor.decryptString(new byte[]{}, 227) + code + StringDecryptor.decryptString(new byte[]{}, 185) + message + StringDecryptor.decryptString(new byte[]{}, 174) + validPeriod + StringDecryptor.decryptString(new byte[]{}, 176) + notValidPeriod);
                    } catch (JSONException e) {
                        DebugLog.error(StringDecryptor.decryptString(new byte[]{}, 203) , StringDecryptor.decryptString(new byte[]{}, 90) , e);
                    }
                }
            }
        } catch (Exception e2) {
            DebugLog.error(StringDecryptor.decryptString(new byte[]{}, 76) , StringDecryptor.decryptString(new byte[]{}, 124) , e2);
        }
        if (!handled) {
            DebugLog.info(StringDecryptor.decryptString(new byte[]{}, 169) , StringDecryptor.decryptString(new byte[]{}, 42) );
        }
    }



    public static String startRequest(final Context context, final CacheStore saveCache, long currentTimeMillis) {
        // The id is the decimal string of the absolute value of a random int.
        final String requestId = Integer.toString(Math.abs(new Random().nextInt()));
        // The id is saved with the caller's time before the fetch is queued. A later ValueCache
        // call therefore sees the new id even while the fetch is still running.
        saveCache.id(requestId, currentTimeMillis);
        if (executor == null) {
            // Zero core threads, at most one thread, a 3-second keep-alive and an unbounded queue.
            // Fetches run one at a time in submit order, and the thread ends after 3 idle seconds.
            executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                fetch(context, requestId, saveCache);
            }
        });
        // Returns at once without waiting for the fetch to finish.
        return requestId;
    }
}
