package com.vivo.mobilead.antifraud.device.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.core.codec.StringDecryptor;

public final class ServiceIdReader extends IdSource {

    private final Context context;
    private ServiceConnection connection;
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public ServiceIdReader(Context context) {
        this.context = context;
        this.connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    binderQueue.put(binder);
                } catch (InterruptedException ignored) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    @Override
    public final String readId() {
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName(
                StringDecryptor.decryptString(new byte[]{}, 224), 
                StringDecryptor.decryptString(new byte[]{}, 60)
        );
        serviceIntent.setAction(StringDecryptor.decodeString(new byte[]{}, 61));
        
        String packageName = context.getPackageName();
        serviceIntent.putExtra(StringDecryptor.decryptString(new byte[]{}, 231), packageName);
        
        boolean bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            return "";
        }
        
        try {
            // Blocks until the service connection delivers its binder
            IBinder binder = binderQueue.take();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            
            try {
                data.writeInterfaceToken(StringDecryptor.decodeString(new byte[]{}, 50));
                binder.transact(3, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return "";
            }
            data.recycle();
            reply.recycle();
            return result;
        } catch (Exception ignored) {
            return "";
        }
    }
}
