/*
 * Gates the auth chain on a capability check. When the check passes, the chain moves on to its
 * next step. Otherwise the user is sent to a client activity through a URL built from a parameter
 * map, and this step does not advance the chain.
 */
package com.vivo.sdkplugin.steps;

import android.app.Activity;

import com.vivo.sdkplugin.PluginAuthTask;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

public class LoginGateStep implements Step {
    private void jumpToClient(Context2 context) {
        // The context must be a PluginAuthTask, otherwise this cast throws ClassCastException.
        PluginAuthTask task = (PluginAuthTask) context;
        Activity activity = task.getActivity();
        HashMap<String, String> params = new HashMap<String, String>();
        // String.valueOf turns the int into its decimal text, so the stored value is "1002".
        String pkgName = String.valueOf(1002);
        params.put(StringDecryptor.decryptString(new byte[]{},217), pkgName);
        params.put(StringDecryptor.decryptString(new byte[]{},170), StringDecryptor.decryptString(new byte[]{},141));
        String url = UrlHelpers.appendParams(StringDecryptor.decryptString(new byte[]{},11), params);
        // The same map is both encoded into the URL and passed on separately to the jump.
        JumpUtils.jumpToClientActivity(activity, url,  activity.getPackageName(), params);
    }

    @Override
    public void process(Context2 context) {
        LOG.d(StringDecryptor.decode(new byte[]{}, 68), StringDecryptor.decryptString(new byte[]{}, 214));
        boolean hasClientLoginFun = AuthManager.getInstance().checkApkAbility2(StringDecryptor.decryptString(new byte[]{}, 155));
        if (hasClientLoginFun) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 159),
                    StringDecryptor.decryptString(new byte[]{}, 4));
            context.proceed();
        } else {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 165),
                    StringDecryptor.decode(new byte[]{}, 227));

            jumpToClient(context);
        }
    }
}
