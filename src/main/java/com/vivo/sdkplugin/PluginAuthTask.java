/*
 * Runs the app authentication as a chain of three steps in fixed order: parameter check, login
 * gate, then token verification. Each step's process receives this task as its Context2 and calls
 * proceed to pass control on, and the shared index next decides which step runs. After the last
 * step, proceed reports success to AuthManager. A step that never calls proceed ends the chain at
 * that point, and AuthManager is not told.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.steps.Context2;
import com.vivo.sdkplugin.steps.LoginGateStep;
import com.vivo.sdkplugin.steps.ParamCheckStep;
import com.vivo.sdkplugin.steps.Step;
import com.vivo.sdkplugin.steps.VerifyJumpStep;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;

/** Authenticates the calling app in steps: check the params, check the login ability, verify the token. */
public class PluginAuthTask implements Context2 {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appKey;
    private final String token;
    private final String clientId;
    private final String sessionId;
    private final Step[] steps = {new ParamCheckStep(), new LoginGateStep(), new VerifyJumpStep()};
    /**
     * Index of the step to run next; execute resets it to 0 so the chain starts over each time.
     */
    private int next;

    private PluginAuthTask(AuthenticCallback callback, Activity activity, String appKey, String token, String clientId, String sessionId) {
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        this.token = token;
        this.clientId = clientId;
        this.sessionId = sessionId;
    }

    public static PluginAuthTask create(AuthenticCallback callback, Activity activity, String appKey, String token, String path, String pkg) {
        return new PluginAuthTask(callback, activity, appKey, token, path, pkg);
    }

    public void execute() {
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        if (next < steps.length) {
            // The index moves forward before the step runs, so a proceed called from inside
            // process reaches the following step rather than running this one again.
            steps[next++].process(this);
        } else {
            AuthManager.getInstance().onVerifyOk();
        }
    }

    public AuthenticCallback getCallback() { return callback; }

    public Activity getActivity() { return activity; }

    public String getAppKey() { return appKey; }

    public String getToken() { return token; }

    public String getClientId() { return clientId; }

    public String getSessionId() { return sessionId; }
}
