/*
 * Static helpers for building and signing ad request URLs: parsing query strings into maps,
 * appending URL-encoded parameters, substituting tokens in tracking URLs, plus stream copying,
 * header and cookie reading, Base64 and JSON conversion. The signing methods parse parameters with
 * parseQuery, pass a decoded key, the URL and the map to RequestSigner.sign, and then append the
 * signature to the URL, return it, or store it in the caller's map. Keys, separators and
 * placeholder tokens come from StringDecryptor.decode at each call. Most failures are caught and
 * printed, and the method falls back to its input or an empty result.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdReportParams;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public class NetUtils extends BaseHelper {

    /**
     * Keeps only the first value of each header name; null or empty input gives an empty map, and
     * entries with a null key are dropped.
     */
    public static Map<String, String> toSingleValueMap(Map<String, List<String>> headerMap) {
        Map<String, String> singleMap = new HashMap<>();
        if (headerMap == null || headerMap.size() == 0) {
            return singleMap;
        }
        for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
            if (entry.getKey() != null) {
                singleMap.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return singleMap;
    }

    /**
     * Encodes the string's default-charset bytes as Base64 with no line breaks and builds the text
     * with a decoded charset name; on any failure the error is logged and the original string is
     * returned.
     */
    public static String base64Encode(String source) {
        try {
            byte[] data = Base64.encode(source.getBytes(), Base64.NO_WRAP);
            source = new String(data, StringDecryptor.decode(new byte[]{}, 133));
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 210), StringDecryptor.decode(new byte[]{}, 225), e);
        }
        return source;
    }

    /**
     * Form-encodes with a decoded charset name; if encoding throws, the error is logged and the
     * input is returned unchanged.
     */
    public static String urlEncode(String url) {
        try {
            url = URLEncoder.encode(url, StringDecryptor.decode(new byte[]{}, 55));
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 25), StringDecryptor.decode(new byte[]{}, 221), e);
        }
        return url;
    }

    /**
     * Signs the URL together with its own decoded query parameters and appends the signature as
     * one more parameter. If signing or appending throws, the unmodified URL is returned, so the
     * caller always gets a usable URL.
     */
    public static String requestWithResult(String url) {
        HashMap<String, String> params = parseQuery(url, true);
        String sign;
        try {
            sign = RequestSigner.sign(StringDecryptor.decode(new byte[]{}, 228), url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
        String TAG = StringDecryptor.decode(new byte[]{}, 140);
        try {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 133) + sign);
            return appendParam(url, StringDecryptor.decode(new byte[]{}, 12), sign);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String passThrough(String source) {
        return source;
    }

    /**
     * Looks up one decoded header, splits it into segments and returns the value of the first
     * later segment that splits into exactly two pieces with the decoded name; a missing header or
     * no match gives defaultValue.
     */
    public static String getCookieValue(Map<String, String> headers, String defaultValue) {
        String value = headers.get(StringDecryptor.decode(new byte[]{}, 67));
        if (value != null) {
            String[] cookies = value.split(StringDecryptor.decode(new byte[]{}, 60));
            // the first segment is skipped, only the following attributes are checked
            for (int i = 1; i < cookies.length; i++) {
                // A segment with an empty value splits into one piece, and one with the separator
                // twice splits into three, so both are skipped.
                String[] keyValues = cookies[i].trim().split(StringDecryptor.decode(new byte[]{}, 46));
                if (keyValues.length == 2 && keyValues[0].equals(StringDecryptor.decode(new byte[]{}, 222))) {
                    return keyValues[1];
                }
            }
        }
        return defaultValue;
    }

    /**
     * Reads to end of stream in 8 KB chunks into memory and returns all bytes; an empty stream
     * gives a zero-length array, and the input stream is not closed here.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int count = inputStream.read(buffer, 0, 8192);
                if (count != -1) {
                    outputStream.write(buffer, 0, count);
                } else {
                    return outputStream.toByteArray() != null ? outputStream.toByteArray() : new byte[0];
                }
            }
        } finally {
            outputStream.flush();
        }
    }

    /**
     * Null key managers, trust managers and random source make SSLContext use the platform
     * defaults; if any step throws, the connection keeps the socket factory it already had.
     */
    public static void applyDefaultSslFactory(HttpsURLConnection httpConn) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecryptor.decode(new byte[]{}, 161));
            sslContext.init(null, null, null);
            httpConn.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            noSuchAlgorithmException.printStackTrace();
        } catch (KeyManagementException keyManagementException) {
            keyManagementException.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; the finally block flushes (ignoring flush
     * errors) and closes output even when a read or write throws, so callers must not reuse
     * output, while input stays open.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] bytes = new byte[1024];
        try {
            while (true) {
                int count = input.read(bytes, 0, 1024);
                if (count != -1) {
                    output.write(bytes, 0, count);
                } else {
                    return;
                }
            }
        } finally {
            if (output != null) {
                try {
                    output.flush();
                } catch (Exception e) {
                }
                IoUtils.closeQuietly(output);
            }
        }
    }

    /**
     * Merges the URL's query with a separate parameter string, each decoded only when its flag is
     * set, signs the URL with the merged map and returns the signature, or an empty string if
     * signing throws.
     */
    public static String requestWithParams(String url, boolean urlEncode, String paramsStr, boolean valueEncode) {
        String sign = "";
        HashMap<String, String> urlParams = parseQuery(url, urlEncode);
        HashMap<String, String> params = parseQuery(paramsStr, valueEncode);
        try {
            if (!(urlParams == null || params == null)) {
                // putAll lets a key present in both keep the value from paramsStr, so that value
                // is what gets signed.
                urlParams.putAll(params);
            }
            sign = RequestSigner.sign(StringDecryptor.decode(new byte[]{}, 74), url, urlParams);
        } catch (Exception e) {
            e.printStackTrace();
            // sign still holds its initial empty string here, so a signing failure returns empty.
            return sign;
        }
        String TAG = StringDecryptor.decode(new byte[]{}, 6);
        try {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 19) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Signs with the caller's map and writes the signature back into that same map, which must
     * therefore be mutable; if signing throws, the map is left unchanged.
     */
    public static void requestAndStore(String url, Map<String, String> params) {
        String sign;
        try {
            sign = RequestSigner.sign(StringDecryptor.decode(new byte[]{}, 140), url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String TAG = StringDecryptor.decode(new byte[]{}, 118);
        try {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 43) + sign);
            // Stored after signing, so this call's signature is not among the parameters it
            // signed.
            params.put(StringDecryptor.decode(new byte[]{}, 119), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses one of two decoded joiners by whether the URL already contains a decoded marker,
     * then adds the name, a separator and the URL-encoded value; the name itself is not encoded.
     */
    public static String appendParam(String url, String paramName, String paramValue) {
        if (url.contains(StringDecryptor.decode(new byte[]{}, 177))) {
            return url + StringDecryptor.decode(new byte[]{}, 48) + paramName + StringDecryptor.decode(new byte[]{}, 127) + urlEncode(paramValue);
        }
        return url + StringDecryptor.decode(new byte[]{}, 31) + paramName + StringDecryptor.decode(new byte[]{}, 115) + urlEncode(paramValue);
    }

    /**
     * Returns a new map in every case; empty input, a missing query or a query without the pair
     * separator all give an empty map, the last two after logging an error.
     */
    public static HashMap<String, String> parseQuery(String queryUrl, boolean inDecode) {
        String query = "";
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(queryUrl)) {
            return params;
        }
        if (queryUrl.contains(StringDecryptor.decode(new byte[]{}, 177))) {
            try {
                // If nothing follows the marker, index 1 is out of range; the exception is
                // printed, query stays empty and the method returns an empty map.
                query = queryUrl.split(StringDecryptor.decode(new byte[]{}, 206))[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            query = queryUrl;
        }
        if (TextUtils.isEmpty(query) || !query.contains(StringDecryptor.decode(new byte[]{}, 215))) {
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 36), StringDecryptor.decode(new byte[]{}, 243));
        } else {
            // An empty piece, as from two adjacent pair separators, splits to one empty string and
            // is stored under the empty key.
            String[] parts = query.split(StringDecryptor.decode(new byte[]{}, 177));
            for (String str : parts) {
                String[] keyValue = str.split(StringDecryptor.decode(new byte[]{}, 224));
                // split drops trailing empty strings, so a pair with nothing after its separator
                // gives one piece and is stored with an empty value; with more than one separator
                // only the first two pieces are used.
                if (keyValue.length > 1) {
                    if (TextUtils.isEmpty(keyValue[1])) {
                        keyValue[1] = "";
                    }
                    String value = keyValue[1];
                    if (inDecode) {
                        try {
                            // If decoding throws, for example on a malformed percent escape, the
                            // raw value is kept.
                            value = URLDecoder.decode(value, StringDecryptor.decode(new byte[]{}, 231));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    params.put(keyValue[0], value);
                } else if (keyValue.length == 1) {
                    params.put(keyValue[0], "");
                }
            }
        }
        return params;
    }

    // Substitutes the placeholders found in the URL with the given interaction and report values.
    public static String replacePlaceholders(String url, long currentTimeMillis, int adType, float x1, float y1, float x2, float y2, float downTimeMillis2, float downTimeMillis, float x3, float y3, AdReportParams adReportParams, int interactType, String downX, String downY, String upX, String upY, String guUpX) {
        String encodedValue;
        // The interaction type and the down and up coordinate strings are substituted only when
        // interactType is 2; for any other type those tokens stay in the URL.
        if (interactType == 2) {
            if (url.contains(StringDecryptor.decode(new byte[]{}, 51))) {
                encodedValue = urlEncode(String.valueOf(interactType));
                url = url.replace(StringDecryptor.decode(new byte[]{}, 143), encodedValue);
            }
            if (url.contains(StringDecryptor.decode(new byte[]{}, 116))) {
                encodedValue = urlEncode(downX);
                url = url.replace(StringDecryptor.decode(new byte[]{}, 205), encodedValue);
            }
            if (url.contains(StringDecryptor.decode(new byte[]{}, 33))) {
                encodedValue = urlEncode(downY);
                url = url.replace(StringDecryptor.decode(new byte[]{}, 52), encodedValue);
            }
            if (url.contains(StringDecryptor.decode(new byte[]{}, 103))) {
                encodedValue = urlEncode(upX);
                url = url.replace(StringDecryptor.decode(new byte[]{}, 66), encodedValue);
            }
            if (url.contains(StringDecryptor.decode(new byte[]{}, 4))) {
                encodedValue = urlEncode(upY);
                url = url.replace(StringDecryptor.decode(new byte[]{}, 129), encodedValue);
            }
        }
        if (url.contains(StringDecryptor.decode(new byte[]{}, 2))) {
            encodedValue = urlEncode(String.valueOf(currentTimeMillis));
            url = url.replace(StringDecryptor.decode(new byte[]{}, 11), encodedValue);
        }
        if (url.contains(StringDecryptor.decode(new byte[]{}, 7))) {
            encodedValue = urlEncode(String.valueOf(adType));
            url = url.replace(StringDecryptor.decode(new byte[]{}, 212), encodedValue);
        }
        if (url.contains(StringDecryptor.decode(new byte[]{}, 145))) {
            // Floats are inserted without encoding in Java float text, so 12f becomes 12.0 and
            // very small values use exponent form such as 1.0E-5.
            encodedValue = String.valueOf(x2);
            url = url.replace(StringDecryptor.decode(new byte[]{}, 247), encodedValue);
        }
        if (url.contains(StringDecryptor.decode(new byte[]{}, 243))) {
            encodedValue = String.valueOf(y2);
            url = url.replace(StringDecryptor.decode(new byte[]{}, 102), encodedValue);
        }
        if (url.contains(StringDecryptor.decode(new byte[]{}, 134))) {
            encodedValue = String.valueOf(x1);
            url = url.replace(StringDecryptor.decode(new byte[]{}, 207), encodedValue);
        }
        if (url.contains(StringDecryptor.decode(new byte[]{}, 99))) {
            encodedValue = String.valueOf(y1);
            url = url.replace(StringDecryptor.decode(new byte[]{}, 214), encodedValue);
        }
        if (url.contains(StringDecryptor.decode(new byte[]{}, 181))) {
            encodedValue = String.valueOf(downTimeMillis2);
            url = url.replace(StringDecryptor.decode(new byte[]{}, 23), encodedValue);
        }
        if (url.contains(StringDecryptor.decode(new byte[]{}, 255))) {
            encodedValue = String.valueOf(downTimeMillis);
            url = url.replace(StringDecryptor.decode(new byte[]{}, 102), encodedValue);
        }
        if (url.contains(StringDecryptor.decode(new byte[]{}, 223))) {
            encodedValue = String.valueOf(x3);
            url = url.replace(StringDecryptor.decode(new byte[]{}, 46), encodedValue);
        }
        if (url.contains(StringDecryptor.decode(new byte[]{}, 109))) {
            encodedValue = String.valueOf(y3);
            url = url.replace(StringDecryptor.decode(new byte[]{}, 141), encodedValue);
        }
        // With report params, up to five tokens are filled from its flag and four values; without
        // them only one token is replaced, with false.
        if (adReportParams != null) {
            if (url.contains(StringDecryptor.decode(new byte[]{}, 66))) {
                url = url.replace(StringDecryptor.decode(new byte[]{}, 90), Boolean.toString(adReportParams.isFlagEnabled()));
            }
            if (url.contains(StringDecryptor.decode(new byte[]{}, 54))) {
                url = url.replace(StringDecryptor.decode(new byte[]{}, 91), String.valueOf(adReportParams.getSecondaryValue()));
            }
            if (url.contains(StringDecryptor.decode(new byte[]{}, 196))) {
                url = url.replace(StringDecryptor.decode(new byte[]{}, 162), String.valueOf(adReportParams.getPrimaryValue()));
            }
            if (url.contains(StringDecryptor.decode(new byte[]{}, 80))) {
                url = url.replace(StringDecryptor.decode(new byte[]{}, 215), String.valueOf(adReportParams.getAuxiliaryValue()));
            }
            if (url.contains(StringDecryptor.decode(new byte[]{}, 59))) {
                url = url.replace(StringDecryptor.decode(new byte[]{}, 112), String.valueOf(adReportParams.getExtraValue()));
            }
        } else if (url.contains(StringDecryptor.decode(new byte[]{}, 223))) {
            url = url.replace(StringDecryptor.decode(new byte[]{}, 55), Boolean.toString(false));
        }
        // The last token is replaced only when guUpX is non-empty; a null or empty guUpX leaves it
        // in the URL.
        if (url.contains(StringDecryptor.decode(new byte[]{}, 212)) && !TextUtils.isEmpty(guUpX)) {
            return url.replace(StringDecryptor.decode(new byte[]{}, 251), guUpX);
        }
        return url;
    }

    /**
     * Null or empty map gives an empty string; entries with an empty key or value are skipped, and
     * a failure to put any entry makes the whole result empty. Key order follows HashMap
     * iteration.
     */
    public static String mapToJson(HashMap<String, String> hashMap) {
        if (hashMap == null || hashMap.size() == 0) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                    try {
                        jsonObject.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }
            }
        } catch (Exception e2) {
        }
        return jsonObject.toString();
    }

    /** The charset name of a response body: its own when it names a known charset, else the given default. */
    public static String getCharset(String encoding, String defaultCharset) {
        // Charset.isSupported throws IllegalCharsetNameException for a malformed name; catching it
        // gives that name the same default as an unknown one, so a name containing a space returns
        // defaultCharset.
        try {
            if (!TextUtils.isEmpty(encoding) && java.nio.charset.Charset.isSupported(encoding)) {
                return encoding;
            }
        } catch (java.nio.charset.IllegalCharsetNameException ignored) {
        }
        return defaultCharset;
    }
}
