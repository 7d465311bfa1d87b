/*
 * Connects the host app to a separate plugin service over Android binder IPC and routes the
 * service's callbacks into UnionSdkManager and CommandClient. start() may first launch a plugin
 * activity, then binds the service after 100 ms. When the service connects, onServiceConnected
 * registers callbacks; below plugin version 600 it registers four separate callbacks, otherwise it
 * registers one IClient. The fields launched, reconnecting, reconnectAttempts and pendingCommand
 * are shared between the binding path and the connection callbacks. After a disconnect, the next
 * successful connection replays a reconnect command, the cached login state and any pending
 * command. Binder callbacks are posted to the main looper through mainHandler before they reach
 * SDK state.
 */
package com.vivo.unionsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.info.PluginCache;
import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.core.codec.StringDecryptor;

public class RemotePluginClient extends Connector {

    /**
     * Chooses the registration protocol: below 600 the legacy registerCallBack path is used. It is
     * assigned only at the end of the constructor, before any binding can happen.
     */
    private int pluginVersion = 0;

    private ServiceConnection serviceConnection;
    private IClient clientCallback;
    private IAccountCallBack accountCallback;
    private IPayAndRechargeCallBack payCallback;
    private ISinglePayCallBack singlePayCallback;

    private ExecuteServiceAIDL remoteService;

    /**
     * Set after the plugin activity starts, and cleared once a bind succeeds or the retries run
     * out, so the next retry cycle launches the activity again.
     */
    private boolean launched = false;
    /**
     * Set by onServiceDisconnected and cleared at the end of every successful onServiceConnected.
     * It decides whether a connection reports state 0 to the listener or replays the restore
     * sequence.
     */
    private boolean reconnecting = false;

    /**
     * Single slot: a second sendCommand before the next reconnect overwrites an undelivered
     * command.
     */
    private BaseCommand pendingCommand = null;

    private Handler mainHandler;

    /**
     * Counts bind attempts within one retry cycle; start and retryBindService both stop at 3.
     */
    private int reconnectAttempts;

