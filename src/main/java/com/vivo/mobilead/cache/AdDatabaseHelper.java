/*
 * Opens a local SQLite cache database through Android's SQLiteOpenHelper and manages one table
 * whose statements are assembled at runtime. On first open the framework calls onCreate, which
 * builds a CREATE statement and runs it. onUpgrade and onDowngrade drop that table and call
 * onCreate again, so any version change discards cached rows instead of migrating them. SQL
 * failures are caught and logged, never thrown to the caller.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

import app.core.codec.StringDecryptor;

public class AdDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Binds to the application context rather than the one passed in, and supplies the default
     * name; through the chain below it opens at version 4 with a null cursor factory.
     */
    public AdDatabaseHelper(Context context) {
        this(context.getApplicationContext(), StringDecryptor.decode(new byte[]{}, 147));
    }

    public AdDatabaseHelper(Context context, String name) {
        this(context, name, 4);
    }

    public AdDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public AdDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * An exception here is logged with its message and not rethrown, so onCreate returns normally
     * even when no table was made.
     */
    private void createTables(SQLiteDatabase db) {

        try{
            db.execSQL(buildCreateTableSql(StringDecryptor.decrypt(new byte[]{}, 86)));
        }catch (Exception e){
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 10), StringDecryptor.decrypt(new byte[]{}, 91) + e.getMessage());
        }

    }

    /**
     * The appends run in text order: a fixed prefix, the table name, then a fixed run of
     * fragments, so moving one append changes the resulting SQL.
     */
    private String buildCreateTableSql(String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decode(new byte[]{}, 158)).append(tableName)
                .append(StringDecryptor.decrypt(new byte[]{}, 147))
                .append(StringDecryptor.decode(new byte[]{}, 18))
                .append(StringDecryptor.decode(new byte[]{}, 125))
                .append(StringDecryptor.decode(new byte[]{}, 75))
                .append(StringDecryptor.decrypt(new byte[]{}, 31))
                .append(StringDecryptor.decode(new byte[]{}, 250))
                .append(StringDecryptor.decode(new byte[]{}, 13))
                .append(StringDecryptor.decrypt(new byte[]{}, 124))
                .append(StringDecryptor.decrypt(new byte[]{}, 80))
                .append(StringDecryptor.decode(new byte[]{}, 27))
                .append(StringDecryptor.decrypt(new byte[]{}, 80))
                .append(StringDecryptor.decode(new byte[]{}, 104))
                .append(StringDecryptor.decrypt(new byte[]{}, 152))
                .append(StringDecryptor.decode(new byte[]{}, 151))
                .append(StringDecryptor.decode(new byte[]{}, 106))
                .append(StringDecryptor.decode(new byte[]{}, 89))
                .append(StringDecryptor.decode(new byte[]{}, 245))
                .append(StringDecryptor.decrypt(new byte[]{}, 15))
                .append(StringDecryptor.decode(new byte[]{}, 25))
                .append(StringDecryptor.decode(new byte[]{}, 204))
                .append(StringDecryptor.decrypt(new byte[]{}, 223))
                .append(StringDecryptor.decrypt(new byte[]{}, 156))
                .append(StringDecryptor.decrypt(new byte[]{}, 79));
        return sb.toString();
    }

    private String buildDropTableSql(String tableName) {
        return StringDecryptor.decrypt(new byte[]{}, 144) + tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        try{
            createTables(db);
        }catch (Exception e){
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 253), StringDecryptor.decode(new byte[]{}, 0) + e);
        }

    }

    /**
     * Going from version 4 to 3, for example, drops the table and recreates it empty; a direct
     * call with equal or rising versions does nothing.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    /**
     * The table name comes from its own decode call, separate from the one createTables uses, so a
     * rename must change both. A failed drop is only logged, and the caller still runs onCreate
     * afterwards.
     */
    private void dropTables(SQLiteDatabase db) {

        try{
            db.execSQL(buildDropTableSql(StringDecryptor.decrypt(new byte[]{}, 145)));
        }catch (Exception e){
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 200), StringDecryptor.decrypt(new byte[]{}, 124) + e.getMessage());
        }

    }


}
