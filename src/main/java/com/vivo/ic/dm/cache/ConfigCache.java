/*
 * Resolves string configuration values per package name through a lazily created singleton that
 * must receive a Context through attach before any lookup can succeed. For each package it builds,
 * once, an ordered list of two sources: a SharedPreferences-backed source and a JSON file source.
 * The first available source that returns a non-empty value wins, and an empty result falls back
 * to the caller's default. The preferences source first tries once to import a checksum-verified
 * JSON file from a directory into SharedPreferences. All lookups run under the singleton's lock,
 * so the per-package cache and the sources' lazy loading are never entered concurrently through
 * it.
 */
package com.vivo.ic.dm.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import app.core.codec.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCache {

    private static final String logTag = StringDecryptor.decryptString(new byte[]{}, 182);
    private static final String prefixValue = StringDecryptor.decodeString(new byte[]{}, 220);
    private static final String suffixValue = StringDecryptor.decryptString(new byte[]{}, 146);
    private static final String defaultDir = StringDecryptor.decodeString(new byte[]{}, 143);
    private static final String keyPrefix = StringDecryptor.decryptString(new byte[]{}, 27);
    private static final String unusedKey = null;
    private static final String lookupPrefix = StringDecryptor.decryptString(new byte[]{}, 114);
    private static final String prefsName = StringDecryptor.decodeString(new byte[]{}, 73);
    private static final String fileSuffixKey = StringDecryptor.decryptString(new byte[]{}, 129);
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ConfigCache instance = null;
    /**
     * Per-package source lists, created on first lookup and never evicted, so each source's loaded
     * state lasts as long as the singleton.
     */
    private Map<String, List<Source>> sourcesByPackage;

    private ConfigCache() {
    }

    /**
     * Double-checked locking, so only the first concurrent callers contend for the class lock and
     * every caller gets the same instance.
     */
    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Holds the application context, so an Activity is not retained by the singleton. It stays
     * null until attach succeeds, and every lookup returns its default until then.
     */
    private Context context;

    /**
     * A null argument only logs, and any context stored earlier is kept.
     */
    public void attach(Context context) {
        if (context == null) {
            Log.e(logTag, StringDecryptor.decodeString(new byte[]{}, 114));
        } else {
            this.context = context.getApplicationContext();
        }
    }

    public String getValue(String key, String defaultValue) {
        // Delegates with a fixed package name argument rather than null, so this does not fall
        // back to the caller's own package.
        return getValueFromPackage(key, defaultValue, StringDecryptor.decodeString(new byte[]{}, 8));
    }

    /**
     * Returns defaultValue when no context is attached, the key is empty, or no source yields a
     * non-empty value.
     */
    public synchronized String getValueFromPackage(String key, String defaultValue, String packageName) {
        if (context == null) {
            Log.e(logTag, StringDecryptor.decryptString(new byte[]{}, 85));
            return defaultValue;
        } else if (TextUtils.isEmpty(key)) {
            Log.e(logTag, StringDecryptor.decryptString(new byte[]{}, 159));
            return defaultValue;
        } else {
            // A null package name selects the attached application's own package.
            if (packageName == null) {
                packageName = context.getPackageName();
            }
            if (sourcesByPackage == null) {
                sourcesByPackage = new HashMap();
            }
            Log.d(logTag, StringDecryptor.decryptString(new byte[]{}, 106) + sourcesByPackage.size());
            List<Source> sources = sourcesByPackage.get(packageName);
            // List order sets priority: a non-empty preferences value hides the file value for the
            // same key.
            if (sources == null) {
                sources = new ArrayList();
                sources.add(new PrefsSource(packageName));
                sources.add(new FileSource(packageName));
                sourcesByPackage.put(packageName, sources);
            }
            String value = findFirstValue(key, sources);
            // findFirstValue signals "not found" with an empty string, which maps here to the
            // default. For example, a key present in neither source comes back as "" and the
            // caller gets defaultValue.
            if (TextUtils.isEmpty(value) || "".equals(value)) {
                return defaultValue;
            }
            return value;
        }
    }

    /**
     * Calling isAvailable can have side effects, because PrefsSource runs its one-time import
     * there. A null or empty value from a source moves the search on to the next source.
     */
    private String findFirstValue(String key, List<Source> list) {
        String value = null;
        for (Source source : list) {
            if (!source.isAvailable()) {
                continue;
            } else {
                value = source.getValue(key);
                if (!TextUtils.isEmpty(value)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Decodes the bytes with a named charset, trims, and parses one top-level JSON object. It
     * returns null when the object lacks the expected key. A missing field in an item throws
     * JSONException to the caller.
     */
    private Map<String, String> parseEntries(byte[] data) throws UnsupportedEncodingException, JSONException {
        JSONObject root = new JSONObject(new String(data, StringDecryptor.decryptString(new byte[]{}, 139)).trim());
        if (!root.has(StringDecryptor.decodeString(new byte[]{}, 15))) {
            return null;
        }
        JSONArray items = root.getJSONArray(StringDecryptor.decodeString(new byte[]{}, 237));
        Map<String, String> result = new HashMap();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String name = item.getString(StringDecryptor.decodeString(new byte[]{}, 235));
            String value = item.getString(StringDecryptor.decryptString(new byte[]{}, 107));
            // Items with an empty name or value are dropped. A later item with the same name
            // overwrites an earlier one.
            if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(value))) {
                result.put(name, value);
            }
        }
        return result;
    }

    /**
     * Reads the whole file in 1 KB chunks. Any failure, such as a missing file, is logged and
     * yields null, and both streams are closed in finally either way.
     */
    private byte[] readFileBytes(File file) {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            int read;
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream(1024);
            while (true) {
                read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Log.e(logTag, StringDecryptor.decodeString(new byte[]{}, 178), e);
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callers check isAvailable before getValue. Both implementations return "" rather than null
     * for a missing key.
     */
    public interface Source {
        boolean isAvailable();

        String getValue(String key);
    }

    /**
     * Declared as an inner class, not static, so subclasses can use the singleton's context and
     * its read and parse helpers.
     */
    public abstract class BaseSource implements Source {
        public String packageName;

        public BaseSource(String packageName) {
            this.packageName = packageName;
        }
    }

    public class FileSource extends BaseSource implements Source {
        /**
         * Stays null until the first getValue. After loadFile it is non-null even if reading or
         * parsing failed, so a failed load is not retried and yields empty values.
         */
        private Map<String, String> entries;

        public FileSource(String packageName) {
            super(packageName);
        }

        /**
         * The file path is a fixed directory string followed by the package name.
         */
        private void loadFile() {
            if (entries == null) {
                entries = new HashMap();
                File file = new File(StringDecryptor.decodeString(new byte[]{}, 111) + packageName);

                byte[] data = readFileBytes(file);
                if (data == null) {
                    Log.e(getLogTag(), StringDecryptor.decryptString(new byte[]{}, 77));
                } else {
                    try {
                        Map entry = parseEntries(data);
                        if (entry != null) {
                            entries.putAll(entry);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Before loading, availability depends on the file existing. Once entries exists, the
            // source always reports available.
            return entries != null ? true : new File(StringDecryptor.decryptString(new byte[]{}, 184) + packageName).exists();
        }

        @Override
        public String getValue(String key) {
            loadFile();
            String value = entries.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    public class PrefsSource extends BaseSource implements Source {
        /**
         * A snapshot from getAll taken on the first getValue. Later writes to the preferences are
         * not seen by this instance.
         */
        private Map<String, ?> cache;
        /**
         * Set before any work, so the import is attempted at most once per instance even when it
         * fails or returns early.
         */
        private boolean loaded = false;

        public PrefsSource(String packageName) {
            super(packageName);
        }

        /**
         * Picks a file whose path ends with the package name. The part of the name before the
         * package name is treated as a checksum. The file is imported only if that checksum was
         * not already recorded and it equals the formatted CRC32 of the content.
         */
        private void importBackup() {
            if (!loaded) {
                loaded = true;
                File file = new File(StringDecryptor.decodeString(new byte[]{}, 170));
                File file2 = null;
                if (file.exists()) {
                    // listFiles returns null if the directory cannot be listed. Its order is
                    // unspecified, so when several files match, any one may be chosen.
                    File[] listFiles = file.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            boolean z = false;
                            if (pathname == null) {
                                return false;
                            }
                            String path = pathname.getPath();
                            if (!TextUtils.isEmpty(path) && path.endsWith(packageName)) {
                                z = true;
                            }
                            return z;
                        }
                    });
                    if (listFiles != null && listFiles.length > 0) {
                        file2 = listFiles[0];
                    }
                }
                if (file2 != null && file2.exists()) {
                    String name = file2.getName();
                    int lastIndexOf = name.lastIndexOf(packageName);
                    // For a file named <prefix><packageName>, the prefix is name.substring(0,
                    // lastIndexOf). An index of 0 means there is no prefix to verify, so the
                    // import is skipped.
                    if (lastIndexOf <= 0) {
                        return;
                    }
                    try {
                        // Mode 0 opens the preferences file as private to the app.
                        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decodeString(new byte[]{}, 191), 0);
                        String substring = name.substring(0, lastIndexOf);
                        // Skip files whose checksum prefix was already imported.
                        if (sharedPreferences.getString(StringDecryptor.decryptString(new byte[]{}, 115) + packageName, "").equals(substring)) {
                            Log.i(getLogTag(), StringDecryptor.decodeString(new byte[]{}, 46));
                            return;
                        }

                        byte[] data = readFileBytes(file2);

                        if (data == null) {
                            Log.e(getLogTag(), StringDecryptor.decodeString(new byte[]{}, 38));
                            return;
                        }
                        CRC32 crc32 = new CRC32();
                        crc32.update(data);
                        // The file name prefix has to match the CRC32 of the file content.
                        if (substring.equals(String.format(StringDecryptor.decryptString(new byte[]{}, 80), new Object[]{Long.valueOf(crc32.getValue())}))) {
                            Map entry = parseEntries(data);
                            // A null or empty parse result writes nothing, not even the marker, so
                            // a later instance will try the same file again.
                            if (entry != null && entry.size() > 0) {
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                // The marker and all entries go into one editor, so they are
                                // persisted together or not at all.
                                edit.putString(StringDecryptor.decodeString(new byte[]{}, 8) + packageName, substring);
                                for (Map.Entry entry2 : (Set<Map.Entry>) entry.entrySet()) {
                                    edit.putString((String) entry2.getKey(), (String) entry2.getValue());
                                }
                                // commit writes synchronously and returns false on failure, in
                                // which case neither the marker nor the entries are stored.
                                if (!edit.commit()) {
                                    Log.e(getLogTag(), StringDecryptor.decodeString(new byte[]{}, 5));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        // Reached only when the content's checksum does not match the file name
                        // prefix. Nothing is written.
                        Log.e(getLogTag(), StringDecryptor.decodeString(new byte[]{}, 1));
                    } catch (Exception e) {
                        // Also catches JSON and I/O failures from parsing, so a bad file never
                        // propagates out of a lookup.
                        Log.e(getLogTag(), StringDecryptor.decodeString(new byte[]{}, 254), e);
                    }
                }
            }
        }

        @Override
        public boolean isAvailable() {
            // Always reports available. The call exists so that the import runs before this
            // source's first read.
            importBackup();
            return true;
        }

        @Override
        public String getValue(String key) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decryptString(new byte[]{}, 18), 0);
            if (cache == null) {
                cache = sharedPreferences.getAll();
            }
            Object obj = cache.get(key);
            if (obj == null) {
                return "";
            }
            // Non-String preference values such as ints or booleans are treated as missing, so the
            // lookup falls through to the next source.
            if (obj instanceof String) {
                return (String) obj;
            }
            return "";
        }
    }
}
