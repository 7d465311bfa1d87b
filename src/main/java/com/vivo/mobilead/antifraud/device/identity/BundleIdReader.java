/*
 * Reads an identifier string from a content provider by invoking a provider method and taking a
 * string from the returned Bundle, but only when the Bundle's status integer equals 0. Any
 * exception leaves the empty string as the result.
 */
package com.vivo.mobilead.antifraud.device.identity;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.core.codec.StringDecryptor;

public final class BundleIdReader extends IdReader {
  private final Context context;

  public BundleIdReader(Context context) {
    this.context = context;
  }


  @Override
  public final String readId() {
    String id = "";
    Uri uri = Uri.parse(StringDecryptor.decode(new byte[]{}, 199));
    try {
      Bundle data = null;
      // Above API 17 the call goes through an acquired ContentProviderClient, which is closed on
      // API 24 and up and released below that. Older releases use ContentResolver.call directly.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
        if (null != client) {
          data = client.call(StringDecryptor.decode(new byte[]{}, 207), null, null);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            client.close();
          } else {
            client.release();
          }
        }
      } else {
        data = context.getContentResolver().call(uri, StringDecryptor.decode(new byte[]{}, 146), null, null);
      }
      int result = -1;
      if (null != data) {
        result = data.getInt(StringDecryptor.decryptString(new byte[]{}, 70), -1);
      }
      // A null Bundle leaves result at -1, so the string is read only on status 0; any other
      // status returns the empty id.
      if (result == 0) {
        id = data.getString(StringDecryptor.decode(new byte[]{}, 172));
      }
    } catch (Exception e) {
    }
    return id;
  }
}
