package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the service app's AIDL pay and recharge callback (outside the project). */
public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String orderNo, boolean state, String code, String userId, String pkg) throws RemoteException;

    void rechargeResult(String openId, boolean ok, String orderNo, String code, String pkg) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
