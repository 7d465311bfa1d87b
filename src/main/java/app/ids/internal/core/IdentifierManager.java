/*
 * Binds to an external identifier service and asks it for named identifiers on behalf of the host
 * app. One process-wide instance keeps the bound interface, the host package name and its
 * signature hash, so later queries reuse them. getIdentifier binds on first use and waits on lock
 * until the ServiceConnection callback stores the interface and calls notify. queryService then
 * sends the package name, hash and identifier name over Binder. A failed bind, a timeout or a
 * RemoteException gives an empty string instead of an exception.
 */
package app.ids.internal.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import app.core.codec.StringDecryptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IdentifierManager {

    public static class InstanceHolder {
        /**
         * This is the holder-class idiom: the JVM creates the instance once, thread-safely, when
         * InstanceHolder is first loaded.
         */
        public static final IdentifierManager instance = new IdentifierManager();
    }

    public StringDecoder service = null;

    private IdentifierManager() {
    }

    public boolean isServiceInstalled(final Context context) {

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(StringDecryptor.decodeString(new byte[] {}, 160), 0);
            // A version code below 1 counts as not installed. API 28 added the long version code
            // and deprecated versionCode.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
                return (pkg != null) && (pkg.getLongVersionCode() >= 1);
            else
                return (pkg != null) && (pkg.versionCode >= 1);
        }
        catch (PackageManager.NameNotFoundException exc) {
            exc.printStackTrace();
            return false;
        }
    }

    public synchronized String getIdentifier(final Context context, final String name) {

        // ServiceConnection callbacks arrive on the main thread, so waiting on that thread would
        // always time out.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(StringDecryptor.decodeString(new byte[] {}, 21));
        }

        if (this.service == null) {
            final Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecryptor.decodeString(new byte[] {}, 146), StringDecryptor.decodeString(new byte[] {}, 101)));
            intent.setAction(StringDecryptor.decodeString(new byte[] {}, 154));
            if (context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
                synchronized (this.lock) {
                    try {
                        // This waits at most 3000 ms, and onServiceConnected wakes it once the
                        // interface is set. On a timeout the null check below returns an empty
                        // string.
                        this.lock.wait(3000);
                    }
                    catch (InterruptedException exc) {
                        exc.printStackTrace();
                    }
                }
            }
            if (this.service == null) {
                return "";       // Failed to obtain identifier.
            }
        }

        try {
            return queryService(context, name);
        }
        catch (RemoteException exc) {
            exc.printStackTrace();
            return "";          // Failed to obtain identifier.
        }
    }

    public final String queryService(final Context context, final String name) throws RemoteException {

        // Both values are cached after they are first obtained. Because sign can return null, a
        // failed hash is simply tried again on the next call.
        if (TextUtils.isEmpty(this.packageName))
            this.packageName = context.getPackageName();
        if (TextUtils.isEmpty(this.signatureHash))
            this.signatureHash = sign(context, this.packageName);

        // The service is always expected to be reached through the remote proxy.
        String id = ((StringDecoder.LoadCallback.Proxy) this.service).queryIdentifier(this.packageName, this.signatureHash, name);
        if (TextUtils.isEmpty(id)) id = "";
        return id;
    }

    private static String sign(final Context context, final String packageName) {

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException exc) {
            exc.printStackTrace();
        }
        // Only the first signature is hashed. Missing package info or an empty signature array
        // gives null.
        if((packageInfo == null) || (packageInfo.signatures == null) || (packageInfo.signatures.length <= 0))
            return null;
        final Signature signature = packageInfo.signatures[0];
        final String algorithm = StringDecryptor.decodeString(new byte[] {}, 153);
        final byte[] bytes = signature.toByteArray();
        try {
            final MessageDigest mdg = MessageDigest.getInstance(algorithm);
            if (mdg != null) {
                final byte[] digest = mdg.digest(bytes);
                final StringBuilder hexDigest = new StringBuilder();
                for (final byte b : digest) {
                    // Adding 0x100 forces three hex digits, and the substring keeps the last two.
                    // For example, b = -1 gives 0x1ff, so "ff" is kept, and b = 5 gives 0x105, so
                    // "05" is kept.
                    final String hex = Integer.toHexString(0x0100 + (b & 0x00FF)).substring(1, 3);
                    hexDigest.append(hex);
                }
                return hexDigest.toString();
            }
        }
        catch (NoSuchAlgorithmException exc) {
            exc.printStackTrace();
        }
        
        return null;   // Failed to obtain hash.
    }

    public String packageName = null;
    public String signatureHash = null;
    public final Object lock = new Object();

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IdentifierManager.this.service = StringDecoder.LoadCallback.asInterface(service);
            synchronized (lock) {
                lock.notify();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field here makes the next getIdentifier call bind again.
            IdentifierManager.this.service = null;
        }
    };
}
