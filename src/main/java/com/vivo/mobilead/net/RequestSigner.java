/*
 * Produces a hex digest signature from the upper-cased HTTP method, the URL path and a query
 * string built from the parameter map, joined by carriage returns. Only the map supplies
 * parameters, so a query already in the URL never enters the signature.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.core.codec.StringDecryptor;


public class RequestSigner {

    public static String sign(String method, String url,
                              Map<String, String> params) throws Exception {
        URL parsedUrl = new URL(url);
        String path = parsedUrl.getPath();

        LogUtil.info(StringDecryptor.decode(new byte[]{}, 251), StringDecryptor.decode(new byte[]{}, 232) + path);

        String signString = method.toUpperCase()
                + "\r"
                + parsedUrl.getPath()
                + "\r"
                + buildQueryString(params);
        return DigestUtil.digestToHex(signString);
    }

    private static String buildQueryString(Map<String, String> paramsMap) throws Exception{
        StringBuilder buffer = null;
        try {
            // Sorting by key in a TreeMap makes the result independent of the caller's map order;
            // a null key makes put throw NullPointerException, and a null map fails at entrySet.
            SortedMap<String, String> sortedMap = new TreeMap<>();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // Null or empty values are stored unencoded, so a null value is appended as the
                // text "null".
                String value = TextUtils.isEmpty(entry.getValue())?entry.getValue():URLEncoder.encode(entry.getValue(), StringDecryptor.decode(new byte[]{}, 195));
                sortedMap.put(entry.getKey(), value);
            }

            buffer = new StringBuilder();
            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                // The separator goes only between pairs: {b:"2", a:"x"} gives a, separator, b,
                // never a leading separator.
                if (buffer.length() > 0) {
                    buffer.append(StringDecryptor.decode(new byte[]{}, 194));
                }
                buffer.append(entry.getKey());
                buffer.append(StringDecryptor.decode(new byte[]{}, 159));
                buffer.append(entry.getValue());
            }
            // This fixed suffix is appended even when the map is empty.
            buffer.append(StringDecryptor.decode(new byte[]{}, 251))
                    .append(StringDecryptor.decode(new byte[]{}, 171))
                    .append(StringDecryptor.decode(new byte[]{}, 175))
                    .append(StringDecryptor.decode(new byte[]{}, 33));
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
        return buffer.toString();
    }
}
