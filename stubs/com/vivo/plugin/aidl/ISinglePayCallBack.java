package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the service app's AIDL single-pay callback (outside the project). */
public interface ISinglePayCallBack extends IInterface {
    void payResult(String orderNo, boolean state, String code, String userId, String pkg) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
