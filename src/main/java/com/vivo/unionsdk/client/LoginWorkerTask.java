package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.core.AccountCookieManager;
import com.vivo.unionsdk.utils.SafetyTask;

/** Offline login, on a worker thread: first restores the stored account cookies into the WebView. */
public class LoginWorkerTask extends SafetyTask {
    public final OfflineSdkImpl client;
    public final Activity activity;

    public LoginWorkerTask(OfflineSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        AccountCookieManager.getInstance(activity).syncCookies(new LoginStepTask(this));
    }
}
