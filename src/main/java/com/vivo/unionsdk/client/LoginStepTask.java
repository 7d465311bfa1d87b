package com.vivo.unionsdk.client;

import com.vivo.unionsdk.core.SyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Once the cookies are restored, opens the login page on the UI thread. */
public class LoginStepTask implements SyncCallback {
    public final LoginWorkerTask owner;

    public LoginStepTask(LoginWorkerTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        ThreadUtils.runOnUiThread(new LoginTask(this));
    }
}
