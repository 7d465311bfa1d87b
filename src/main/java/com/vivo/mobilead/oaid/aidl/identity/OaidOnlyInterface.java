/*
 * Client-side Binder proxy for a remote service that exposes only an OAID string. asInterface
 * turns a service IBinder into either the local implementation or an OaidOnlyProxy. The proxy's
 * getOAID sends transaction 1 with the interface token and reads back a string. It delegates to
 * defaultImpl when transact returns false and a default is set, and it recycles both parcels in
 * finally.
 */
package com.vivo.mobilead.oaid.aidl.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.codec.StringDecryptor;

public interface OaidOnlyInterface extends IInterface {
    String getOAID() throws RemoteException;

    abstract class OaidOnlyStub extends Binder implements OaidOnlyInterface {

        /**
         * Casts an IBinder object into this interface, generating a
         * proxy if needed.
         */
        public static OaidOnlyInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(StringDecryptor.decryptString(new byte[]{},139));
            if (((iin != null) && (iin instanceof OaidOnlyInterface))) {
                return ((OaidOnlyInterface) iin);
            }
            return new OaidOnlyProxy(obj);
        }

        /**
         * Returns the default implementation of this service.
         */
        public static OaidOnlyInterface getDefaultImpl() {
            return OaidOnlyProxy.defaultImpl;
        }

        public static class OaidOnlyProxy implements OaidOnlyInterface {
            private IBinder remote;

            /**
             * A static fallback that getOAID uses only when transact reports that the call was not
             * handled. It is null unless assigned elsewhere.
             */
            public static OaidOnlyInterface defaultImpl;

            public OaidOnlyProxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{},93));
                    // A false result means the call was not handled. The reply is then left unread
                    // and the fallback, if any, supplies the value.
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status && OaidOnlyStub.getDefaultImpl() != null) {
                        // If no default is set, execution continues and reads the reply even
                        // though transact returned false.
                        String result = OaidOnlyStub.getDefaultImpl().getOAID();
                        return result;
                    }
                    _reply.readException();
                    // readString returns null if the service wrote a null string, so callers must
                    // handle a null OAID.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
