/*
 * Stores ad cache entries keyed by an ads id in a SQLite database opened through SQLiteOpenHelper
 * with schema version 1, and exposes them through the AdCache interface. save and updateTimestamp
 * both call findEntry first and use its answer to choose between updating the existing row and
 * inserting a new one. Writes turn an AdCacheEntry into a row through toContentValues, and
 * findEntry rebuilds an entry from the first matching row through readEntry. Table, column and SQL
 * strings come from StringDecryptor.decode at each use, and release closes the helper's open
 * database.
 */
package com.vivo.mobilead.cache3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.cache3.AdCacheEntry;
import com.vivo.mobilead.cache3.ArgumentChecks;

import java.util.Objects;

import app.core.codec.StringDecryptor;

public class AdCacheDbHelper extends SQLiteOpenHelper implements AdCache{

    /**
     * Version 1 is passed to the helper, so onCreate runs when the database file is first created;
     * the context check runs only after super has already received it.
     */
    public AdCacheDbHelper(Context context) {
        super(context,StringDecryptor.decode(new byte[]{}, 230), null, 1);
        ArgumentChecks.checkNotNull((Object) context);
    }

    @Override
    public void save(String adsId, AdCacheEntry entry) {
        // Both arguments are checked before any database work, so a null id or entry never reaches
        // findEntry or a write.
        ArgumentChecks.checkAllNotNull(adsId, entry);

        // findEntry returns null both for a missing row and for any read error, so a failed lookup
        // also leads to the insert branch.
        AdCacheEntry tEntry = findEntry(adsId);
        boolean hasEntity = tEntry != null;
        ContentValues values;
        String whereClause;
        String[] whereArgs;
        if (hasEntity) {
            // Keeps the stored cache time on overwrite, and this also changes the caller's entry
            // object; for example, a row cached at 1000 that is saved again with cacheTime 5000
            // stays at 1000.
            entry.cacheTime = tEntry.cacheTime;
            values = toContentValues(entry);
            SQLiteDatabase writableDatabase = getWritableDatabase();
            String table = StringDecryptor.decode(new byte[]{}, 234);
            whereClause = StringDecryptor.decode(new byte[]{}, 145);
            whereArgs = new String[]{adsId};
            // Rows matching the decoded where clause, with adsId bound as its only argument,
            // receive all four values from toContentValues.
            writableDatabase.update(table, values, whereClause, whereArgs);
        } else {
            values = toContentValues(entry);
            SQLiteDatabase writableDatabase = getWritableDatabase();
            String table = StringDecryptor.decode(new byte[]{}, 235);
            String nullColumnHack = null;
            writableDatabase.insert(table, nullColumnHack, values);
        }
    }

    @Override
    public AdCacheEntry findEntry(String adsId) {
        // A null id throws NullPointerException here, before the database is opened, while later
        // failures return null instead.
        Objects.requireNonNull(adsId);
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.query(StringDecryptor.decode(new byte[]{}, 49),
                    columns,
                    StringDecryptor.decode(new byte[]{}, 116),
                    new String[]{adsId}, null, null, null);
            AdCacheEntry entry = null;
            // Only the first row is read, so any further rows that match are ignored, and an empty
            // cursor yields null.
            if (null != cursor && cursor.moveToFirst()) {
                entry = readEntry(cursor);
            }
            return entry;
        } catch (Exception e) {
            String msg = StringDecryptor.decode(new byte[]{}, 244) + e.getMessage();
            return null;
        } finally {
            // The cursor is closed on every path, but the database stays open inside the helper
            // until release.
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @Override
    public AdCacheEntry updateTimestamp(String adsId, long timestamp) {
        // findEntry runs outside the try block, so a null adsId throws from this method rather
        // than being swallowed.
        AdCacheEntry entry = findEntry(adsId);
        try {
            // The method returns the existing entry with its new cache time, or null when a fresh
            // row had to be inserted.
            boolean needInsert = entry == null;
            if (needInsert) {
                // A new row gets expirationTime 0, empty xml and the given timestamp as its
                // cacheTime.
                AdCacheEntry newEntry = new AdCacheEntry
                        (adsId, 0L, "", timestamp);
                ContentValues contentValues = toContentValues(newEntry);
                getWritableDatabase().insert
                        (StringDecryptor.decode(new byte[]{}, 113)
                                , null, contentValues);
            } else {
                entry.cacheTime = timestamp;
                ContentValues contentValues = toContentValues(entry);
                String table = StringDecryptor.decode(new byte[]{}, 236);
                String whereClause = StringDecryptor.decode(new byte[]{}, 33);
                String[] whereArgs = {adsId};
                getWritableDatabase().update(table, contentValues, whereClause, whereArgs);
            }
        } catch (Exception e) {
            String msg = e.getMessage();
        }
        return entry;
    }

    //-------------------------------------------------------------------------
    // Creating the database
    //-------------------------------------------------------------------------

    private static final String[] columns = new String[]{
            StringDecryptor.decode(new byte[]{}, 85),
            StringDecryptor.decode(new byte[]{}, 212),
            StringDecryptor.decode(new byte[]{}, 230),
            StringDecryptor.decode(new byte[]{}, 1),
            StringDecryptor.decode(new byte[]{}, 225),
    };

    /**
     * SQLiteOpenHelper calls this only when the database does not exist yet, and it runs a single
     * decoded SQL statement.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Objects.requireNonNull(database);
        String sql = StringDecryptor.decode(new byte[]{}, 32);
        database.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int
            i, int i1) {

    }

    /**
     * After close, a later getReadableDatabase or getWritableDatabase call opens the database
     * again, so the helper stays usable.
     */
    @Override
    public void release() {
        close();
    }

    //-------------------------------------------------------------------------
    // Conversion between entry and content values
    //-------------------------------------------------------------------------

    private ContentValues toContentValues(AdCacheEntry entry) {
        // One value is written per entry field, four in all, under keys decoded on every call.
        ContentValues contentValues = new ContentValues();

        String adsId = entry.adsId;
        contentValues.put(StringDecryptor.decode(new byte[]{}, 213), adsId);

        Long expirationTime = entry.expirationTime;
        contentValues.put(StringDecryptor.decode(new byte[]{}, 102), expirationTime);

        String xml = entry.xml;
        contentValues.put(StringDecryptor.decode(new byte[]{}, 26), xml);

        Long cacheTime = entry.cacheTime;
        contentValues.put(StringDecryptor.decode(new byte[]{}, 139), cacheTime);

        return contentValues;
    }

    private AdCacheEntry readEntry(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent from the
        // cursor, and findEntry's catch turns that into a null result.
        int columnIndex = cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 252));
        String adsId = cursor.getString(columnIndex);

        columnIndex = cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 79));
        long expirationTime = cursor.getLong(columnIndex);


        columnIndex = cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 208));
        String xml = cursor.getString(columnIndex);

        columnIndex = cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 70));
        long cacheTime = cursor.getLong(columnIndex);

        return new AdCacheEntry(adsId,
                expirationTime,
                xml,
                cacheTime);
    }
}
