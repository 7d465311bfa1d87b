/*
 * Client-side Binder plumbing for a remote service that answers whether an OAID is supported and
 * returns its value. asInterface gives the local object for an in-process binder and an OaidProxy
 * otherwise. Each proxy method writes the token, transacts synchronously and reads the reply,
 * falling back to defaultImpl only when transact returns false and one is set. The transaction
 * codes here are the reverse of the identity variant: getOAID uses 3 and isSupport uses 1.
 */
package com.vivo.mobilead.oaid.aidl.primary;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.codec.StringDecryptor;

public interface OaidInterface extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class OaidStub extends Binder implements OaidInterface {

        /**
         * Returns null for a null binder. A non-null binder always gives a usable interface,
         * either local or proxied.
         */
        public static OaidInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(StringDecryptor.decryptString(new byte[] { },201));
                return iin != null && iin instanceof OaidInterface ? (OaidInterface) iin : new OaidInterface.OaidStub.OaidProxy(obj);
            }
        }

        /**
         * Static and shared by all OaidProxy instances, so assigning it changes the fallback for
         * every caller.
         */
        public static OaidInterface getDefaultImpl() {
            return com.vivo.mobilead.oaid.aidl.primary.OaidInterface.OaidStub.OaidProxy.defaultImpl;
        }

        public static class OaidProxy implements OaidInterface {
            private IBinder remote;
            public static OaidInterface defaultImpl;

            public OaidProxy(IBinder remote) {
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
                    _data.writeInterfaceToken(StringDecryptor.decode(new byte[] { }, 151));

                    // Code 3 is getOAID for this interface only. Each proxy's codes must match the
                    // service it binds to.
                    boolean _status = remote.transact(3, _data, _reply, 0);
                    if (!_status && OaidInterface.OaidStub.getDefaultImpl() != null) {
                        _result = OaidInterface.OaidStub.getDefaultImpl().getOAID();
                        return _result;
                    }

                    // Rethrows a remote exception before the result is read, so a failed call
                    // never returns a partial string.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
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
                    _data.writeInterfaceToken(StringDecryptor.decode(new byte[] { -30, -115, -32, -50, -81, -36, -87, -38, -12, -103, -22, -117, -91, -10, -125, -13, -125, -17, -118, -25, -126, -20, -104, -7, -117, -14, -74, -1, -69, -107, -36, -104, -15, -107, -44, -67, -39, -75, -4, -110, -26, -125, -15, -105, -10, -107, -16 }, 129));
                    // Code 1 here means isSupport, whereas the identity interface uses 1 for
                    // getOAID.
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    if (!_status && OaidInterface.OaidStub.getDefaultImpl() != null) {
                        _result = OaidInterface.OaidStub.getDefaultImpl().isSupport();
                        return _result;
                    }

                    _reply.readException();
                    // Any non-zero int becomes true, for example 1 gives true and 0 gives false.
                    _result = 0 != _reply.readInt();
                } finally {
                    // Both parcels are recycled even when the fallback returns early or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
