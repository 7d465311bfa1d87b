package com.vivo.unionsdk.connect;

import android.content.Context;

/** A connection to the account service app. */
public abstract class Connector {
    protected Context context;
    protected String appId;
    protected ConnectListener listener;
    protected int sdkVersionCode;
    protected int orientation;
    protected int appType;

    public interface ConnectListener {
        /** 0 = connected; other values = failed (3 = the service app can't be bound, 5 = not the main process). */
        void onStateChanged(int state);
    }

    public Connector(Context context, String appId, int sdkVersionCode, ConnectListener listener) {
        this.context = context;
        this.appId = appId;
        this.sdkVersionCode = sdkVersionCode;
        this.listener = listener;
        this.orientation = context.getResources().getConfiguration().orientation;
    }

    public abstract void start();

    public void disconnect() {
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
