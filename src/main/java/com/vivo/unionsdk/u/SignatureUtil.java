/*
 * Builds a request signature from the values of a map. Each value is URL-decoded, the values are
 * sorted, and each is written behind a fixed separator into one string. Four-byte lead sequences
 * are then dropped, the string is hashed with Wave.waveStringNet, and the hash, behind a fixed
 * prefix, is URL-encoded. Keys play no part, so only the collection of values matters. A null map
 * or context, or an error caught in signJoined, gives an empty string.
 */
package com.vivo.unionsdk.u;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class SignatureUtil {

    /**
     * Signs the values of the given HashMap.
     * @return the URL-encoded signature, or an empty string when the map is null
     */
    public static String sign(Context context, HashMap<String, String> params) {
        String signedString = "";
        // A null map is logged with a fresh Throwable, so the log shows the caller's stack, and it
        // returns an empty signature without signing.
        if (params == null) {
            Throwable th = new Throwable();
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 77),
                    StringDecryptor.decryptString(new byte[]{}, 119), th);
            return signedString;
        }
        // Keys are dropped here, so two maps that hold the same values under different keys sign
        // alike; duplicate values are kept.
        ArrayList<String> values = collectValues(params, true);
        return signSorted(context, values);
    }

    /**
     * Extracts all values from the given HashMap.
     * @param decode whether to URL-decode each value
     */
    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean decode) {
        ArrayList<String> values = new ArrayList<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                // A null value becomes an empty string, so it still takes a place in the sort and
                // in the join.
                if (value == null) {
                    value = "";
                }
                if (decode) {
                    try {
                        // Only UnsupportedEncodingException is caught here; the
                        // IllegalArgumentException that URLDecoder.decode throws on a malformed
                        // escape passes on to the caller of sign.
                        value = URLDecoder.decode(value, StringDecryptor.decryptString(new byte[]{}, 23));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Sorts values alphabetically and signs them.
     * @return the signed string
     */
    private static String signSorted(Context context, ArrayList<String> values) {
        String result = "";
        // An empty list skips hashing altogether, so an empty map signs to an empty string rather
        // than to the hash of an empty input.
        if (values != null && values.size() > 0) {
            // Natural String order makes the signature independent of HashMap iteration order; for
            // example, the values z, a, m are joined as a, m, z.
            Collections.sort(values);
            // The list is copied into an array because signJoined takes its values as varargs.
            String[] sortedArray = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                sortedArray[i] = values.get(i);
            }
            result = signJoined(context, sortedArray);
        }
        return result;
    }

    /**
     * Joins the values, each behind a separator, hashes the result with Wave and URL-encodes the hash.
     * @return the encoded signature, or an empty string on failure
     */
    private static String signJoined(Context context, Object... values) {
        // Only a null context can reach this branch, because signSorted always passes an array.
        if (context == null || values == null) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 107),
                    StringDecryptor.decode(new byte[]{}, 198));
            return "";
        }
        try {
            StringBuffer buffer = new StringBuffer();
            if (values != null) {
                for (Object value : values) {
                    if (value == null) {
                        value = "";
                    }
                    // The separator goes before every value, the first one included, so n values
                    // produce n separators.
                    buffer.append(StringDecryptor.decode(new byte[]{}, 179));
                    buffer.append(value.toString());
                }
            }
            // Stripping happens before hashing, so values that differ only in stripped sequences
            // give the same hash.
            String input = stripFourByteChars(buffer.toString());
            long hash = Wave.waveStringNet(input);
            // The long hash is appended to a fixed prefix, and the result is URL-encoded; an
            // exception from any step in this try gives an empty string.
            return URLEncoder.encode(StringDecryptor.decryptString(new byte[]{}, 157) + hash,
                    StringDecryptor.decode(new byte[]{}, 4));
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Removes four-byte UTF-8 characters (like emoji) from the given string */
    private static String stripFourByteChars(String input) {
        try {
            List<Byte> byteList = new ArrayList<>();
            byte[] bytes = input.getBytes(StringDecryptor.decryptString(new byte[]{}, 149));
            for (int index = 0; index < bytes.length; index++) {
                byte ch = bytes[index];
                // A byte of the form 11110xxx starts a four-byte sequence; it and the next three
                // bytes are skipped only when at least four bytes remain. For example, F0 9F 98 80
                // 41 keeps just 41, while a lone F0 at the end is kept.
                if ((ch & 248) == 240 && bytes.length - index >= 4) {
                    index += 3;
                } else {
                    byteList.add(Byte.valueOf(ch));
                }
            }
            byte[] resultBytes = new byte[byteList.size()];
            for (int i = 0; i < resultBytes.length; i++) {
                resultBytes[i] = byteList.get(i).byteValue();
            }
            return new String(resultBytes, StringDecryptor.decryptString(new byte[]{}, 9));
        } catch (Exception e) {
            // When this fails, the result is empty rather than an error, so signJoined goes on to
            // hash an empty string.
            String message = e.getMessage();
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 77), message, e);
            return "";
        }
    }
}
