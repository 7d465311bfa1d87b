/*
 * Reads an identifier from a content provider by querying a fixed URI and returning the string in
 * one named column of the first row.
 */
package com.vivo.mobilead.antifraud.device.identity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.core.codec.StringDecryptor;

public final class UriCursorIdReader extends IdSource {

    private Context context;

    public UriCursorIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        Uri uri = Uri.parse(StringDecryptor.decodeString(new byte[]{}, 65));
        ContentResolver resolver = context.getContentResolver();
        
        if (resolver == null) {
            return "";
        }
        
        // A query that throws is not caught here and reaches the caller; a null cursor just leaves
        // the result empty.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String result = "";
        
        if (cursor != null) {
            // Only the first row is read; a missing column gives an empty string, while a stored
            // null is returned as null.
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 113));
                result = index >= 0 ? cursor.getString(index) : "";
            }
            cursor.close();
        }
        
        return result;
    }
}