    public RemotePluginClient(Context hostContext, String appId, int sdkVersion, int pluginVer,
                              ConnectListener listener) {
        super(hostContext, appId, sdkVersion, listener);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                remoteService = ExecuteServiceAIDL.Stub.
                        asInterface(iBinder);
                try {
                    // Legacy plugins get the account, pay and single-pay callbacks plus the
                    // orientation read from current resources. Newer plugins get one IClient
                    // through which every command arrives as an id and a message.
                    if (pluginVersion < 600) {
                        remoteService.registerCallBack(context.getPackageName(), accountCallback, payCallback,
                                context.getResources().getConfiguration().orientation, singlePayCallback);
                    } else {
                        remoteService.registerClient(clientCallback,
                                context.getPackageName(),
                                sdkVersionCode,
                                orientation,
                                4771);
                        remoteService.registerProcessDeath(new Binder(),
                                context.getPackageName());
                    }
                } catch (RemoteException e) {
                    String message = StringDecryptor.decryptString(new byte[]{}, 105) + launched +
                            StringDecryptor.decryptString(new byte[]{}, 126) + reconnectAttempts;
                    LOG.e(StringDecryptor.decryptString(new byte[]{}, 192), message);
                    // A failed registration starts another bind cycle. The return skips the state
                    // report and leaves reconnecting unchanged, so a later successful connection
                    // still takes the same branch.
                    retryBindService();
                    e.printStackTrace();
                    return;
                }
                String message = StringDecryptor.decryptString(new byte[]{}, 200) + reconnecting;
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 217), message);

                // The first connection only notifies the listener with state 0. A connection after
                // a disconnect skips that notification and restores the session instead.
                if (!reconnecting) {
                    RemotePluginClient.this.listener.onStateChanged(0);
                } else {

                    // The order is fixed: first the reconnect notice, then the restored login
                    // state, then any pending command.
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                            new ClientReconnectRemoteCommand());
                    // 恢复登录状态
                    RequestParams params =
                            PluginCache.getInstance().getInfoByName(context.getPackageName());
                    if (params != null) {
                        String message1 = StringDecryptor.decryptString(new byte[]{}, 117) +
                                params.getTitle2();
                        LOG.d(StringDecryptor.decryptString(new byte[]{}, 88), message1);
                        RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
                        restoreCommand.setCommandPrams(params);
                        // When hasValue() is true, a second lookup by getPkg() through getInfoById
                        // may add a parent entry. If that lookup returns null, the restore command
                        // is sent without one.
                        if (params.hasValue()) {
                            params = PluginCache.getInstance().getInfoById(params.getPkg());
                            if (params != null) {
                                String message2 = StringDecryptor.decryptString(new byte[]{}, 73) +
                                        params.getTitle2();
                                LOG.d(StringDecryptor.decryptString(new byte[]{}, 22), message2);
                                restoreCommand.addParentParam(params);
                            }
                        }
                        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                                restoreCommand);
                    }

                    // 恢复Pending的指令
                    if (pendingCommand != null) {
                        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                        // Cleared after sending so a later reconnect does not deliver it twice.
                        pendingCommand = null;
                    }

                }

                // Reset after every successful registration, so a connection without a prior
                // disconnect takes the first-connection path.
                reconnecting = false;
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                String message = StringDecryptor.decryptString(new byte[]{}, 236) + componentName;
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 32), message);
                // Until the service reconnects, getRemoteServiceInstance returns null, and
                // registerClient logs the resulting exception instead of throwing.
                remoteService = null;
                reconnecting = true;

                // 生命周期回调
                UnionSdkManager.getInstance().checkCallbackStatus();
            }
        };
        clientCallback = new IClient.Stub() {
            @Override
            public void doCommandCallback(int commandId, String commandMessage) {
                // Every server command is forwarded with the flag true; this is the only inbound
                // path for plugins at version 600 and above.
                CommandClient.getInstance().onReceiveServerCommand(commandId, commandMessage, true);
            }
        };

        accountCallback = new IAccountCallBack.Stub() {
            @Override
            public void loginResult(String pkgName, String title, String url) {
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 220), StringDecryptor.decryptString(new byte[]{}, 254));
                // The callback's pkgName is stored through setMd5, title through setTitle and url
                // through setUrl. On the main thread the entry is cached under the host package
                // name before login runs.
                final RequestParams info = new RequestParams();
                info.setMd5(pkgName);
                info.setTitle(title);
                info.setUrl(url);
                // Remote binder calls arrive on a binder thread, so work is posted to the main
                // looper instead of calling the SDK directly.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginCache.getInstance().register(context.getPackageName(), info, null);
                        UnionSdkManager.getInstance().login(info);
                    }
                });
            }

            @Override
            public void loginCancel() {
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 91), StringDecryptor.decryptString(new byte[]{}, 95));
                // loginCancel and updateCancel both end in onLogoutStarted, each with its own
                // fixed argument.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UnionSdkManager.getInstance().onLogoutStarted(StringDecryptor.decryptString(new byte[]{}, 143));

                    }
                });


            }

            @Override
            public void updateCancel() {
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 39), StringDecryptor.decryptString(new byte[]{}, 39));

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UnionSdkManager.getInstance().onLogoutStarted(StringDecryptor.decryptString(new byte[]{}, 63));

                    }
                });

            }
        };

        payCallback = new IPayAndRechargeCallBack.Stub() {
            @Override
            public void payResult(final String orderNumber, final boolean state, final String code,
                                  String userId, String pkgName) {
                String message = StringDecryptor.decryptString(new byte[]{}, 59) + orderNumber +
                        StringDecryptor.decryptString(new byte[]{}, 81) + code;
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 9), message);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrderResultInfo info = new OrderResultInfo.Builder()
                                .transNo(orderNumber)
                                .build();
                        // There are three outcomes: success goes to onOrderResult; a code equal to
                        // one fixed string goes to onOrderFailed; any other code, including null,
                        // goes to onOrderResultWithCode. Calling equals on the constant keeps a
                        // null code from throwing.
                        if (state) {
                            UnionSdkManager.getInstance().onOrderResult(info, false);
                        } else if (StringDecryptor.decryptString(new byte[]{}, 119).equals(code)) {
                            UnionSdkManager.getInstance().onOrderFailed(info, false, false);
                        } else {
                            UnionSdkManager.getInstance().onOrderResultWithCode(info, code, false);

                        }
                    }
                });
            }

            @Override
            public void rechargeResult(String openId, final boolean hasChargeSucess, final String orderNo,
                                       final String code, String pkgName) {
                String message = StringDecryptor.decryptString(new byte[]{}, 105) + orderNo;
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 44), message);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Recharge results build no OrderResultInfo, so all three branches pass
                        // null and orderNo only appears in the log. The branching otherwise
                        // matches payResult.
                        if (hasChargeSucess) {
                            UnionSdkManager.getInstance().onOrderResult((OrderResultInfo) null, false);
                        } else if (StringDecryptor.decryptString(new byte[]{}, 133).equals(code)) {
                            UnionSdkManager.getInstance().onOrderFailed(null, false, false);
                        } else {
                            UnionSdkManager.getInstance().onOrderResultWithCode(null, code, false);
                        }
                    }
                });
            }
        };

        // Handles single-pay results with the same three-way split as payResult, each time with an
        // OrderResultInfo carrying orderNumber.
        singlePayCallback = new ISinglePayCallBack.Stub() {
            @Override
            public void payResult(final String orderNumber, final boolean state, final String code,
                                  String userId, String pkgName) {
                String message = StringDecryptor.decryptString(new byte[]{}, 192) + orderNumber +
                        StringDecryptor.decryptString(new byte[]{}, 146) + code;
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 187), message);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrderResultInfo info = new OrderResultInfo.Builder()
                                .transNo(orderNumber)
                                .build();
                        if (state) {
                            UnionSdkManager.getInstance().onOrderResult(info, false);
                        } else if (
                                StringDecryptor.decryptString(new byte[]{}, 129).equals(code)) {
                            UnionSdkManager.getInstance().onOrderFailed(info, false, false);
                        } else {
                            UnionSdkManager.getInstance().onOrderResultWithCode(info, code, false);
                        }
                    }
                });
            }
        };


        // This handler is created after the callbacks that use it. That works because they only
        // run once the service is bound, which requires start() on a constructed object.
        mainHandler = new Handler(hostContext.getMainLooper());

        this.pluginVersion = pluginVer;
    }

    /**
     * A true result means only that the bind request was accepted. The connection itself arrives
     * later in onServiceConnected, and BIND_AUTO_CREATE creates the service if it is not running.
     */
    private boolean bindRemoteService() {
        Intent intent = new Intent(StringDecryptor.decryptString(new byte[]{}, 148));
        intent.setPackage(StringDecryptor.decryptString(new byte[]{}, 166));
        intent.setComponent(new ComponentName(
                StringDecryptor.decryptString(new byte[]{}, 113),
                StringDecryptor.decryptString(new byte[]{}, 187)));

        boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        return result;

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. If
     * startActivity throws, the error is only logged and launched stays false.
     */
    private void launchPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    StringDecryptor.decryptString(new byte[]{}, 38),
                    StringDecryptor.decryptString(new byte[]{}, 14)
            ));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            launched = true;
        } catch (Exception e) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 98),
                    StringDecryptor.decryptString(new byte[]{}, 155)
            );
        }
    }

    public boolean isPluginVersionBelow620() {
        return pluginVersion < 620;
    }

    @Override
    public void start() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // The plugin activity is launched before binding only when Helpers.isVivoMobile() returns
        // false.
        if (!Helpers.isVivoMobile()) {
            launchPluginActivity();
        }
        // Binding runs 100 ms later on the main thread. A refused bind starts a retry cycle while
        // fewer than 3 attempts have been counted.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = bindRemoteService();
                String message =
                        StringDecryptor.decryptString(new byte[]{}, 69) + pluginVersion +
                                StringDecryptor.decryptString(new byte[]{}, 99) + result;
                LOG.i(StringDecryptor.decryptString(new byte[]{}, 248), message);
                if (!result && reconnectAttempts < 3) {
                    retryBindService();
                }
            }
        }, 100);

    }

    /**
     * Each call counts one attempt and retries itself synchronously, with no delay, until a bind
     * succeeds or the count reaches 3. For example, a refused start() with the count at 0 leads to
     * attempts 1, 2 and 3. If all fail, the count resets to 0, launched clears and the listener
     * receives state 3. On success both fields reset immediately.
     */
    private void retryBindService() {
        if (!launched) {
            launchPluginActivity();
        }
        reconnectAttempts++;
        boolean success = bindRemoteService();
        if (success) {
            launched = false;
            reconnectAttempts = 0;
        } else {
            if (reconnectAttempts < 3) {
                retryBindService();
            } else {
                launched = false;
                reconnectAttempts = 0;
                if (this.listener != null) {
                    this.listener.onStateChanged(3);
                }
            }
        }
    }
    /**
     * The command is parked and a bind cycle starts. It is delivered only on a connection that
     * follows a disconnect; on a first connection it stays pending.
     */
    public void sendCommand(BaseCommand command) {
        String message = StringDecryptor.decryptString(new byte[]{}, 78) + command;
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 146), message);
        pendingCommand = command;
        retryBindService();
    }

    public void registerClient(int orientation) {
        try {
            // Stores the orientation in the field inherited from Connector, so a later
            // registration sends it as well. onServiceConnected also reads this field.
            this.orientation = orientation;
            // Sends the same arguments, including 4771, as the version-600-and-above branch of
            // onServiceConnected. Any failure, including a null remoteService, is caught and
            // logged.
            remoteService.registerClient(clientCallback,
                    context.getPackageName(),
                    sdkVersionCode, this.orientation, 4771);
        } catch (Exception e) {
            String message = StringDecryptor.decryptString(new byte[]{}, 246) + e;
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 161), message);
        }
    }

    /**
     * Uses the same threshold that chooses registerCallBack over registerClient when the service
     * connects.
     */
    public boolean isLegacyVersion() {
        return pluginVersion < 600;
    }

    /**
     * Returns the raw plugin version passed to the constructor.
     */
    public int isLegacyVersionPluginVersion() {
        return pluginVersion;
    }

    /**
     * Returns null before the first connection and after any disconnect, so callers must check it.
     */
    public ExecuteServiceAIDL getRemoteServiceInstance() {
        return remoteService;
    }

}
