package com.vivo.unionsdk.init;

import com.vivo.unionsdk.utils.SafetyTask;

/** On the UI thread: initialises the chosen client and lets the queued API calls through to it. */
public class InitRunnable extends SafetyTask {
    private final ClientLoadCallback loadCallback;
    private final InitFinishedCallback finishedCallback;

    public InitRunnable(ClientLoadCallback loadCallback, InitFinishedCallback finishedCallback) {
        this.loadCallback = loadCallback;
        this.finishedCallback = finishedCallback;
    }

    @Override
    public void doTask() {
        SdkInitializer.initClient(loadCallback.initializer, loadCallback.context, loadCallback.appId,
                finishedCallback, loadCallback.info.getInitCallback());
    }
}
