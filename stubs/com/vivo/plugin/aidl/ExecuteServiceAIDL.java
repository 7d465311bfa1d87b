package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the AIDL interface of the phone maker's account service app (outside the project). Its Stub
 * turns a binder into a service that answers as a service with no account signed in: it takes the
 * registrations and commands and never calls back, and has no abilities.
 */
public interface ExecuteServiceAIDL extends IInterface {
    void registerCallBack(String pkg, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation,
                          ISinglePayCallBack singlePay) throws RemoteException;

    void registerClient(IClient client, String pkg, int sdkVersionCode, int orientation, int sdkVersion) throws RemoteException;

    void registerProcessDeath(IBinder token, String pkg) throws RemoteException;

    void doCommand(String commandKey, String jsonArg, String pkg, int sdkVersion) throws RemoteException;

    boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(ExecuteServiceAIDL.class.getName());
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
            }
            return new NotSignedIn(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The service as it answers here: nobody signed in, nothing paid. */
    final class NotSignedIn implements ExecuteServiceAIDL {
        private final IBinder binder;

        NotSignedIn(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public void registerCallBack(String pkg, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation, ISinglePayCallBack singlePay) {
        }

        @Override
        public void registerClient(IClient client, String pkg, int sdkVersionCode, int orientation, int sdkVersion) {
        }

        @Override
        public void registerProcessDeath(IBinder token, String pkg) {
        }

        @Override
        public void doCommand(String commandKey, String jsonArg, String pkg, int sdkVersion) {
        }

        @Override
        public boolean checkApkAbility(String ability, String arg1, String arg2) {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }
    }
}
