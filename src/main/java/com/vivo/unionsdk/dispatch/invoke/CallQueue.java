/*
 * Buffers reflective calls to an SDK client and replays them one at a time on the UI thread once a
 * client exists. init stores the shared client, posts the client's initSdk call to the UI thread,
 * and then starts draining. enqueue adds a call and also starts draining. Each drain step posts a
 * task that polls one MethodInvoker, invokes it on the stored client and checks the queue again.
 * Calls therefore run in the order they were offered, each in its own UI-thread task.
 */
package com.vivo.unionsdk.dispatch.invoke;

import android.content.Context;

import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.core.codec.StringDecryptor;

public class CallQueue {

    private ISdkClient sdkClient;
    /**
     * The queue holds at most 100 calls; when it is full, offer in enqueue returns false and its
     * result is ignored, so the call is not kept.
     */
    private ArrayBlockingQueue<MethodInvoker> queue = new ArrayBlockingQueue<>(100);

    public void init(final ISdkClient client, final Context context, final String appId, final Map<String, String> config, final SdkInitCallback callback, final InitCallback initCallback) {
        // The client is set before draining so dispatchPending sees it as non-null and calls
        // queued before init can start.
        sdkClient = client;
        initOnUiThread(context, appId, config, callback, initCallback);
        dispatchPending();
    }

    private void initOnUiThread(final Context context, final String appId, final Map<String, String> config, final SdkInitCallback callback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    byte[] tagBytes = new byte[]{104, 80, 83, 100, 50, 98, 68, 68, 115, 57, 75, 109, 120, 97, 51, 73, 117, 103, 61, 61, 10};
                    LOG.d(StringDecryptor.decode(tagBytes, 197), StringDecryptor.decode(new byte[]{}, 151));
                    sdkClient.initSdk(context, appId, config, callback, initCallback);
                } catch (Throwable throwable) {
                    LOG.e(StringDecryptor.decode(new byte[]{}, 4), StringDecryptor.decode(new byte[]{}, 4));
                    // Any Throwable from initSdk goes to the proxy client's onCrash instead of
                    // escaping the UI task.
                    SdkInitializer.getInstance().getProxyClient().onCrash(throwable);
                }
            }
        });
    }

    public void enqueue(MethodInvoker methodInvoker) {
        queue.offer(methodInvoker);
        dispatchPending();
    }

    private void dispatchPending() {
        LOG.d(StringDecryptor.decode(new byte[]{}, 155), StringDecryptor.decode(new byte[]{}, 40));
        // With no client yet, calls stay queued until init supplies one.
        if (!queue.isEmpty() && sdkClient != null) {
            LOG.d(StringDecryptor.decode(new byte[]{}, 160), StringDecryptor.decode(new byte[]{}, 104));
            // Runs one queued call on the UI thread, then schedules the next one.
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // Every enqueue can post its own drain task, so another task may already have
                    // emptied the queue; this check keeps poll from returning null here.
                    if (!queue.isEmpty()) {
                        queue.poll().invoke(sdkClient);
                    }
                    // The chain ends once the queue is empty or no client is set.
                    dispatchPending();
                }
            });
        }
    }

}
