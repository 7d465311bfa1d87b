package com.vivo.unionsdk;

import android.content.Context;

import java.net.URLEncoder;

/**
 * The SDK's server addresses and UI texts. The servers are outside the project and their addresses are not in it:
 * the URLs stay empty here (a request to them fails) unless set.
 */
public class ResourceText {
    public static String CONFIG_URL = "";
    public static String baseUrl = "";
    public static String textKey = "";
    public static String PLUGIN_INFO_URL = "";
    public static String REPORT_ORDER_URL = "";
    public static String QUERY_ORDER_URL = "";

    /** The app's string resource of that name, else the key itself. */
    public static String getString(String key) {
        Context context = SdkRuntime.getContext();
        if (context == null || key == null || key.isEmpty()) {
            return key;
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }

    /** URL-escapes a cookie value. */
    public static String escapeText(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
