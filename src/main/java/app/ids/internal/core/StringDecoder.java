/*
 * Hand-written Binder client for the identifier service, in the shape AIDL generates. asInterface
 * wraps a remote IBinder in Proxy, which packs a query into a Parcel and reads back one string.
 */
package app.ids.internal.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.core.codec.StringDecryptor;

public interface StringDecoder extends IInterface {

    public static abstract class LoadCallback extends Binder implements
            StringDecoder
    {
        public static StringDecoder asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            // If the binder is in this process and matches the decoded descriptor, it is used
            // directly, with no marshalling.
            final IInterface iface = obj.queryLocalInterface(StringDecryptor.decodeString(new byte[] {}, 108));
            if (iface != null && iface instanceof StringDecoder) {
                return (StringDecoder) iface;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements StringDecoder {
            public IBinder remote;

            public Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryIdentifier(final String pkgName,
                    final String signature,
                    final String name) throws RemoteException
            {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                final String token = StringDecryptor.decodeString(new byte[] {}, 109);
                try {
                    // The token, the argument order and transaction code 1 must all match what the
                    // service's onTransact reads.
                    data.writeInterfaceToken(token);
                    data.writeString(pkgName);
                    data.writeString(signature);
                    data.writeString(name);
                    this.remote.transact(1, data, reply, 0);
                    // This rethrows any exception the service wrote into the reply before the
                    // result string is read.
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    // Parcels come from a pool, so both are recycled even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
