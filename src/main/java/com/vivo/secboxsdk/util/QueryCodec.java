/*
 * Converts between string maps and query-like text. buildQuery URL-encodes keys and values, joins
 * them with decoded separators in the map's iteration order, then encodes the joined string again.
 * parseQuery splits the text after a decoded separator into an insertion-ordered map. It returns
 * null instead of throwing when parsing fails.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.core.codec.StringDecryptor;

public final class QueryCodec {
    /**
     * Null or empty keys and values are appended unencoded, so a null value appears as the text
     * null. The last pair omits the trailing joiner. An empty map yields the encoding of an empty
     * string.
     */
    public static String buildQuery(Map<String, String> sorted) throws UnsupportedEncodingException {
        List<String> keys = new ArrayList(sorted.keySet());
        StringBuilder queryBuilder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = sorted.get(key);
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecryptor.decrypt(new byte[0], 110));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecryptor.decrypt(new byte[0], 194));
            }
            if (i == keys.size() - 1) {
                queryBuilder.append(key).append(StringDecryptor.decrypt(new byte[0], 53)).append(value);
            } else {
                queryBuilder.append(key).append(StringDecryptor.decrypt(new byte[0], 53)).append(value).append(StringDecryptor.decrypt(new byte[0], 46));
            }
        }
        return URLEncoder.encode(queryBuilder.toString(), StringDecryptor.decrypt(new byte[0], 246));
    }

    /**
     * Returns an empty map for empty input, for text without the marker, or when nothing follows
     * it.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap();
        if (TextUtils.isEmpty(query)) {
            return map;
        }
        // Only the part after the separator is parsed into key/value pairs
        String params = null;
        if (query.contains(StringDecryptor.decode(new byte[0], 212))) {
            // Limit 2 splits only at the first match, so later occurrences stay in the parameter
            // part.
            String[] pairs = query.split(StringDecryptor.decrypt(new byte[0], 64), 2);
            if (pairs != null && 2 == pairs.length) {
                params = pairs[1];
            }
        }
        if (!TextUtils.isEmpty(params)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(params);
                scanner.useDelimiter(StringDecryptor.decrypt(new byte[0], 188));
                while (scanner.hasNext()) {
                    // Limit 2 keeps any further separators inside the value. A token with no
                    // separator maps to an empty value.
                    String[] keyValue = scanner.next().split(StringDecryptor.decode(new byte[0], 8), 2);
                    if (keyValue.length > 2) {
                        throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[0], 175), -1000);
                    }
                    String key = keyValue[0];
                    String value = keyValue.length == 1 ? "" : keyValue[1];
                    if (map.containsKey(key)) {
                        throw new SecBoxCipherException(StringDecryptor.decrypt(new byte[0], 27), -1000);
                    }
                    map.put(key, value);
                }
            } catch (Exception e) {
                // Any exception, including the duplicate-key one, is logged and discards the pairs
                // parsed so far. The finally block still closes the scanner.
                LogUtil.error(StringDecryptor.decode(new byte[0], 197), new StringBuilder(StringDecryptor.decode(new byte[0], 130)).append(e.getMessage()).toString());
                return null;
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return map;
    }
}
