/*
 * Stores DnsRecord entries (host, joined IP list, cache key, timestamp, IP type, TTL, state) in a
 * local SQLite database and reads them back. A record's expireTime field holds its row id: it is
 * -1 until an insert assigns one, and updates and deletes pick the row by that value. Records can
 * be written one at a time or in a batch, deleted by row or by age, and loaded all at once. Each
 * record operation opens the database, logs and swallows any error, and closes the database in its
 * finally block before returning.
 */
package com.vivo.httpdns.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;

public class HttpDnsDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper sends a file stored at a lower version through onUpgrade on open, and a
     * file at a higher version through onDowngrade.
     */
    private static final int DATABASE_VERSION = 2;
    private final String logSuffix;

    public HttpDnsDbHelper(Context context, String identifier, String extra) {
        // The file name is a fixed prefix and suffix, with a separator plus identifier and a
        // separator plus extra each added only when that value is non-empty. With identifier "a"
        // and extra empty, the name is prefix, separator, "a", suffix.
        super(context, StringDecryptor.decodeString(new byte[]{},104) + (TextUtils.isEmpty(identifier) ? "" : StringDecryptor.decodeString(new byte[]{},241) + identifier) + (TextUtils.isEmpty(extra) ? "" : StringDecryptor.decryptString(new byte[]{},12) + extra) + StringDecryptor.decryptString(new byte[]{},32), (SQLiteDatabase.CursorFactory) null, DATABASE_VERSION);
        // Appended to every log message an instance writes, so failures from helpers opened for
        // different identifiers can be told apart.
        this.logSuffix = StringDecryptor.decodeString(new byte[]{},39) + identifier;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            // A failure here is only logged and not rethrown, so opening the database still
            // completes.
            database.execSQL(StringDecryptor.decryptString(new byte[]{},34));
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{},65), StringDecryptor.decryptString(new byte[]{},25) + this.logSuffix, e);
            }
        }

    }

    /**
     * The empty override replaces SQLiteOpenHelper's default, which throws on a downgrade. A file
     * from a higher version therefore opens with its contents untouched.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            try {
                // The single statement runs in its own transaction, which is ended before onCreate
                // runs the schema statement again on the same connection.
                database.beginTransaction();
                database.execSQL(StringDecryptor.decryptString(new byte[]{},89));
                database.setTransactionSuccessful();
                database.endTransaction();
                this.onCreate(database);
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{},133), StringDecryptor.decodeString(new byte[]{},163) + this.logSuffix, e);
                }
            }

        }
    }

    public void upsert(DnsRecord record) {
        SQLiteDatabase database = null;

        try {
            // The database is opened for each call and closed in finally, so no connection is kept
            // between calls.
            database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecryptor.decodeString(new byte[]{},3), record.getHost());
            // The IP list is stored as one joined string. loadAll splits it back with
            // HttpDnsUtils.splitHosts.
            values.put(StringDecryptor.decryptString(new byte[]{},196), HttpDnsUtils.join(record.getIps()));
            values.put(StringDecryptor.decodeString(new byte[]{},189), record.getCacheKey());
            values.put(StringDecryptor.decodeString(new byte[]{},48), record.getTimestamp());
            values.put(StringDecryptor.decryptString(new byte[]{},204), record.getIpType());
            values.put(StringDecryptor.decryptString(new byte[]{},98), record.getTtl());
            values.put(StringDecryptor.decodeString(new byte[]{},170), record.getState());

            // -1 marks a record that has no row yet
            if (record.getExpireTime() == -1L) {
                // insert returns the new row id, or -1 on failure. On failure the record stays at
                // -1, so the next upsert tries an insert again rather than an update.
                long rowId = database.insert(StringDecryptor.decodeString(new byte[]{},92), null, values);
                record.setExpireTime(rowId);
            } else {
                // The row is selected by the id kept in expireTime. If that row has been deleted
                // meanwhile, nothing is written and no new row is created.
                database.update(StringDecryptor.decodeString(new byte[]{},246), values, StringDecryptor.decryptString(new byte[]{},145), new String[]{String.valueOf(record.getExpireTime())});
            }
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{},92), StringDecryptor.decryptString(new byte[]{},6) + this.logSuffix, e);
            }
        } finally {
            if (database != null) {
                closeDatabase(database);
            }

        }

    }

    /**
     * Uses the same column mapping and insert-or-update choice as upsert, but all records share
     * one transaction and one open of the database.
     */
    public void upsertAll(List<DnsRecord> records) {
        SQLiteDatabase database = null;

        try {
            database = this.getWritableDatabase();
            database.beginTransaction();
            Iterator<DnsRecord> iterator = records.iterator();

            while(iterator.hasNext()) {
                DnsRecord record = iterator.next();
                ContentValues values = new ContentValues();
                values.put(StringDecryptor.decodeString(new byte[]{},242), record.getHost());
                values.put(StringDecryptor.decryptString(new byte[]{},41), HttpDnsUtils.join(record.getIps()));
                values.put(StringDecryptor.decryptString(new byte[]{},245), record.getCacheKey());
                values.put(StringDecryptor.decryptString(new byte[]{},56), record.getTimestamp());
                values.put(StringDecryptor.decodeString(new byte[]{},230), record.getIpType());
                values.put(StringDecryptor.decryptString(new byte[]{},128), record.getTtl());
                values.put(StringDecryptor.decryptString(new byte[]{},216), record.getState());
                if (record.getExpireTime() == -1L) {
                    long rowId = database.insert(StringDecryptor.decryptString(new byte[]{},106), null, values);
                    record.setExpireTime(rowId);
                } else {
                    database.update(StringDecryptor.decryptString(new byte[]{},130), values, StringDecryptor.decodeString(new byte[]{},223), new String[]{String.valueOf(record.getExpireTime())});
                }
            }

            // Marked successful only after every record in the list has been written. An exception
            // in the loop skips this, and the whole batch is rolled back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{},33), StringDecryptor.decryptString(new byte[]{},24) + this.logSuffix, e);
            }
        } finally {
            if (database != null) {
                // Must run before the database is closed. It commits if the transaction was marked
                // successful and rolls back otherwise.
                endTransactionQuietly(database);
                closeDatabase(database);
            }

        }

    }

    /**
     * Deletes each record's row by the id held in its expireTime, in one transaction, so either
     * all listed rows go or none do.
     */
    public void deleteAll(List<DnsRecord> records) {
        SQLiteDatabase database = null;

        try {
            database = this.getWritableDatabase();
            database.beginTransaction();
            Iterator<DnsRecord> iterator = records.iterator();

            while(iterator.hasNext()) {
                DnsRecord record = iterator.next();
                database.delete(StringDecryptor.decodeString(new byte[]{},80), StringDecryptor.decodeString(new byte[]{},13), new String[]{String.valueOf(record.getExpireTime())});
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{},59), StringDecryptor.decryptString(new byte[]{},177) + this.logSuffix, e);
            }
        } finally {
            if (database != null) {
                endTransactionQuietly(database);
                closeDatabase(database);
            }

        }

    }

    public int deleteExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1L) is 1, so cacheSeconds equals the configured cache time,
        // taken as seconds.
        long cacheSeconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        // The current time in seconds minus the cache window. For example, at 10000 s with a cache
        // time of 3600, the cutoff is 6400, and that value is bound into the delete condition.
        long cutoff = System.currentTimeMillis() / 1000L - cacheSeconds;
        SQLiteDatabase database = null;

        try {
            database = this.getWritableDatabase();
            // delete returns the number of rows it removed, which is 0 when none match.
            int deleted = database.delete(StringDecryptor.decryptString(new byte[]{},72), StringDecryptor.decodeString(new byte[]{},44), new String[]{String.valueOf(cutoff)});
            int result = deleted;
            return result;
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{},156), StringDecryptor.decryptString(new byte[]{},242) + this.logSuffix, e);
            }
        } finally {
            if (database != null) {
                closeDatabase(database);
            }

        }

        // Reached only when opening the database or the delete throws, so -1 marks failure and 0
        // means nothing was removed.
        return -1;
    }

    public List<DnsRecord> loadAll() {
        ArrayList<DnsRecord> records = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = this.getReadableDatabase();
            cursor = database.query(StringDecryptor.decodeString(new byte[]{},208), null, null, null, null, null, null);
            // An empty table gives an empty list. moveToFirst is needed because the do-while reads
            // the current row before its first moveToNext.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    DnsRecord record = new DnsRecord();
                    // The row id goes back into expireTime, so a later upsert of this record
                    // updates its row instead of inserting a duplicate.
                    record.setExpireTime(cursor.getLong(cursor.getColumnIndex(StringDecryptor.decodeString(new byte[]{},130))));
                    record.setHost(cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{},50))));
                    record.setIps(HttpDnsUtils.splitHosts(cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{},66)))));
                    record.setIpType(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{},31))));
                    record.setTtl(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decodeString(new byte[]{},155))));
                    record.setTimestamp(cursor.getLong(cursor.getColumnIndex(StringDecryptor.decodeString(new byte[]{},192))));
                    record.setState(cursor.getInt(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{},143))));
                    record.setCacheKey(cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{},43))));
                    // Flags the record as loaded from local storage rather than newly built.
                    record.setLocal(true);
                    records.add(record);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{},245), StringDecryptor.decodeString(new byte[]{},200) + this.logSuffix, e);
            }

            // Returns the records read before the failure, which may be a partial list. The
            // finally block still closes the cursor and the database.
            return records;
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                closeCursor(cursor);
            }

            if (database != null) {
                closeDatabase(database);
            }

        }

        return records;
    }

    /**
     * Ending without a success mark rolls the transaction back. Throwables are caught so that
     * cleanup in a finally block cannot replace the original outcome.
     */
    public static void endTransactionQuietly(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Throwable e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{},241), StringDecryptor.decryptString(new byte[]{},244), e);
                }
            }
        }

    }

    /**
     * Close errors are logged and not rethrown, so a caller's finally block always goes on to
     * close the database next.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{},91), StringDecryptor.decodeString(new byte[]{},62), e);
                }
            }
        }

    }

    /**
     * Catches any Throwable from close, so callers can call this from finally without guarding it.
     */
    public static void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.close();
            } catch (Throwable e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decodeString(new byte[]{},233), StringDecryptor.decryptString(new byte[]{},166), e);
                }
            }
        }

    }

    /**
     * Holds eleven constants, each declared null. None of the methods in this class reads them.
     */
    public static class DbColumns {
        public static final String COLUMN_A = null;
        public static final String COLUMN_B = null;
        public static final String COLUMN_C = null;
        public static final String COLUMN_D = null;
        public static final String COLUMN_E = null;
        public static final String COLUMN_F = null;
        public static final String COLUMN_G = null;
        public static final String COLUMN_H = null;
        public static final String COLUMN_I = null;
        public static final String COLUMN_J = null;
        public static final String COLUMN_K = null;

        public DbColumns() {
        }
    }
}
