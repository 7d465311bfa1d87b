package com.vivo.mobilead.manager;

import android.net.Uri;

/** Adds a query parameter to a report url. */
public class UrlParamHelper {

    public static String addParam(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
