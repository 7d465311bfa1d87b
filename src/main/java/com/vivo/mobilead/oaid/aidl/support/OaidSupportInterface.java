/*
 * Client-side Binder plumbing for a remote service that reports OAID support and the OAID value,
 * with methods named isSupported and getOaid. asInterface returns the same-process implementation
 * when the descriptor matches locally and otherwise builds an OaidSupportProxy around the binder.
 * getOaid sends code 1 and isSupported sends code 2. Both write the interface token first, fall
 * back to defaultImpl when transact returns false and one is set, and recycle their parcels in
 * finally.
 */
package com.vivo.mobilead.oaid.aidl.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.codec.StringDecryptor;

public interface OaidSupportInterface extends IInterface {
    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

    public abstract static class OaidSupportStub extends Binder implements OaidSupportInterface {
        /**
         * A null binder yields null. Otherwise the result is never null, because a proxy is
         * created when no local object matches.
         */
        public static OaidSupportInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(StringDecryptor.decryptString(new byte[]{},240));
            if (iin != null && ((iin instanceof OaidSupportInterface))) {
                return ((OaidSupportInterface) iin);
            }
            return new OaidSupportProxy(obj);
        }

        /**
         * Returns the static proxy field, which is null until assigned. Proxy methods check it
         * before delegating.
         */
        public static OaidSupportInterface getDefaultImpl() {
            return OaidSupportProxy.defaultImpl;
        }

        public static class OaidSupportProxy implements OaidSupportInterface {
            private IBinder remote;

            /**
             * Shared across all OaidSupportProxy instances. Setting it affects every proxy that
             * later sees a false transact result.
             */
            public static OaidSupportInterface defaultImpl;

            public OaidSupportProxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String res;
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{},121));
                    // Code 1 is getOaid here. The service must dispatch the same number, and flags
                    // 0 blocks the thread until it replies.
                    boolean _status = remote.transact(1, data, reply, 0);
                    if (!_status && OaidSupportStub.getDefaultImpl() != null) {
                        String result = OaidSupportStub.getDefaultImpl().getOaid();
                        return result;
                    }
                    reply.readException();
                    // The string may be null if the service wrote null, and readException has
                    // already rethrown any remote failure.
                    res = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean res;
                try {
                    data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{49, 114, 110, 85, 43, 111, 47, 103, 104, 79, 50, 101, 115, 78, 43, 118, 121, 113, 84, 65, 112, 100, 79, 54, 50, 98, 121, 83, 56, 53, 114, 43, 107, 114, 122, 122, 103, 43, 97, 73, 122, 75, 110, 102, 116, 116, 87, 119, 43, 90, 51, 52, 108, 117, 75, 76, 55, 89, 84, 104, 107, 56, 67, 108, 49, 54, 72, 73, 113, 56, 52, 61, 10},181));
                    // Code 2 selects isSupported. The interface token written just before must
                    // match the service's descriptor for the call to be accepted.
                    boolean _status = remote.transact(2, data, reply, 0);
                    if (!_status && OaidSupportStub.getDefaultImpl() != null) {
                        boolean result = OaidSupportStub.getDefaultImpl().isSupported();
                        return result;
                    }
                    reply.readException();
                    // A reply int of 0 gives false and any other value, such as 1, gives true.
                    res = reply.readInt() != 0;
                } finally {
                    // The reply is recycled before the request, and the finally block runs on the
                    // fallback return as well as on exceptions.
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }
        }
    }
}
