/*
 * Collects one device identifier from several persistent stores, which are shared preferences
 * under derived names and small files under external storage, and writes new values back to two of
 * them. The first call to init builds the six stores on the singleton; fillDeviceInfo needs that
 * to have happened, while getBestId, getFileId and getHashedPackageId return the empty string for
 * a store that is still null. Every read goes through IdSource.get, which guards a store with its
 * own fair read-write lock and turns a lock timeout or error into the empty string. getBestId
 * checks the hashed-package, package-name and alternate-preferences stores in that order and
 * returns the first non-empty value, and saveId writes only to the hashed-package and simple-file
 * stores.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.util.HashUtil;
import com.vivo.mobilead.antifraud.util.TextCodec;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.core.codec.StringDecryptor;

public class DeviceIdManager {

    /**
     * Store fields stay null until init succeeds in building them; every accessor except
     * fillDeviceInfo checks for null before use.
     */
    private IdStore hashedPackageSource;
    private IdStore fileSource;
    private IdStore prefsSource;
    private IdStore listSource;
    private IdStore packageNameSource;
    private IdStore multiPathSource;

    private static DeviceIdManager instance = null;

    private DeviceIdManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops a thread
     * that waited on the lock from building another one.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returned in place of a missing or failed value so callers can test results with
     * TextUtils.isEmpty.
     */
    private static String emptyValue = "";

    /**
     * Walks the stores in list order and returns the first non-empty value, swallowing any
     * throwable from a store so one failing store doesn't hide the rest; returns the empty string
     * when none has a value.
     */
    private static String firstNonEmpty(List<IdStore> sources) {
        for (IdStore source : sources) {
            try {
                String result = source.get();
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            } catch (Throwable ignored) {
            }
        }
        return emptyValue;
    }

    /**
     * Reads each of the six stores once and then rereads three of them through getBestId, so the
     * hashed-package, package-name and preferences stores are each read twice.
     */
    public final void fillDeviceInfo(DeviceInfo deviceInfo) {
        deviceInfo.setHashedPackageId(hashedPackageSource.get());
        deviceInfo.setFileId(fileSource.get());
        deviceInfo.setPrefsId(prefsSource.get());
        deviceInfo.setListId(listSource.get());
        deviceInfo.setPackageNameId(packageNameSource.get());
        deviceInfo.setMultiPathId(multiPathSource.get());
        deviceInfo.setBestId(getBestId());
    }

    /**
     * Only two stores are written; IdSource.set drops empty values, and the simple-file store
     * hashes the value before storing it.
     */
    public final void saveId(String value) {
        if (hashedPackageSource != null) {
            hashedPackageSource.set(value);
        }
        if (fileSource != null) {
            fileSource.set(value);
        }
    }

    /**
     * The first argument becomes the simple-file source's file-name part and the multi-path
     * source's file-name suffix, and appId becomes the prefix hashed by the simple-file and
     * hashed-package sources; if a constructor throws, the fields after it keep their earlier
     * values.
     */
    public final synchronized void init(String any, String appId) {
        try {
            hashedPackageSource = new HashedPackageIdSource(appId);
            fileSource = new SimpleFileIdSource(appId, any);
            prefsSource = new AltPrefsIdSource();
            listSource = new ListFileIdSource();
            packageNameSource = new PackageNameIdSource();
            multiPathSource = new MultiPathIdSource(any);
        } catch (Exception ignored) {
        }
    }

    public final synchronized String getFileId() {
        if (fileSource == null) {
            return emptyValue;
        }
        return fileSource.get();
    }

    /**
     * Tries the stores in a fixed priority and stops at the first non-empty value; for example,
     * with the hashed-package store empty and the package-name store holding "abc", the result is
     * "abc" and the preferences store is not read.
     */
    public final synchronized String getBestId() {
        List<IdStore> sources = new ArrayList<>();
        if (hashedPackageSource != null) {
            sources.add(hashedPackageSource);
        }
        if (packageNameSource != null) {
            sources.add(packageNameSource);
        }
        if (prefsSource != null) {
            sources.add(prefsSource);
        }
        for (IdStore source : sources) {
            String result = source.get();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        return emptyValue;
    }

    /** The device id as the exception report names it: the best stored id. */
    public final String getDeviceId() {
        return getBestId();
    }

    /** The vendor's advertising id, read by the identity reader for this device's maker. */
    public final String getOaid() {
        return new com.vivo.mobilead.antifraud.device.identity.DeviceIdentity(ContextHolder.context).readId();
    }

    /** The id kept in files on the device's storage. */
    public final String getUdid() {
        return getFileId();
    }

    /**
     * Returns the literal empty string before init; the stored value can still be null if doRead
     * returns null.
     */
    public final synchronized String getHashedPackageId() {
        if (hashedPackageSource == null) {
            return "";
        }
        return (hashedPackageSource.get());
    }

    /**
     * Each store reads and writes one identifier string.
     */
    public interface IdStore {

        String get();

        void set(String value);
    }


    public static abstract class IdSource implements IdStore {

        /**
         * Fair lock, so a waiting writer is not starved by a stream of readers.
         */
        private ReadWriteLock lock;

        private IdSource() {
            this.lock = new ReentrantReadWriteLock(true);
        }

        public abstract void doWrite(String value);

        public abstract String doRead();

        @Override
        public final String get() {
            try {
                // Waits at most 50 ms for the read lock; on timeout or interruption the caller
                // gets the empty string rather than blocking, while a null from doRead is passed
                // through unchanged.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return (doRead());
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception ignored) {
            }
            return emptyValue;
        }

        @Override
        public void set(String value) {
            // Null or empty values are never written, so an existing stored value can't be cleared
            // through set.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            try {
                // The write lock keeps readers and other writers out for the whole of doWrite;
                // exceptions from the write are swallowed.
                lock.writeLock().lock();
                doWrite(value);
            } catch (Exception ignored) {
            } finally {
                lock.writeLock().unlock();
            }
        }
    }


    public static abstract class PrefsBaseIdSource extends IdSource {

        /**
         * Without an application context there is nothing to read or write, and callers treat the
         * null as "skip".
         */
        private static SharedPreferences getSharedPrefs(String prefsName) {
            Context ctx = ContextHolder.context;
            if (ctx == null) {
                return null;
            }
            return ctx.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }

        public abstract String getPrefsName();

        public abstract String getPrefsKey();

        @Override
        public final void doWrite(String value) {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                // A subclass whose name or key can't be derived makes the write a no-op.
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey)) {
                    return;
                }
                SharedPreferences sp = getSharedPrefs(prefsName);
                if (sp == null) {
                    return;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(prefsKey, value);
                // apply commits asynchronously, so a read right after may still see the old value
                // in the file but not in memory.
                editor.apply();
            } catch (Exception ignored) {
            }
        }

        @Override
        public String doRead() {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();
                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey)) {
                    return null;
                }
                SharedPreferences sp = getSharedPrefs(prefsName);
                if (sp == null) {
                    return null;
                }
                // A missing key reads as the empty string; a missing name, key or context reads as
                // null.
                return sp.getString(prefsKey, emptyValue);
            } catch (Exception ex) {
                return emptyValue;
            }
        }
    }


    /**
     * Name and key are computed once at class load; init does not construct this class.
     */
    public static final class PrefsIdSource extends PrefsBaseIdSource {
        private static final String prefsName = TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 31));
        private static final String prefsKey = TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 177));

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }
    }


    /**
     * Unlike PrefsIdSource, the name and key are recomputed on every call.
     */
    public static final class AltPrefsIdSource extends PrefsBaseIdSource {
        @Override
        public final String getPrefsName() {
            return TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 24));
        }

        @Override
        public final String getPrefsKey() {
            return TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 119));
        }
    }


    public static abstract class FileBasedIdSource extends IdSource {
        /**
         * All file paths below are relative to this external storage root.
         */
        private static String getStorageRoot() {
            File sdcard = Environment.getExternalStorageDirectory();
            return sdcard.getAbsolutePath();
        }

        public abstract List<String> getPaths();

        @Override
        public final void doWrite(String id) {
            try {
                // A feature check gates every write; when it reports disabled, no file is touched.
                if (!HashUtil.isEnabled(StringDecryptor.decryptString(new byte[]{}, 7))) {
                    return;
                }
                // If the host app's options list this key as blocked, file storage is skipped; a
                // null option throws and is swallowed by the outer catch.
                Set<String> blockedKeys = VivoAntiFraud.option.getBlockedKeys();
                if (blockedKeys != null && blockedKeys.contains(TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 99)))) {
                    return;
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }
                String root = getStorageRoot();
                for (String relativePath : paths) {
                    // Each relative path is joined to the storage root with the platform
                    // separator.
                    File storeFile = new File(root + File.separator + relativePath);
                    try {
                        // Existing files are never overwritten, so the first value written at a
                        // path stays there.
                        if (storeFile.exists()) {
                            continue;
                        }
                        storeFile.getParentFile().mkdirs();
                        // written to a temporary file first, then renamed into place
                        String tempPathname = storeFile.getPath() + StringDecryptor.appKey(new byte[]{}, 82);
                        File tempFile = new File(tempPathname);
                        // An empty id aborts only this path: the exception is caught below and the
                        // loop moves on.
                        if (TextCodec.isEmpty(id)) {
                            throw new IOException(StringDecryptor.decryptString(new byte[]{'b', 'A', 'V', 'p', 'D', 'C', 'x', 'D', 'M', 'R', 'F', 'z', 'C', 'n', '4', 'b', 'a', 'E', 'g', 't', 'Q', 'D', 'B', 'E', 'P', 'Q', '=', '=', '\n',}, 10));
                        }
                        // The writer is closed in finally so the handle is released even if write
                        // fails.
                        FileWriter out = null;
                        try {
                            out = new FileWriter(tempFile);
                            out.write(id);
                        } finally {
                            if (out != null) {
                                out.close();
                            }
                        }
                        // Renaming moves the finished temporary file over the target name.
                        tempFile.renameTo(storeFile);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }


        @Override
        public String doRead() {
            try {
                // A disabled feature reads as null, and a blocked key reads as the empty string.
                if (!HashUtil.isEnabled(StringDecryptor.decryptString(new byte[]{'x', 'K', 'r', 'O', 'v', 'N', 'O', '6', '3', 'v', 'C', 'A', '5', 'Z', 'f', '6', 'k', '+', 'C', 'T', '+', 'p', 'X', '7', '1', 'Y', 'f', 'C', 'g', '8', 'e', 'Y', '3', 'Y', 'X', 'R', 'l', 'M', 'a', 'I', 'y', 'Y', 'X', 'a', 'i', 'd', '2', 'S', 'w', 'I', 'H', 'G', 'g', 'w', '=', '=', '\n',}, 165))) {
                    return null;
                }
                Set<String> blockedKeys = VivoAntiFraud.option.getBlockedKeys();
                if (blockedKeys != null && blockedKeys.contains(TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 188)))) {
                    return "";
                }
                List<String> paths = getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }
                String root = getStorageRoot();
                // Paths are tried in list order; the first existing file wins, and a read error on
                // one file moves on to the next.
                for (String relativePath : paths) {
                    File storeFile = new File(root + File.separator + relativePath);
                    try {
                        if (!storeFile.exists()) {
                            continue;
                        }
                        return (HashUtil.readFile(storeFile));
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
            // Reached when no file exists or an error escaped; the result is the empty string.
            return "";
        }

    }


    /**
     * Stores the id in files named by a fixed prefix plus the given suffix, one under each
     * directory in dirs.
     */
    public static final class SimpleFileIdSource extends FileBasedIdSource {
        private static final String dirPrefix = TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 36));
        private static final String[] dirs = {};

        private String baseId;
        private List<String> paths;

        public SimpleFileIdSource(String any, String appId) {
            baseId = any;
            String fileName = dirPrefix + appId;
            paths = new ArrayList<String>();
            for (int i = 0; i < dirs.length; i++) {
                paths.add(dirs[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        // the stored value is a hash of the base id combined with the given id
        @Override
        public final void set(String id) {
            try {
                // The hash input is the base id, a separator from StringDecryptor and the new id,
                // encoded with the platform default charset; an IOException from hashing drops the
                // write.
                super.set(HashUtil.hashBytes((baseId + StringDecryptor.appKey(new byte[]{}, 233) + id).getBytes()));
            } catch (IOException ignored) {
            }

        }
    }


    /**
     * Keeps the id in up to five files with the same name, one per directory, so the value can be
     * found if some copies are gone.
     */
    public static final class MultiPathIdSource extends FileBasedIdSource {

        private static final String prefix = TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 129));
        /**
         * The first entry is empty, so the first path puts the file directly under the storage
         * root.
         */
        private static final String[] dirs = new String[]{"", TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 174)), TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 40)), TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 186)), TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 222))};

        private String fileName;
        private List<String> paths;

        public MultiPathIdSource(String appId) {
            // For suffix "X" the file name is the prefix followed by "X", and each path is a
            // directory, the separator and that name.
            this.fileName = prefix + appId;
            paths = new ArrayList<String>();
            for (String dir : dirs) {
                paths.add(dir + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        @Override
        public final String doRead() {
            // The raw file text is passed with the file name to SMSDK.xx6 and that result is
            // returned; an empty or null read becomes the empty string.
            String result = super.doRead();
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            return (SMSDK.xx6(result, fileName));
        }

    }


    /**
     * Uses one derived string as both the preferences file name and the key inside it.
     */
    public static final class HashedPackageIdSource extends PrefsBaseIdSource {
        private String hashedId;

        public HashedPackageIdSource(String any) {
            Context ctx = ContextHolder.context;
            if (ctx == null) {
                // With no context, hashedId stays null, so reads return null and writes are
                // skipped.
                return;
            }
            try {
                String pkg = ctx.getPackageName();
                // The hashed input is the given prefix, a separator and the app's own package
                // name, so each app gets its own name.
                String identity = any + StringDecryptor.decryptString(new byte[]{}, 159) + pkg;
                this.hashedId = HashUtil.hashString(identity);
            } catch (Exception ignored) {
            }
        }

        @Override
        public final String getPrefsName() {
            return hashedId;
        }

        @Override
        public final String getPrefsKey() {
            return hashedId;
        }
    }


    public static final class PackageNameIdSource extends PrefsBaseIdSource {
        /**
         * Suffix appended to the package name before hashing; computed once at class load.
         */
        private static final String suffix = TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 45));

        @Override
        public final String getPrefsName() {
            Context ctx = ContextHolder.context;
            if (ctx == null) {
                return null;
            }
            String pkg = ctx.getPackageName();
            // Recomputed on each call from the package name, so the name follows the running app.
            return HashUtil.hashString(pkg + suffix);
        }

        @Override
        public final String getPrefsKey() {
            // The key is the same derived string as the preferences name.
            return getPrefsName();
        }

        @Override
        public final String doRead() {
            String result = super.doRead();
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            // The stored text is passed with the derived preferences name to SMSDK.xx6 before
            // being returned.
            return (SMSDK.xx6(result, getPrefsName()));
        }
    }

    /**
     * Reads and writes a single file at a fixed name directly under the storage root.
     */
    public static final class ListFileIdSource extends FileBasedIdSource {

        private static final String fileName = TextCodec.decode(StringDecryptor.appKey(new byte[]{}, 210));

        private List<String> paths;

        {
            // Instance initializer: each instance builds its own one-entry path list.
            paths = new ArrayList<String>();
            paths.add(fileName);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }
}
