/*
 * Receives the outcome of ClientLoader and carries the state captured in SdkInitializer.init
 * through to the end of startup. When the client is ready it stores it in the initializer, records
 * how long loading took and reports the stability record. It then posts an InitRunnable to the UI
 * thread, paired with an InitFinishedCallback that times the rest of startup. All fields are final
 * and set once by the constructor.
 */
package com.vivo.unionsdk.init;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.core.codec.StringDecryptor;

public class ClientLoadCallback implements ClientLoader.ClientCallback {
    public final long startTime;
    public final Context context;
    public final String appId;
    public final VivoConfigInfo info;
    public final StabilityReporter.StabilityRecord record;
    public final ClientLoader loader;
    public final SdkInitializer initializer;

    public ClientLoadCallback(SdkInitializer initializer, ClientLoader loader,
                       StabilityReporter.StabilityRecord record, long startTime, Context context, String appId, VivoConfigInfo info) {
        this.initializer = initializer;
        this.loader = loader;
        this.record = record;
        this.startTime = startTime;
        this.context = context;
        this.appId = appId;
        this.info = info;
    }



    @Override
    public void onClientReady(ISdkClient client, int loadResult) {
        String message = StringDecryptor.decode(new byte[]{}, 165) + client.getClass().getClassLoader();
        LOG.d(StringDecryptor.decode(new byte[]{}, 146), message);
        // Two clients are kept: the one passed in becomes the main client used by initClient and
        // getClientClassLoader, while the loader's own client is the one initWithCallback uses.
        SdkInitializer.setMainClient(this.initializer, client);
        SdkInitializer.setLoadedClient(this.initializer, this.loader.getClient());
        this.record.clientLoadTime = System.currentTimeMillis() - this.startTime;
        // Taken before the stability report, so the report's own duration counts towards
        // callbackTime in InitFinishedCallback.
        long callbackStart = System.currentTimeMillis();
        StabilityReporter.report(this.context, loadResult, this.record);
        InitFinishedCallback finishedCallback = new InitFinishedCallback(this, callbackStart);
        InitRunnable initRunnable = new InitRunnable(this, finishedCallback);
        ThreadUtils.runOnUiThread(initRunnable);
    }
}
