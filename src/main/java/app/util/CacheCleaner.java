/*
 * Deletes the app's stored data: the internal and external cache directories, the files directory,
 * two directories whose paths are built from fixed fragments around the package name, and any
 * extra paths the caller passes. Every clear method funnels into deleteRecursive, which walks a
 * directory depth-first, logs each child and its delete result, and then removes the directory
 * itself.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.core.codec.StringDecryptor;

public class CacheCleaner
{
    public CacheCleaner() {
    }

    public static void clearDatabases(final Context context) {
        // Unlike the cache and files methods, this path is assembled as a string around the
        // package name rather than obtained from Context.
        deleteRecursive(new File(StringDecryptor.decryptString(new byte[]{}, 31) + context.getPackageName() + StringDecryptor.decryptString(new byte[]{}, 157)));
    }

    public static void clearExternalCache(final Context context) {
        // The external cache is only touched when the storage state equals the decoded state
        // string; otherwise the method does nothing.
        if (Environment.getExternalStorageState().equals(StringDecryptor.decodeString(new byte[]{}, 95))) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    public static void clearInternalCache(final Context context) {
        deleteRecursive(context.getCacheDir());
    }

    public static void deleteRecursive(final File file) {
        // Null, missing paths and plain files are ignored; only an existing directory is
        // processed.
        if (file != null && file.exists() && file.isDirectory()) {
            for (final File child : file.listFiles()) {
                final String string = StringDecryptor.decryptString(new byte[]{}, 99) + child.getPath();
                Log.i(StringDecryptor.decryptString(new byte[]{}, 30), string);
                final boolean delete;
                try {
                    // Subdirectories recurse and skip the result log below; the recursive call
                    // removes the subdirectory itself once it has been emptied.
                    if (child.isDirectory()) {
                        deleteRecursive(child);
                        continue;
                    }
                    delete = child.delete();
                }
                catch (Exception ex) {
                    final String s = StringDecryptor.decryptString(new byte[]{}, 245) + ex.toString();
                    Log.i(StringDecryptor.decodeString(new byte[]{}, 77), s);
                    continue;
                }
                final String tag = StringDecryptor.decryptString(new byte[]{}, 14);
                try {
                    Log.i(tag, StringDecryptor.decryptString(new byte[]{}, 90) + delete);
                }
                catch (Exception ex) {
                    final String s = StringDecryptor.decryptString(new byte[]{}, 245) + ex.toString();
                    Log.i(StringDecryptor.decodeString(new byte[]{}, 77), s);
                }
            }
            // Runs after the loop so the directory is already empty; its result is ignored, so a
            // child that could not be deleted leaves the directory in place.
            file.delete();
        }
    }
    
    /**
     * Each built-in location is cleared independently, so one failing does not stop the rest; with
     * no extra arguments only the built-in locations are cleared.
     */
    public static void clearAll(final Context context, final String... array) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        for (final String path : array) {
            clearPath(path);
        }
    }
    
    public static void clearSharedPrefs(final Context context) {
        deleteRecursive(new File(StringDecryptor.decodeString(new byte[]{}, 47) + context.getPackageName() + StringDecryptor.decryptString(new byte[]{}, 165)));
    }
    
    public static void clearPath(final String s) {
        // The path is used as given, so a relative path resolves against the process working
        // directory.
        deleteRecursive(new File(s));
    }
    
    public static void clearFiles(final Context context) {
        deleteRecursive(context.getFilesDir());
    }
}
