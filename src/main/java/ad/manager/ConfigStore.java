/*
 * Holds a string map parsed from JSON and serves lookups from it. It returns an empty string for a
 * missing key, or when no map has been loaded.
 */
package ad.manager;

import java.util.HashMap;

import ad.remote.config.RemoteConfigManager;
import app.core.codec.StringDecryptor;

public class ConfigStore implements ad.core.api.base.AdSdkConfig {
    public HashMap<String, String> configMap = null;

    public String getConfigValue(String key) {
        String v = null;
        if (configMap != null) {
            v = configMap.get(key);
        }
        if (v == null) {
            v = "";
        }
        return v;
    }

    /**
     * Replaces configMap only when the parsed JSON has the required key; otherwise the previous
     * map stays and false is returned.
     */
    public boolean loadConfigMap(String values) {
        HashMap<String, String> parsed = RemoteConfigManager.parseJsonMap(values);
        if (parsed.containsKey(StringDecryptor.decode(new byte[]{}, 137))) {
            configMap = parsed;
        } else {
            return false;
        }
        return true;
    }

    public String getConfigUrl() {
        return getConfigValue(StringDecryptor.decryptString(new byte[]{}, 173));
    }

    public String getFallbackConfigUrl() {
        return getConfigValue(StringDecryptor.decryptString(new byte[]{}, 33));
    }
}
