/*
 * Queries a content provider URI with one selection argument and returns the string in a named
 * column of the first row. It returns the empty string when the cursor is null, the column is
 * absent or any step throws.
 */
package com.vivo.mobilead.antifraud.device.identity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.core.codec.StringDecryptor;

public final class ProviderCursorReader extends IdReader {
  private Context context;

  public ProviderCursorReader(Context context) {
    this.context = context;
  }

  @Override
  public final String readId() {
    String aaid = "";
    try {
      Uri uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 42));
      Cursor cursor =
          context.getContentResolver().query(uri, null, null, new String[] {StringDecryptor.decode(new byte[]{}, 218)}, null);
      if (null != cursor) {
        cursor.moveToFirst();
        int index = cursor.getColumnIndex(StringDecryptor.decode(new byte[]{}, 12));
        // getColumnIndex returns -1 for an unknown column, which maps to the empty string.
        aaid = index >= 0 ? cursor.getString(index) : "";
        cursor.close();
      }
      return aaid;
    } catch (Throwable e) {
      return "";
    }
  }
}
