/*
 * Builds and takes apart request URLs. appendParams adds URL-encoded query pairs, while
 * getUriQueryMap and getPureUrl read a URL back. The last two helpers fill a request's parameter
 * map with the signature pair and the game's package details.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.net.Uri;

import com.vivo.unionsdk.SdkRuntime;
import com.vivo.unionsdk.u.SignatureUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** URL and request-parameter helpers. */
public class UrlHelpers {
    /** Name of the signature parameter added to signed requests. */
    public static final String SIGN_KEY = "signature";

    public static String appendParams(String url, Map<String, String> params) {
        // When there is nothing to add, the URL is returned unchanged, including a null URL.
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // A "?" is used only when the URL has no query yet. For example, "a?x=1" plus {y=2} gives
        // "a?x=1&y=2", and "a" gives "a?y=2". Pairs follow the map's own iteration order.
        boolean first = !url.contains("?");
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(first ? '?' : '&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            first = false;
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // A null key or value is written as an empty string, so the pair {k=null} appends
            // "k=".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static Map<String, String> getUriQueryMap(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // Where a name repeats in the query, getQueryParameter gives its first value, so later
        // values for that name are dropped.
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The URL without query and fragment. */
    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        int cut = url.indexOf('?');
        int hash = url.indexOf('#');
        // Cuts at whichever of "?" and "#" comes first. For example, both "a#f?x" and "a?x#f" give
        // "a".
        if (hash >= 0 && (cut < 0 || hash < cut)) {
            cut = hash;
        }
        return cut < 0 ? url : url.substring(0, cut);
    }

    /** The {name, value} of the request signature over the params (ParamSigner). */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        return new String[]{SIGN_KEY, SignatureUtil.sign(SdkRuntime.getContext(), params)};
    }

    /** Adds the game's package and version to the params of an account page. */
    public static void appendAccountGeneralParams(Activity activity, HashMap<String, String> params) {
        // Overwrites any packageName or appVersion already present in params.
        params.put("packageName", activity.getPackageName());
        params.put("appVersion", Helpers.formatPackageVersion(activity));
    }
}
