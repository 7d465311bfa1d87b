/*
 * Process-wide singleton that routes commands between this SDK and the service app. init keeps the
 * application context and registers the built-in pay and result-code callbacks, and
 * onInvokerChanged swaps in the current connector. Outgoing commands go over the remote AIDL
 * service when the connector is a RemotePluginClient with a live service. Incoming commands are
 * looked up by id in the callback table, parsed, then executed with the stored context. Call init
 * before any incoming command, or the built-in callbacks are missing and callbacks get a null
 * context.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.sdkplugin.callback.ResultCodeCallback;
import com.vivo.unionsdk.connect.Connector;
import com.vivo.unionsdk.connect.RemotePluginClient;
import com.vivo.unionsdk.utils.LOG;

/** Sends commands to the service app over the current connection and runs the commands it sends back. */
public class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();
    /**
     * Callbacks keyed by command id; registering a second callback with the same id replaces the
     * first.
     */
    private final SparseArray<Callback> callbacks = new SparseArray<>();
    private Context context;
    private Connector connector;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        register(new PayCallback());
        register(new ResultCodeCallback());
    }

    public void register(Callback callback) {
        callbacks.put(callback.getCommandId(), callback);
    }

    public void onInvokerChanged(Connector connector) {
        this.connector = connector;
    }

    public void sendCommandToServer(String pkg, BaseCommand command) {
        // Without a remote plugin connection (none set yet, or a LegacyConnector) the command is
        // logged and dropped.
        if (!(connector instanceof RemotePluginClient)) {
            LOG.w("CommandClient", "no service connection, dropped " + command);
            return;
        }
        RemotePluginClient client = (RemotePluginClient) connector;
        ExecuteServiceAIDL service = client.getRemoteServiceInstance();
        // With no bound service yet, the client's own sendCommand takes the command instead of the
        // AIDL call.
        if (service == null) {
            client.sendCommand(command);
            return;
        }
        try {
            service.doCommand(command.getCommandKey(), command.getJsonArg(), pkg, 4771);
        } catch (Exception e) {
            LOG.e("CommandClient", "send failed " + command, e);
        }
    }

    public void onReceiveServerCommand(int commandId, String message, boolean allowed) {
        Callback callback = callbacks.get(commandId);
        if (callback == null) {
            LOG.w("CommandClient", "unknown command " + commandId);
            return;
        }
        callback.parse(message);
        callback.doExec(context, allowed);
    }

    public boolean checkApkAbility(String ability) {
        if (connector instanceof RemotePluginClient) {
            ExecuteServiceAIDL service = ((RemotePluginClient) connector).getRemoteServiceInstance();
            try {
                // False when the connector is not remote, the service is absent, or the remote
                // call throws.
                return service != null && service.checkApkAbility(ability, null, null);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
