/*
 * Validates the auth task before the rest of the chain runs. Each required field is checked in a
 * fixed order, and the chain proceeds only if all of them pass. Otherwise the failure is logged
 * and reported with code 100.
 */
package com.vivo.sdkplugin.steps;

import android.text.TextUtils;

import com.vivo.sdkplugin.PluginAuthTask;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.utils.LOG;

import app.core.codec.StringDecryptor;

public class ParamCheckStep implements Step {
    @Override
    public void process(Context2 context) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 14), StringDecryptor.decode(new byte[]{}, 174));
        PluginAuthTask task = (PluginAuthTask) context;
        String errorMsg = "";
        // The checks form an else-if chain, so only the first missing field sets errorMsg; for
        // example, an empty app key hides a null activity.
        if (TextUtils.isEmpty(task.getAppKey())) {
            errorMsg = StringDecryptor.decryptString(new byte[]{}, 191);
        } else if (task.getActivity() == null) {
            errorMsg = StringDecryptor.decryptString(new byte[]{}, 85);
        } else if (task.getCallback() == null) {
            errorMsg = StringDecryptor.decode(new byte[]{}, 236);
        } else if (TextUtils.isEmpty(task.getToken())) {
            errorMsg = StringDecryptor.decode(new byte[]{}, 5);
        } else if (TextUtils.isEmpty(task.getClientId())) {
            errorMsg = StringDecryptor.decode(new byte[]{}, 236);
        } else if (TextUtils.isEmpty(task.getSessionId())) {
            errorMsg = StringDecryptor.decode(new byte[]{}, 237);
        }
        if (TextUtils.isEmpty(errorMsg)) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 229), StringDecryptor.decryptString(new byte[]{}, 184));
            context.proceed();
        } else {
            StringBuilder sb = new StringBuilder();
            String s1 = StringDecryptor.decode(new byte[]{}, 138);
            sb.append(s1).append(errorMsg);
            LOG.i(StringDecryptor.decode(new byte[]{}, 195), sb.toString());
            // On failure the chain is not advanced, and code 100 is reported whichever field was
            // missing.
            AuthManager.getInstance().onVerifyFailed(100);
        }
    }
}
