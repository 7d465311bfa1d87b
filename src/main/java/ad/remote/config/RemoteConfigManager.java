/*
 * Keeps a process-wide set of config keys, filled first from a locally stored config string and
 * then refreshed from a remote endpoint. loadConfig reads the stored string, splits it into keys
 * through storeKeys, then calls fetchConfig. fetchConfig builds a URL carrying device identifiers,
 * requests it asynchronously, AES-decrypts one field of the JSON reply, persists the plaintext and
 * splits it into keys the same way. Both static fields are shared mutable state with no
 * synchronization, and the response callback updates configMap whenever the reply arrives.
 */
package ad.remote.config;

import android.text.TextUtils;

import app.core.codec.StringDecryptor;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.net.http.RequestSender;
import app.util.AesUtils;
import app.util.LogUtils;
import app.util.SpStorage;
import app.util.RemoteConfigLoader;
import app.core.SdkManager;

import com.device.DeviceInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {

    /**
     * Only keys carry meaning here: every value stored is an empty string, so this acts as a key
     * set, and keys added by earlier loads are never removed.
     */
    public static HashMap<String, String> configMap = new HashMap<>();

    /**
     * No code in this class assigns it, so getCachedConfig returns the empty string unless other
     * code sets it.
     */
    public static String cachedConfig = "";

    public static String getCachedConfig() {
        return cachedConfig;
    }

    /**
     * Null or empty input is ignored. Otherwise the string is split on a decoded separator and
     * each piece becomes a key with an empty value, so duplicate pieces collapse into one entry.
     */
    public static void storeKeys(String keysString) {
        if (TextUtils.isEmpty(keysString)) return;
        String[] keys = keysString.split(StringDecryptor.decodeString(new byte[]{76}, 96));
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                configMap.put(key, "");
            }
        }
    }

    /**
     * The argument is not parsed as JSON; it is split into keys exactly as storeKeys does.
     */
    public static void setConfig(String jsonString) {
        storeKeys(jsonString);
    }

    /**
     * Builds a flat map from the object's top-level names, reading each value with getString,
     * which coerces numbers and booleans to text. If a JSONException is thrown, the map built up
     * to that point is returned, empty when the input fails to parse at all.
     */
    public static HashMap<String, String> parseJsonMap(String jsonString) {
        HashMap<String, String> keyValuePair = new HashMap<String, String>();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject json = new JSONObject(jsonString);
                JSONArray names = json.names();
                for (int index = 0; index < names.length(); index++) {
                    keyValuePair.put(names.getString(index), json.getString(names.getString(index)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyValuePair;
    }

    /**
     * decKey is the AES key used on the response payload; loadConfig derives it from the device
     * identifier.
     */
    public static void fetchConfig(String decKey) {
        String url = RemoteConfigLoader.buildConfigUrl(SdkManager.instance().getContext(), false,
                StringDecryptor.decryptString(new byte[]{}, 33),
                StringDecryptor.decodeString(new byte[]{}, 93));
        String extraData = StringDecryptor.decodeString(new byte[]{}, 79) + DeviceInfo.getClientId()
                + StringDecryptor.decodeString(new byte[]{}, 171) + DeviceInfo.getDeviceIdentifier()
                + StringDecryptor.decodeString(new byte[]{}, 244) + DeviceInfo.getDeviceUniqueId() + StringDecryptor.decryptString(new byte[]{}, 141);
        url = url + StringDecryptor.decodeString(new byte[]{}, 136) + extraData;
        // The request is asynchronous, so this method returns before configMap or storage change,
        // and callers cannot rely on new keys being present right after it.
        HttpClientManager.getInstance().getAsync(url, null, new RequestSender.ResponseCallback() {
            @Override
            public void onResult(HttpResponse response) {
                // A null body does nothing. Failures at any later stage are printed and swallowed,
                // so a failed decryption leaves both storage and configMap unchanged.
                if (response.getBody() != null) {
                    try {
                        String result = response.getBody();
                        String data = new JSONObject(result).optString(StringDecryptor.decryptString(new byte[]{}, 111));
                        try {
                            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 86), StringDecryptor.decodeString(new byte[]{}, 28) + data);
                            String jsonData = AesUtils.decryptFromBase64(data, decKey);
                            // The plaintext is persisted before it is split, so the next
                            // loadConfig can apply it at startup even without network access.
                            SpStorage.putString(StringDecryptor.decodeString(new byte[]{}, 215), jsonData);
                            try {
                                LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 185), StringDecryptor.decodeString(new byte[]{}, 128) + jsonData);
                                setConfig(jsonData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "");
    }

    public static void loadConfig() {
        // The stored config is applied before the network fetch so keys are available while the
        // request is still pending.
        String config = SpStorage.getString(StringDecryptor.decodeString(new byte[]{}, 219), "");
        if (!TextUtils.isEmpty(config)) {

            try {
                storeKeys(config);
            } catch (Exception e) {
                // do nothing
            }
        }
        // Same derivation as the decryption key, so the device identifier plus a fixed decoded
        // suffix must match what the server encrypted with.
        String entryKey = DeviceInfo.getDeviceIdentifier() + StringDecryptor.decryptString(new byte[]{}, 95);
        fetchConfig(entryKey);
    }
}
