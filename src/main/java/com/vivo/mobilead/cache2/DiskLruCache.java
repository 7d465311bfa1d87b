/*
 * Forwards each call to one library cache it owns and wraps the library's snapshots and editors in
 * nested types of the same names, so callers depend only on this package. get and edit pass on the
 * library's null, meaning there is no readable entry under the key or an edit is already open on
 * it. A write needs edit, then newOutputStream for each value index, then commit to publish or
 * abort to drop it.
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The media caches' disk LRU cache: the served disk LRU cache library under the names the cache
 * manager uses, with the entry file lookup (getFile) and a null-safe closeSnapshot.
 */
public final class DiskLruCache {
    private final com.jakewharton.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    /**
     * valueCount fixes how many values each entry holds, so value indexes run from 0 to valueCount
     * - 1; maxSize is in bytes.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /** The file of value index of a stored entry (the library keeps clean values as key.index); null when none is stored. */
    public File getFile(String key, int index) {
        // Example: key "ad1" and index 0 name the file ad1.0 in the cache directory.
        File file = new File(cache.getDirectory(), key + "." + index);
        return file.exists() ? file : null;
    }

    public static void closeSnapshot(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    public static final class Snapshot implements Closeable {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

        Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            // Closing releases the value streams the snapshot opened.
            snapshot.close();
        }
    }

    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            // Commit makes the written values visible to get.
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
