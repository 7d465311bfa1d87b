/*
 * Minimal base for plugin pay channels that receive Application lifecycle calls and report their
 * type; onInitFinish and isInited are final, so subclasses cannot change how the public init flag
 * is set or read.
 */
package com.plugin.pay.channel;

import android.app.Application;
import android.content.Context;

public abstract class PayChannel {
    public boolean mIsInited = false;

    public abstract void onCreate(Application application);

    public abstract void attachBaseContext(Application application, Context context);

    /**
     * Pay channel type, 支付渠道类型
     */
    public abstract int getPayType();

    public final void onInitFinish() {
        mIsInited = true;
    }

    public final boolean isInited() {
        return mIsInited;
    }
}
