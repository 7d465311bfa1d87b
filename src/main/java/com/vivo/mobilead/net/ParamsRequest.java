/*
 * Builds a network request whose parameter map is filled with device info at construction and is
 * then shared by URL building, encryption and header output. The first getUrl call computes the
 * final URL and caches it. For type 1 the parameters are filled into the URL template, which is
 * encrypted with a fresh key when the isCancelled flag is set. Other types keep the URL and
 * instead encrypt selected parameter keys into the map. If encryption throws, the plain path is
 * used. parseResponse decodes the body, parses it as JSON and hands it to the parser, mapping
 * failures to codes 402120 or 402121.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseJsonParser;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.secboxsdk.SecBoxCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsRequest extends BaseRequest {

    /**
     * getUrl changes this map: it merges in encrypted entries and may later remove the picked
     * keys, and getHeaders returns the same map.
     */
    public HashMap<String, String> params;
    private BaseJsonParser parser;
    /**
     * Treated as not yet computed while null or empty, because getUrl checks it with
     * TextUtils.isEmpty.
     */
    private String cachedResult;

    public ParamsRequest(int type, String url, HashMap<String, String> params, Listener listener, BaseJsonParser parser) {
        super(type, url, listener);
        this.params = params;
        this.parser = parser;
        // getUrl reads this flag through isCancelled() to decide whether to try encryption.
        setCancelled(true);
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
        RequestParams.putDeviceInfo(this.params);
    }

    @Override
    public Object parseResponse(Response2 response) throws RequestException {
        // If reading fails, parsing goes on with this empty array instead of stopping here.
        byte[] temp = new byte[0];
        try {
            temp = NetUtils.readBytes(response.inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // An unsupported charset name ends in the UnsupportedEncodingException catch and then
            // code 402121.
            String resultString = new String(temp, NetUtils.getCharset(response.encoding, StringDecryptor.decode(new byte[]{}, 37)));
            JSONObject object;
            // Malformed JSON gives 402120, and any other failure in passThrough or construction
            // gives 402121.
            try {
                resultString = NetUtils.passThrough(resultString);
                object = new JSONObject(resultString);
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 137), StringDecryptor.decode(new byte[]{}, 144) + resultString);
            } catch (JSONException e) {
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 158), StringDecryptor.decryptString(new byte[]{}, 239), e);
                throw new RequestException(402120, StringDecryptor.decode(new byte[]{}, 226));
            } catch (Exception e) {
                LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 217), StringDecryptor.decode(new byte[]{}, 7), e);
                throw new RequestException(402121, StringDecryptor.decode(new byte[]{}, 2));
            }
            // When no parser is set the result is null; a JSONException from parseChecked is
            // logged below and ends in 402121.
            return parser != null ? parser.parseChecked(object) : null;
        } catch (JSONException e) {
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 162), StringDecryptor.decode(new byte[]{}, 96), e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 52), StringDecryptor.decryptString(new byte[]{}, 222), e);
        }
        throw new RequestException(402121, StringDecryptor.decode(new byte[]{}, 208));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Sends whatever getUrl has left in params at the time of this call.
        return params;
    }

    @Override
    public String getUrl() {
        // Later calls return the cached value without generating a new key or changing params
        // again.
        if (TextUtils.isEmpty(cachedResult)) {
            // Cleared when encryption throws, and it then selects the plain branch below.
            boolean shouldIntercept = true;
            String cryptoKey = "";
            SecBoxCipher cryptoHelper = SecBoxCipher.getInstance();
            String url = super.getUrl();
            if (getType() == 1) {
                String filledUrl = RequestParams.fillTemplate(url, params);
                if (isCancelled()) {
                    try {
                        cryptoKey = cryptoHelper.encryptFormatted(filledUrl, cryptoHelper.generateKey());
                    } catch (Throwable e) {
                        VOpenLog.w(StringDecryptor.decode(new byte[]{}, 139), StringDecryptor.decode(new byte[]{}, 250) + e.getMessage());
                        shouldIntercept = false;
                    }
                }
                String result;
                // With the flag set and encryption working, the encrypted string is sent with
                // false; if encryptFormatted threw, the filled plain URL is sent with true.
                if (isCancelled() && shouldIntercept) {
                    result = NetUtils.requestWithParams(filledUrl, false, cryptoKey, false);
                    cachedResult = NetUtils.appendParam(cryptoKey, StringDecryptor.decode(new byte[]{}, 151), result);
                } else {
                    result = NetUtils.requestWithParams(filledUrl, true, "", false);
                    cachedResult = NetUtils.appendParam(filledUrl, StringDecryptor.decode(new byte[]{}, 201), result);
                }
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 197), StringDecryptor.decryptString(new byte[]{}, 59) + cachedResult);
            } else {
                // The URL stays unchanged here, and the data travels in params.
                cachedResult = url;
                if (isCancelled()) {
                    try {
                        byte[] key = cryptoHelper.generateKey();
                        // Only the keys listed by getKeys are encrypted, and the result is merged
                        // into params, replacing any entries with the same keys.
                        Map<String, String> cryptoParams = cryptoHelper.encryptMap(RequestParams.pickKeys(params, RequestParams.getKeys()), key);
                        if (cryptoParams != null && cryptoParams.size() > 0) {
                            params.putAll(cryptoParams);
                        }
                    } catch (Throwable e) {
                        String oaid;
                        String type;
                        String cover;

                        if (params != null) {
                            oaid = params.get(StringDecryptor.decode(new byte[]{}, 36));
                            type = params.get(StringDecryptor.decode(new byte[]{}, 45));
                            cover = params.get(StringDecryptor.decryptString(new byte[]{}, 208));
                        } else {
                            oaid = "";
                            type = "";
                            cover = "";
                        }
                        // Reports the failure with three values taken from params, or with empty
                        // strings if params is null.
                        ReportManager.getInstance().reportException(e, true, oaid, type, cover);
                        VOpenLog.w(StringDecryptor.decode(new byte[]{}, 4), StringDecryptor.decode(new byte[]{}, 34) + e.getMessage());
                        shouldIntercept = false;
                    }
                }
                // Runs after the merge, so it sees the encrypted entries.
                NetUtils.requestAndStore(cachedResult, params);
                // Picked keys are removed only when encryption succeeded; on failure or with the
                // flag unset they stay in the map that getHeaders returns.
                if (isCancelled() && shouldIntercept) {
                    String[] keys = RequestParams.getKeys();
                    int length = keys.length;
                    for (int i = 0; i < length; ++i) {
                        String key = keys[i];
                        params.remove(key);
                    }
                }
            }
            // True unless encryption threw, including when no encryption was attempted.
            setFinished(shouldIntercept);
        }
        return cachedResult;
    }
}
