/*
 * Singleton that runs authentication for a calling Activity. authenticate() blocks re-entry for
 * one second, stores the callback, activity and app key, and loads the plugin path and package
 * from PluginCache into the shared params map. It then reports an event and starts a
 * RemotePluginClient when DynamicClient is available. In that case PluginAuthTask runs from
 * onStateChanged(); otherwise it runs at once. onVerifyOk() and onVerifyFailed() deliver the
 * outcome to the callback, report it and reset the per-call state. sendCommand() and
 * checkApkAbility2() go to the plugin's remote service when DynamicClient is available, and to
 * CommandClient otherwise.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginAuthTask;
import com.vivo.sdkplugin.info.PluginCache;
import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.connect.Connector;
import com.vivo.unionsdk.connect.RemotePluginClient;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class AuthManager implements Connector.ConnectListener {

    private AuthenticCallback callback;
    private Activity activity;
    private String appKey;
    private RemotePluginClient connector;
    /**
     * Must be set through setToken() before authenticate(), because it is copied into params and
     * passed to PluginAuthTask; until then it is null.
     */
    private String token;

    /**
     * These keep the values of the last cache hit; a lookup that finds nothing leaves them
     * unchanged.
     */
    private String pluginPath;
    private String pluginPkg;

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return AuthManagerHolder.INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isPluginAvailable() {
        DynamicClient dynamicClient = DynamicClient.getInstance();
        return dynamicClient.isAvailable();
    }

    public void authenticate(AuthenticCallback callback, Activity activity, String appKey) {
        // A call made while the flag is set returns at once; its callback and activity are not
        // stored.
        if (verifying) {
            return;
        }

        String packageName = activity.getPackageName();
        String authTip = StringDecryptor.decryptString(new byte[]{}, 123) + packageName;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 71), authTip);

        // The flag clears 1000 ms after the call whether or not verification has finished, so it
        // limits call rate only and does not cover the whole verification.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                verifying = false;
            }
        }, 1000);

        verifying = true;
        this.callback = callback;
        this.activity = activity;
        this.appKey = appKey;
        // Plugin info is loaded before putParams() so the map holds this call's path and package.
        loadPluginInfo(activity.getPackageName());
        putParams();
        PayReporter.reportEvent(this.activity, StringDecryptor.decode(new byte[]{}, 159));

        initPlugin(activity);
        // A null connector here means the plugin was unavailable, so the task runs now; otherwise
        // it waits for onStateChanged().
        if (connector == null) {
            PluginAuthTask.create(callback, activity, appKey, token, pluginPath, pluginPkg).execute();
        }
    }

    private void initPlugin(Context context) {
        if (isPluginAvailable()) {
            int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decode(new byte[]{}, 45));
            // The plugin client always uses mode 1 and a fixed key, not the caller's appKey.
            connector = new RemotePluginClient(context, StringDecryptor.decryptString(new byte[]{}, 219), 1, versionCode, this);
            connector.start();

            CommandClient.getInstance().init(context);
        } else {
            connector = null;
        }
    }

    @Override
    public void onStateChanged(int state) {
        // A nonzero state drops the connector, so getService() returns null afterwards and plugin
        // commands are not sent.
        if (state != 0) {
            connector = null;
        }
        // activity is null after reset(), so a connector callback that arrives after verification
        // ends does not start another task.
        if (activity == null) {
            return;
        }

        // The task runs for every state, including 0 and failures.
        PluginAuthTask.create(callback, activity, appKey, token, pluginPath, pluginPkg).execute();
    }

    public void sendCommand(String packageName, BaseCommand command) {
        if (isPluginAvailable()) {
            sendCommandToPlugin(packageName, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    private void sendCommandToPlugin(String backendPkg, BaseCommand command) {
        try {
            // Nothing is sent when no remote service is bound.
            if (getService() != null) {
                getService().doCommand(command.getCommandKey(), command.getJsonArg(), backendPkg, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 177), StringDecryptor.decode(new byte[]{}, 225), e);
        }
    }

    private boolean checkPluginAbility(String pkg) {
        if (getService() != null) {
            try {
                // Returns false when no service is bound or the remote call throws.
                return getService().checkApkAbility(pkg, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private ExecuteServiceAIDL getService() {
        if (connector != null && connector.getRemoteServiceInstance() != null) {
            return connector.getRemoteServiceInstance();
        }
        return null;
    }

    public boolean checkApkAbility2(String path) {
        if (isPluginAvailable()) {
            // The path argument is passed on as the package to check.
            return checkPluginAbility(path);
        } else {
            return CommandClient.getInstance().checkApkAbility(path);
        }
    }

    /**
     * One map shared across calls; each authenticate() overwrites its three entries, and
     * getParams() returns this live map, not a copy.
     */
    private HashMap<String, String> params = new HashMap<>();

    private void putParams() {
        params.put(StringDecryptor.decode(new byte[]{}, 222), token);
        params.put(StringDecryptor.decode(new byte[]{}, 69), pluginPath);
        params.put(StringDecryptor.decode(new byte[]{}, 143), pluginPkg);
    }

    private void loadPluginInfo(String callerPkg) {
        RequestParams param = PluginCache.getInstance().getInfoByName(callerPkg);
        if (param != null) {
            pluginPath = param.resolveValue();
            pluginPkg = param.getResolvedMd5();
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton, that is,
     * the first caller of getInstance(). That thread therefore needs a Looper.
     */
    private Handler handler = new Handler();
    private boolean verifying = false;

    public void onVerifyOk() {
        LOG.d(StringDecryptor.decode(new byte[]{}, 17), StringDecryptor.decryptString(new byte[]{}, 81));
        if (callback != null) {
            callback.verifyOk();
        }

        PayReporter.reportEvent(activity, StringDecryptor.decode(new byte[]{}, 173), StringDecryptor.decode(new byte[]{}, 86));
        // reset() comes after the report, because the report still uses activity.
        reset();
    }

    public void onVerifyFailed(int error) {
        String failedTip = StringDecryptor.decode(new byte[]{}, 110) + error;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 80), failedTip);

        if (callback != null) {
            callback.verifyFailed(error);
        }

        PayReporter.reportEvent(activity, StringDecryptor.decode(new byte[]{}, 240), String.valueOf(error));
        reset();
    }

    /**
     * Clears only per-call references and UnionSdkManager's secretary and listener; token, params,
     * plugin info and the verifying flag are kept.
     */
    private void reset() {
        this.activity = null;
        this.connector = null;
        this.callback = null;

        UnionSdkManager.getInstance().releaseSecretary();
        UnionSdkManager.getInstance().releaseListener();
    }

    public static class AuthManagerHolder {
        /**
         * Created the first time the holder class is used, which happens through getInstance().
         */
        public static AuthManager INSTANCE = new AuthManager();
    }
}
