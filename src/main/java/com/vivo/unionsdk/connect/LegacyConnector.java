package com.vivo.unionsdk.connect;

import android.content.Context;

/**
 * The connection used when the service app is missing or too old for the remote service: there is no
 * command channel to it, so it reports at once that no service can be reached (3).
 */
public class LegacyConnector extends Connector {
    public LegacyConnector(Context context, String appId, int mode, ConnectListener listener) {
        super(context, appId, mode, listener);
    }

    @Override
    public void start() {
        listener.onStateChanged(3);
    }
}
