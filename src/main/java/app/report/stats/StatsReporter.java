/*
 * Sends ad SDK analytics events off the calling thread. checkEnabled reads a native config string,
 * parses it as JSON and treats a value of 1 as on. sendLog and reportStats return early unless it
 * is on, while reportEvent always sends. Events go to the AnalyticsReporter in
 * ServiceLocator.stringFormatter or, for ad stats, to AnalyticsDispatcher. pendingCount is static
 * state that reportStats adds to its report when nonzero and resets after dispatch.
 */
package app.report.stats;

import android.text.TextUtils;

import com.ad.vivo.adapter.AdConfig;
import com.config.ConfigReader;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdAppDetail;

import java.util.HashMap;

import app.core.codec.StringDecryptor;
import app.bus.inject.ServiceLocator;
import app.sdk.base.common.inject.analytics.AnalyticsReporter;
import com.talmetec.dispatch.AnalyticsDispatcher;
import app.util.LogUtils;
import app.util.TaskScheduler;
import app.core.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics reporter; log and ad stats reports are gated by a remote config flag.
 */
public class StatsReporter {

    /**
     * Read and reset to 0 only inside the delayed task of reportStats in this class.
     */
    public static int pendingCount = 0;
    public static HashMap<String, String> pendingParams = new HashMap();

    /**
     * Returns true only for non-empty config JSON that has the checked key and whose int value is
     * 1; a value of 0 gives false. An empty config, a missing key or a parse failure, including
     * getInt on a key absent or not numeric, all fall through to false. The config is re-read on
     * every call.
     */
    private static boolean checkEnabled() {
        String config = ConfigReader.queryNative(StringDecryptor.decryptString(new byte[]{}, 54));
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                if (json.has(StringDecryptor.StringTableReader(new byte[]{}, 169))) {
                    int stats = json.getInt(StringDecryptor.decryptString(new byte[]{}, 229));
                    LogUtils.debug(StringDecryptor.StringTableReader(new byte[]{}, 233), StringDecryptor.decryptString(new byte[]{}, 176) + stats);
                    return stats == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 208),
                    StringDecryptor.StringTableReader(new byte[]{}, 72));
        }
        return false;
    }

    /**
     * Not gated by checkEnabled. Each call starts a new thread; if no AnalyticsReporter is
     * registered nothing is sent, but the debug line below is still logged.
     */
    public static void reportEvent(final boolean isError, final boolean success) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyticsReporter manager = ServiceLocator.stringFormatter;
                if (manager != null) {
                    HashMap params = new HashMap();
                    params.put(StringDecryptor.StringTableReader(new byte[]{}, 143), isError ? StringDecryptor.StringTableReader(new byte[]{}, 225) : StringDecryptor.decryptString(new byte[]{}, 92));
                    params.put(StringDecryptor.StringTableReader(new byte[]{}, 13), success ? StringDecryptor.decryptString(new byte[]{}, 216) : StringDecryptor.StringTableReader(new byte[]{}, 100));
                    // The two rates are appended to "" so that every map value is a string.
                    params.put(StringDecryptor.StringTableReader(new byte[]{}, 75), AdConfig.x5_rate + "");
                    params.put(StringDecryptor.StringTableReader(new byte[]{}, 231), AdConfig.x6_rate + "");
                    manager.onEvent(SdkManager.instance().getApplication(), StringDecryptor.StringTableReader(new byte[]{}, 28), params);
                }
            }
        }).start();
        // Runs on the calling thread right after start(), so it is usually logged before the event
        // is sent.
        LogUtils.debug(StringDecryptor.StringTableReader(new byte[]{}, 187), StringDecryptor.decryptString(new byte[]{}, 246) + isError + StringDecryptor.StringTableReader(new byte[]{}, 230) + success);
    }

    /**
     * The same map object is handed to the background thread and logged here, so changes the
     * caller makes after return can show up in what is sent.
     */
    public static void sendLog(final HashMap params) {
        if (!checkEnabled()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyticsReporter manager = ServiceLocator.stringFormatter;
                if (manager != null) {
                    manager.onEvent(SdkManager.instance().getApplication(), StringDecryptor.decryptString(new byte[]{}, 179), params);
                }
            }
        }).start();
        LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 161), StringDecryptor.StringTableReader(new byte[]{}, 159) + params.toString());
    }

    /**
     * The enabled check happens at call time; the report itself is built one second later (1000
     * ms) through TaskScheduler.
     */
    public static void reportStats(final AdItem adItem) {
        if (!checkEnabled()) {
            return;
        }
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap map = new HashMap();
                    map.put(StringDecryptor.decryptString(new byte[]{}, 79), adItem.getAdId());
                    map.put(StringDecryptor.StringTableReader(new byte[]{}, 122), adItem.getAdType() + "");
                    map.put(StringDecryptor.decryptString(new byte[]{}, 194), adItem.getMaterialType() + "");
                    map.put(StringDecryptor.StringTableReader(new byte[]{}, 220), adItem.isDeepLink() ? StringDecryptor.decryptString(new byte[]{}, 239) : StringDecryptor.decryptString(new byte[]{}, 28));
                    // Failures while reading the app detail or material are swallowed here, so the
                    // ad id, type, material type and deep-link fields are still sent.
                    try {
                        if (adItem.getAppDetail() != null) {
                            AdAppDetail detail = adItem.getAppDetail();
                            // The detail is serialized and parsed back just to read one field;
                            // optString yields "" when that field is missing.
                            JSONObject app = new JSONObject(detail.toJson());
                            map.put(StringDecryptor.StringTableReader(new byte[]{}, 127), app.optString(StringDecryptor.StringTableReader(new byte[]{}, 53)));
                        }
                        if (adItem.getAdMaterial() != null) {
                            map.put(StringDecryptor.StringTableReader(new byte[]{}, 146), adItem.getAdMaterial().getVideoUrl());
                        }
                        if (adItem.getAdMaterial() != null) {
                            map.put(StringDecryptor.decryptString(new byte[]{}, 157), adItem.getAdMaterial().getImageUrls().toString());
                        }
                    } catch (Exception e) {
                    }
                    // The count is added only when nonzero; for example, a count of 3 is sent as
                    // "3".
                    if (pendingCount != 0) {
                        map.put(StringDecryptor.decryptString(new byte[]{}, 102), pendingCount + "");
                    }
                    AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecryptor.StringTableReader(new byte[]{}, 30), map);
                    // Reset only after dispatch returns; if event throws, the outer catch skips
                    // this and the count carries over to the next report.
                    pendingCount = 0;
                } catch (Exception e) {
                    // Any failure is only logged; the report is dropped.
                    LogUtils.debug(StringDecryptor.StringTableReader(new byte[]{}, 243), StringDecryptor.decryptString(new byte[]{}, 154));
                }
            }
        }, 1000L);
    }
}
