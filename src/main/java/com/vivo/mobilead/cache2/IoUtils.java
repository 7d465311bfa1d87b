/*
 * Holds a shared charset constant plus two helpers: a recursive delete of a directory's contents
 * that fails loudly, and a close that ignores checked exceptions.
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import app.core.codec.StringDecryptor;

public final class IoUtils {
    /**
     * LineReader accepts only a charset equal to this one.
     */
    public static final Charset CHARSET = Charset.forName(StringDecryptor.decode(new byte[]{}, 216));

    static {
        // The result is discarded; the lookup runs once at class load, and an unsupported name
        // makes class initialization fail.
        Charset.forName(StringDecryptor.decrypt(new byte[]{}, 249));
    }

    /**
     * Empties dir but keeps dir itself, clearing each subdirectory before deleting it; stops at
     * the first failed delete, leaving later entries in place. A null listing, as for a
     * non-directory or unreadable dir, is reported as IOException.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(StringDecryptor.decode(new byte[]{}, 18) + dir);
        } else {
            File[] children = files;
            int count = files.length;

            for(int i = 0; i < count; ++i) {
                File file = children[i];
                if (file.isDirectory()) {
                    deleteContents(file);
                }

                if (!file.delete()) {
                    throw new IOException(StringDecryptor.decrypt(new byte[]{}, 10) + file);
                }
            }

        }
    }

    /**
     * Unlike FileUtils2.closeQuietly, runtime exceptions are rethrown and only checked exceptions
     * are ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
            }
        }

    }
}
