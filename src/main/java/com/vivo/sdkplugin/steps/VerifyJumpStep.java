/*
 * Sends a login verification request built from the task's app key, token, client id and session
 * id, then routes the asynchronous result. Code 0 advances the chain, -500 sends the user to a
 * client activity, and any other code goes to the task's verify-failure callback. The host package
 * name travels with the request as the callee.
 */
package com.vivo.sdkplugin.steps;

import android.app.Activity;

import com.vivo.sdkplugin.PluginAuthTask;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.request.LoginRequest;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

public class VerifyJumpStep implements Step {
    @Override
    public void process(final Context2 context) {
        LOG.d(StringDecryptor.decode(new byte[]{},156), StringDecryptor.decode(new byte[]{},198));

        // The task is captured by the anonymous callback below, so it is declared final.
        final PluginAuthTask task = (PluginAuthTask) context;
        // Requires a non-null activity, otherwise this throws NullPointerException before any
        // request is sent.
        String callee = task.getActivity().getPackageName();
        LoginRequest request = new LoginRequest();
        HashMap<String, String> params = new HashMap<String, String>();
        String appkey = task.getAppKey();
        params.put(StringDecryptor.decode(new byte[]{},70),appkey);
        String token = task.getToken();
        params.put(StringDecryptor.decryptString(new byte[]{},208), token);
        String clientId  = task.getClientId();
        params.put(StringDecryptor.decode(new byte[]{},234), clientId);
        String sessionId = task.getSessionId();
        params.put(StringDecryptor.decryptString(new byte[]{},148), sessionId);

        request.setParams(params);
        UnionSdkManager.getInstance().dispatchCommandWithListener(request, new ResultCallback() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    task.proceed();
                } else if (code == -500) {
                    // Hand over to the client activity
                    final Activity activity = task.getActivity();
                    // This local map shadows the request's params map; the jump builds the same
                    // kind of URL as LoginGateStep, again with "1002" as the package value.
                    HashMap<String, String> params = new HashMap<String, String>();
                    String pkgName = String.valueOf(1002);
                    params.put(StringDecryptor.decryptString(new byte[]{},68), pkgName);
                    params.put(StringDecryptor.decode(new byte[]{},102), StringDecryptor.decode(new byte[]{},130));
                    String url = UrlHelpers.appendParams(StringDecryptor.decryptString(new byte[]{},188), params);
                    JumpUtils.jumpToClientActivity(activity, url,  activity.getPackageName(), params);
                } else {
                    // The failing code is passed through unchanged, so the callback receives the
                    // same value the request returned.
                    task.getCallback().verifyFailed(code);
                }
            }
        }, callee);
    }
}
