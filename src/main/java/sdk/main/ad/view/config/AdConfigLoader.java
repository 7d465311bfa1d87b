/*
 * Reads one integer from the JSON in the app config's notice text. It returns 0 when there is no
 * config, the notice is empty, the key is absent or the JSON fails to parse.
 */
package sdk.main.ad.view.config;

import android.text.TextUtils;

import app.core.codec.StringDecryptor;
import app.util.LogUtils;
import app.core.SdkManager;
import app.config.model2.AppConfig;

import org.json.JSONObject;

public class AdConfigLoader {

    public static int loadConfigInt() {
        int code = 0;
        AppConfig appConfig = SdkManager.instance().getAdConfig();
        if (appConfig != null) {
            String config = appConfig.getNotice();
            LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 235), StringDecryptor.decryptString(new byte[]{}, 151) + config);
            if (!TextUtils.isEmpty(config)) {
                try {
                    // optInt gives 0 when the key is absent or not numeric, and it converts
                    // numeric strings, so "3" yields 3.
                    code = new JSONObject(config).optInt(StringDecryptor.decryptString(new byte[]{}, 88));
                    LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 203), StringDecryptor.decodeString(new byte[]{}, 92) + code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return code;
    }
}
