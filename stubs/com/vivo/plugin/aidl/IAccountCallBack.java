package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the service app's AIDL account callback (outside the project). */
public interface IAccountCallBack extends IInterface {
    void loginResult(String pkg, String title, String url) throws RemoteException;

    void loginCancel() throws RemoteException;

    void updateCancel() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, it never overrides onTransact, so remote calls reach none of
     * these methods.
     */
    abstract class Stub extends Binder implements IAccountCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
