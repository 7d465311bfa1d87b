/*
 * Binds to a remote service and reads an identifier through a raw Binder transaction. readId first
 * binds by explicit component and action; if that bind fails, it falls back to readIdByClassName,
 * which binds by class name and passes the caller's package name as an extra. Both paths share one
 * connection that puts the delivered binder into a one-slot queue, and the calling thread blocks
 * in take() until it arrives. The thread then sends transaction 3 with an interface token, checks
 * the reply for a remote exception and reads a string. Because ServiceConnection callbacks arrive
 * on the main thread, readId must be called from another thread.
 */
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
  /**
   * Capacity 1 holds a single binder from onServiceConnected until the waiting take() removes it.
   */
  private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
  /**
   * The same connection object is used by both bind paths and by every unbindService call.
   */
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
    if (!bound) {
      return readIdByClassName();
    }
    String id = "";
    if (bound) {
      try {
        // Blocks until the connection hands over the service binder
        IBinder binder = binderQueue.take();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 0));
          // Flags 0 makes this a synchronous call, and readException rethrows any exception the
          // service wrote before the string is read.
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

  // The service under its class name, with the caller's package as an extra
  private String readIdByClassName() {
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
        // The failure path recycles both parcels and unbinds before returning empty, like the
        // success path below.
        data.recycle();
        reply.recycle();
        context.unbindService(connection);
        return "";
      }
      data.recycle();
      reply.recycle();
      context.unbindService(connection);
      return result;
    } catch (Exception ignored) {
      return "";
    }
  }
}
