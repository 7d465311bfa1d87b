/*
 * Client-side Binder plumbing for a remote service that reports an OAID string and whether it is
 * supported. A caller passes the IBinder it got from a service connection to asInterface, which
 * returns the in-process object when the binder is local and otherwise wraps it in
 * OaidIdentityProxy. Each proxy method writes the interface token, sends a synchronous transaction
 * with a fixed code and reads the reply. If transact returns false and a defaultImpl has been
 * assigned, the call goes to that object instead.
 */
package com.vivo.mobilead.oaid.aidl.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.codec.StringDecryptor;

public interface OaidIdentityInterface extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class OaidIdentityStub extends Binder implements OaidIdentityInterface {

        /**
         * A null binder gives null, so callers must check the result. queryLocalInterface finds an
         * object in the same process that is registered under the descriptor, which avoids a
         * marshalling round trip.
         */
        public static OaidIdentityInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(StringDecryptor.decode(new byte[]{}, 219));
                return iin != null && iin instanceof OaidIdentityInterface ? (OaidIdentityInterface) iin : new OaidIdentityInterface.OaidIdentityStub.OaidIdentityProxy(obj);
            }
        }

        /**
         * Reads the static proxy field. It stays null unless some code assigns it, and the proxies
         * fall back only when it is non-null.
         */
        public static OaidIdentityInterface getDefaultImpl() {
            return com.vivo.mobilead.oaid.aidl.identity.OaidIdentityInterface.OaidIdentityStub.OaidIdentityProxy.defaultImpl;
        }

        public static class OaidIdentityProxy implements OaidIdentityInterface {
            private IBinder remote;
            /**
             * Shared by every proxy of this interface, and any caller can set it.
             */
            public static OaidIdentityInterface defaultImpl;

            public OaidIdentityProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(StringDecryptor.decode(new byte[]{}, 28));

                    // Code 1 must match the code the service dispatches for getOAID. Flags 0 makes
                    // the call block until the reply arrives.
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status && OaidIdentityInterface.OaidIdentityStub.getDefaultImpl() != null) {
                        _result = OaidIdentityInterface.OaidIdentityStub.getDefaultImpl().getOAID();
                        return _result;
                    }

                    // readException rethrows any exception the service wrote into the reply, so
                    // the string is read only after a successful call.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // The finally block also runs on the early return through defaultImpl, so both
                    // parcels go back to the pool on every path.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(StringDecryptor.decode(new byte[]{29,114,31,49,75,62,87,121,29,120,14,103,4,97,8,108,31,122,8,126,23,116,17,63,118,50,87,33,72,43,78,39,67,10,100,16,117,7,97,0,99,6}, 126));
                    // This interface uses code 3 for isSupport, not 2. The code must match the
                    // service's numbering or the wrong method runs.
                    boolean _status = remote.transact(3, _data, _reply, 0);
                    if (!_status && OaidIdentityInterface.OaidIdentityStub.getDefaultImpl() != null) {
                        _result = OaidIdentityInterface.OaidIdentityStub.getDefaultImpl().isSupport();
                        return _result;
                    }

                    _reply.readException();
                    // The service replies with an int: any non-zero value, for example 1, gives
                    // true, and 0 gives false.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
