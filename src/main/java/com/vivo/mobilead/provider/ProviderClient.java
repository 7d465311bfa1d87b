/*
 * Reads one value from, or bulk-inserts rows into, content providers whose URI is picked by an
 * integer id. Each id maps to a stored URI string, some with the caller's key or text appended.
 * Unknown ids return null or false without touching the resolver, and resolver failures are logged
 * and turned into null or false.
 */
package com.vivo.mobilead.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.core.codec.StringDecryptor;

public class ProviderClient {

    /**
     * Both methods call getContentResolver on it, so it must not be null.
     */
    private Context context;

    public ProviderClient(Context context) {
        this.context = context;
    }

    /**
     * Ids 0, 3 and 5 use fixed URIs and ignore key; ids 1, 2 and 4 append key to a base string;
     * for example, appId 7 leaves uri null and returns null.
     */
    public String queryValue(int appId, String key) {
        Uri uri = null;
        switch (appId) {
            case 0:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 221));
                break;
            case 1:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 115) + key);
                break;
            case 2:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 173) + key);
                break;
            case 3:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 34));
                break;
            case 4:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 60) + key);
                break;
            case 5:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 157));
                break;
            default:
                break;
        }
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        String returnValue = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read, from a column looked up by a stored name; no row or
                // a null cursor leaves returnValue null.
                if (cursor.moveToNext()) {
                    returnValue = cursor.getString(cursor.getColumnIndex(StringDecryptor.decryptString(new byte[]{}, 176)));
                }
            } else {
                Logger.logInfo(StringDecryptor.decryptString(new byte[]{}, 85),
                        StringDecryptor.decryptString(new byte[]{}, 253));
            }
        } catch (Exception e) {
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 217),
                    StringDecryptor.decryptString(new byte[]{}, 251));
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    /**
     * Only ids 6 and 7 are mapped, each appending text to its base string; any other id returns
     * false before the resolver is called.
     */
    public boolean insertValues(int providerId, String text, ContentValues[] obs) {
        Uri uri = null;
        switch (providerId) {
            case 7:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 43) + text);
                break;
            case 6:
                uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 148) + text);
                break;
            default:
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int bulkInsert = context.getContentResolver().bulkInsert(uri, obs);
            Logger.logInfo(StringDecryptor.decryptString(new byte[]{}, 42),
                    StringDecryptor.decryptString(new byte[]{}, 211) + bulkInsert);
            // Success means at least one inserted row was reported; a count of 0, like an
            // exception, yields false.
            return bulkInsert != 0;
        } catch (Exception e) {
            Logger.logError(StringDecryptor.decryptString(new byte[]{}, 248),
                    StringDecryptor.decryptString(new byte[]{}, 23));
        }
        return false;
    }
}
