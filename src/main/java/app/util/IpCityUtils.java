/*
 * Looks up the device's public IP, city and province through an asynchronous HTTP GET and caches
 * them in SpStorage. getCachedIp and getCachedCity read the cache back with an empty-string
 * default. fetchIpCity skips the request when a value is already stored under the key it checks,
 * so later calls send nothing once that key holds a value.
 */
package app.util;

import android.text.TextUtils;

import app.core.codec.StringDecryptor;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.net.http.RequestSender;

import org.json.JSONObject;

public class IpCityUtils {
    public static String tag = "NetIpCityUtils";
    public static IpCityUtils instance;

    /**
     * Lazy singleton created without locking.
     */
    public static IpCityUtils getInstance() {
        if (instance == null) {
            instance = new IpCityUtils();
        }
        return instance;
    }

    public String getCachedIp() {
        return SpStorage.getString(StringDecryptor.decodeString(new byte[]{}, 166), "");
    }

    public String getCachedCity() {
        return SpStorage.getString(StringDecryptor.decodeString(new byte[]{}, 85), "");
    }

    public void fetchIpCity() {
        String ip = SpStorage.getString(StringDecryptor.decodeString(new byte[]{}, 23), "");
        // A non-empty stored value means no request is sent.
        if (!TextUtils.isEmpty(ip)) {
            return;
        }
        HttpClientManager instance = HttpClientManager.getInstance();
        // Runs when the response arrives, after fetchIpCity itself has returned.
        RequestSender.RequestCallback requestCallback = new RequestSender.RequestCallback() {
            @Override
            public void onResult(HttpResponse httpResponse) {
                String body = httpResponse.getBody();
                if (!TextUtils.isEmpty(body)) {
                    try {
                        JSONObject jSONObject = new JSONObject(body);
                        // optString gives an empty string for a missing field, so a body without
                        // these fields still overwrites the stored values with empty strings.
                        String city = jSONObject.optString(StringDecryptor.decryptString(new byte[]{}, 148));
                        String ip = jSONObject.optString(StringDecryptor.decryptString(new byte[]{}, 236));
                        String province = jSONObject.optString(StringDecryptor.decryptString(new byte[]{}, 34));
                        SpStorage.putString(StringDecryptor.decryptString(new byte[]{}, 160), ip);
                        SpStorage.putString(StringDecryptor.decryptString(new byte[]{}, 172), city);
                        SpStorage.putString(StringDecryptor.decryptString(new byte[]{}, 196), province);
                        LogUtils.warn(tag, StringDecryptor.decodeString(new byte[]{}, 138) + ip + StringDecryptor.decryptString(new byte[]{}, 188) + city + StringDecryptor.decryptString(new byte[]{}, 244) + province);

                    } catch (Exception e) {
                        // A body that is not valid JSON is logged and nothing is stored.
                        e.printStackTrace();
                        LogUtils.warn(tag, StringDecryptor.decodeString(new byte[]{}, 137) + e.getMessage());
                    }
                } else {
                    LogUtils.debug(tag, StringDecryptor.decodeString(new byte[]{}, 82));
                }
            }
        };
        instance.getAsync(StringDecryptor.decryptString(new byte[]{}, 186), null, requestCallback, StringDecryptor.decodeString(new byte[]{}, 143));
    }
}
