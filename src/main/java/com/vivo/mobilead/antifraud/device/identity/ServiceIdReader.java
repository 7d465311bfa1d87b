package com.vivo.mobilead.antifraud.device.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.core.codec.StringDecryptor;

public final class ServiceIdReader extends IdReader {
  private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
  private ServiceConnection connection = new ServiceConnection() {
    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
      try {
        binderQueue.put(binder);
      } catch (Exception e) {
      }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
  };

  private Context context;

  public ServiceIdReader(Context context) {
    this.context = context;
  }

  @Override
  public final String readId() {
    Intent intent = new Intent();
    intent.setAction(StringDecryptor.decryptString(new byte[]{}, 86));
    intent.setComponent(new ComponentName(StringDecryptor.decode(new byte[]{}, 107),
        StringDecryptor.decryptString(new byte[]{}, 90)));
    boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    String id = "";
    if (bound) {
      try {
        // Blocks until the connection hands over the service binder
        IBinder binder = binderQueue.take();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 0));
          binder.transact(3, data, reply, 0);
          reply.readException();
          id = reply.readString();
          context.unbindService(connection);
        } catch (Throwable e) {
        }
        data.recycle();
        reply.recycle();
      } catch (Exception e) {
      }
    }
    return id;
  }
}
