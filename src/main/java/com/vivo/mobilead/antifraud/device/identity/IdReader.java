package com.vivo.mobilead.antifraud.device.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A vendor id source that asks a system service or provider of the device. */
public abstract class IdReader extends IdSource {

    /** One call on the vendor service's binder. */
    protected interface BinderCall {
        String call(IBinder binder) throws Exception;
    }

    /** Binds the vendor's id service, makes the call, unbinds; "" when the service is absent or fails. */
    protected static String readFromService(Context context, String action, String packageName, BinderCall call) {
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder != null) {
                    binders.offer(binder);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(new Intent(action).setPackage(packageName), connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(connection);
                return "";
            }
        } catch (RuntimeException e) {
            return "";
        }
        try {
            IBinder binder = binders.poll(1, TimeUnit.SECONDS);
            String id = binder == null ? null : call.call(binder);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        } finally {
            context.unbindService(connection);
        }
    }
}
