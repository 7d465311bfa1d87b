/*
 * Completes the timing chain started in ClientLoadCallback. It forwards the finish event to the
 * app's registered callback, if one is set, then stores the time elapsed since callbackStart in
 * the shared stability record and logs the whole record.
 */
package com.vivo.unionsdk.init;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.LOG;

import app.core.codec.StringDecryptor;

public class InitFinishedCallback implements SdkInitCallback {
    public final ClientLoadCallback clientCallback;
    public final long startTime;

    public InitFinishedCallback(ClientLoadCallback clientCallback, long startTime) {
        this.clientCallback = clientCallback;
        this.startTime = startTime;
    }

    @Override
    public void onInitFinished() {
        if (SdkInitializer.getInitCallback(this.clientCallback.initializer) != null)
        SdkInitializer.getInitCallback(this.clientCallback.initializer).onInitFinished();
        // Measured after the app callback returns, so that callback's run time is included.
        this.clientCallback.record.callbackTime = System.currentTimeMillis() - this.startTime;
        String message = StringDecryptor.decode(new byte[]{}, 245) + String.valueOf(this.clientCallback.record);
        LOG.d(StringDecryptor.decode(new byte[]{}, 65), message);
    }
}
