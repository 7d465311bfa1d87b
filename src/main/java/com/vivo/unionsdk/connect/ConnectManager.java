/*
 * Picks and runs one connection to a companion app, choosing between a RemotePluginClient and a
 * LegacyConnector from the installed version of a target package and the mode. start() marks the
 * attempt in progress and calls connect(true). connect() drops any earlier connector, picks the
 * new one, preloads plugins and starts it. The connector reports back through onStateChanged(); a
 * nonzero result discards the connector and enables ConfigManager. setState() then passes the
 * state to UnionSdkManager, may show a toast and reports the state.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.check.SdkInitializer;
import com.vivo.unionsdk.core.ConfigManager;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

/**
 * 连接管理类
 */
public class ConnectManager implements Connector.ConnectListener {

    /**
     * The application context is kept rather than the caller's, so this manager does not hold an
     * Activity.
     */
    private Context context;
    private String appKey;
    private int mode = 0;

    private boolean connected = false;
    /**
     * Starts at 1; start() sets 2, connect(false) sets 5, and any other value comes from the
     * connector's onStateChanged callback.
     */
    private int state = 1;
    private Connector connector;

    public ConnectManager(Context context, String appKey, int mode) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.mode = mode;
    }

    public int getState() {
        return state;
    }

    public Connector getConnector() {
        return connector;
    }

    public void start() {
        // While state is 2 nothing has reported a result yet, so a repeated start() is ignored
        // with a warning instead of opening a second connection.
        if (state == 2) {
            LOG.w(StringDecryptor.decode(new byte[]{}, 237), StringDecryptor.decode(new byte[]{}, 247));
            return;
        }
        state = 2;
        // The flag is fixed to true, so start() never takes the failure path in connect().
        boolean isMainProcess = true;
        connect(isMainProcess);
    }

    // 设置连接状态
    private void setState(int newState) {
        state = newState;
        // UnionSdkManager is told of the new state before the toast and the report run.
        UnionSdkManager.getInstance().onConnectResult(state);
        // 非 vivo 机型在状态 3 或 4 时提示用户
        if ((newState == 3 || newState == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(context, ResourceText.getString(StringDecryptor.decode(new byte[]{}, 75)), Toast.LENGTH_SHORT).show();
        }

        // 上报连接状态
        HashMap<String, String> params = new HashMap<String, String>();
        String connectKey = StringDecryptor.decode(new byte[]{}, 126);
        String connectValue = StringDecryptor.decryptString(new byte[]{}, 99);
        params.put(connectKey, connectValue);

        String stateKey = StringDecryptor.decryptString(new byte[]{}, 39);
        String stateValue = String.valueOf(state);
        params.put(stateKey, stateValue);
        PayReporter.reportWithAppInfo(params, context, mode, context.getPackageName(), null);
    }

    /**
     * 建立连接，参数为 false 时直接置为失败状态
     */
    public void connect(boolean mainProcess) {
        String value = StringDecryptor.decryptString(new byte[]{}, 215) + mainProcess;
        LOG.i(StringDecryptor.decode(new byte[]{}, 225), value);
        if (!mainProcess) {
            setState(5);
            return;
        }

        // The previous connector is disconnected first, so only the newest one stays active and
        // calls back.
        if (connector != null) {
            connector.disconnect();
        }

        // 获取目标应用的版本号
        int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decode(new byte[]{}, 201));
        // A negative version code always leads to the legacy connector. Otherwise the threshold
        // depends on mode: mode 0 with version 8 gives legacy and version 9 gives remote; mode 2
        // with 599 gives legacy; any other mode with a non-negative version gives remote.
        if (versionCode < 0) {
            connected = false;
        } else {
            if (mode == 0 && versionCode < 9) {
                connected = false;
            } else if (mode == 2 && versionCode < 600) {
                connected = false;
            } else {
                connected = true;
            }
        }
        String packageName = context.getPackageName();
        // For one specific host package, a version below 600 forces the legacy connector whatever
        // the mode.
        if (packageName.equals(StringDecryptor.decode(new byte[]{}, 92)) && versionCode < 600) {
            connected = false;
        }
        // Both branches preload plugins; only the connector class differs.
        if (connected) {
            connector = new RemotePluginClient(context, appKey, mode, versionCode, this);
            SdkInitializer.preloadPlugins(context);
        } else {
            connector = new LegacyConnector(context, appKey, mode, this);
            SdkInitializer.preloadPlugins(context);
        }
        connector.start();
    }

    @Override
    public void onStateChanged(int resultState) {
        // Any nonzero result ends the attempt: the connector is discarded and ConfigManager is
        // enabled. A result of 0 keeps the connector.
        if (resultState != 0) {
            connector = null;
            ConfigManager.getInstance().enable();
        }
        setState(resultState);
    }
}
