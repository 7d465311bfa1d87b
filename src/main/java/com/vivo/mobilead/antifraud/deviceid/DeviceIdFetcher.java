/*
 * Fetches a device identifier from a server and falls back to local sources when none is known.
 * requestDeviceId stores the global callback, then either answers at once from getDeviceId or runs
 * the shared RequestConfig. That config's task sends getParams output with getAppKey as the token.
 * serverRequest parses the reply and sends failures through the base handler's retry logic; on
 * success handleResponse saves the id, caches it in ContextHolder and calls onSuccess. pollTask
 * re-posts itself every second while the environment is not ready, up to the remote retry limit,
 * then sends the same request.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.context.AntiFraudReporter;
import com.vivo.mobilead.antifraud.context.ConfigManager;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.context.RemoteConfig;
import com.vivo.mobilead.antifraud.context.settings.ReportSettings;
import com.vivo.mobilead.antifraud.context.storage.FailedRequestStore;
import com.vivo.mobilead.antifraud.env.Environment;
import com.vivo.mobilead.antifraud.net.http.RequestState;
import com.vivo.mobilead.antifraud.net.http.ResponseHandler;
import com.vivo.mobilead.antifraud.threads.BaseTask;
import com.vivo.mobilead.antifraud.threads.HandlerManager;
import com.vivo.mobilead.antifraud.util.HashUtil;
import com.vivo.mobilead.antifraud.util.TextCodec;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public class DeviceIdFetcher implements ParamsProvider,
        AppKeyProvider {
    /**
     * These codes go to the server id callback's onError: failure codes 0 and 1 map to -1, 2 and 3
     * to -2, and every other code, including 1902 and 1100, to -3.
     */
    private static final int ERROR_CODE_RETRY = -1;
    private static final int ERROR_CODE_FAILED = -2;
    private static final int ERROR_CODE_UNAVAILABLE = -3;
    private static int defaultErrorCode = -4;
    private static final String NO_VALUE = null;
    private final ResponseHandler<Object> serverRequest = new ResponseHandler<Object>(true, 2) {
        @Override
        public final boolean onFailure(String str, int i) {
            // For 1902 the body is rebuilt only while another attempt remains: with maxAttempts 2,
            // attempt 0 gives 1 < 2 and a fresh body, while attempt 1 gives 2 < 2 and keeps the
            // old body.
            if (i == 1902) {
                RequestState currentState = this.state;
                if (currentState.attempt + 1 < currentState.maxAttempts) {
                    // Rebuild the request body before the next attempt
                    int mode = VivoAntiFraud.option.isLiteMode() ? 1 : 0;
                    String params = DeviceInfoCollector.getInstance().collect(mode);
                    this.state.body = params.getBytes();
                }
            }
            // The base handler decides whether this failure is final. Only then is the body kept
            // in FailedRequestStore under the request tag, and the callback told, if one is
            // registered.
            boolean reportError = super.onFailure(str, i);
            if (reportError) {
                FailedRequestStore failedRequestStore = FailedRequestStore.getInstance();
                failedRequestStore.save(new String(this.state.body), this.state.requestTag);
                int i3 = DeviceIdFetcher.ERROR_CODE_UNAVAILABLE;
                if (i != 0 && i != 1) {
                    if (i == 2 || i == 3) {
                        i3 = DeviceIdFetcher.ERROR_CODE_FAILED;
                    }
                } else {
                    i3 = DeviceIdFetcher.ERROR_CODE_RETRY;
                }
                if (VivoAntiFraud.getServerIdCallback() != null) {
                    VivoAntiFraud.getServerIdCallback().onError(i3);
                }
            }
            return reportError;
        }

        @Override
        public final void onResponse(String str) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // A missing status key throws and is swallowed below, so no callback fires; any
                // status other than 1100 becomes the failure code.
                int i = jSONObject.getInt(StringDecryptor.decodeString(new byte[]{}, 36));
                if (i != 1100) {
                    onFailure("", i);
                    return;
                }
                RequestState currentState = this.state;
                // A discarded state reports -3 and never reads the id, even when the status is
                // 1100.
                if (currentState.discarded) {
                    VivoAntiFraud.getServerIdCallback().onError(DeviceIdFetcher.ERROR_CODE_UNAVAILABLE);
                } else if (!DeviceIdFetcher.this.handleResponse(jSONObject)) {
                    onFailure("", i);
                }
            } catch (Exception unused) {
            }
        }
    };
    /**
     * Counts poll attempts across pollTask runs; it is reset to 0 once polling stops waiting, so a
     * later poll starts from zero.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * This instance is both the params provider and the app key provider, so at send time the url
     * is getParams() and the token is getAppKey().
     */
    private RequestConfig request = new RequestConfig(this, this, true, 1, this.serverRequest, "");
    private BaseTask pollTask = new BaseTask(true, 1) {
        @Override
        public final void run() {
            try {
                RemoteConfig config = ConfigManager.getInstance().getConfig();
                // Wait and poll again until the environment is ready or the retry limit is reached
                if (config != null && config.getMaxRetries() > 0 && !Environment.isReady()
                        && DeviceIdFetcher.this.retryCount.incrementAndGet() <= config.getMaxRetries()) {
                    HandlerManager.getInstance().postDelayed(this, 1, 1000L, false);
                    return;
                }
                DeviceIdFetcher.this.retryCount.set(0);
                RequestConfig requestConfig = DeviceIdFetcher.this.request;
                boolean z = requestConfig.cacheEnabled;
                // With requests disabled, polling ends without any request or callback.
                if (VivoAntiFraud.option.isRequestEnabled()) {
                    new DeviceIdFetcher$RequestConfig$1(requestConfig, z, requestConfig.priority, false, 0L, false)
                            .start();
                }
            } catch (Exception unused) {
            }
        }
    };

    private DeviceIdFetcher() {
    }

    /**
     * The byte argument only gives InstanceHolder a way to reach the private constructor; its
     * value is ignored.
     */
    public DeviceIdFetcher(byte b) {
        this();
    }

    public static DeviceIdFetcher getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null for an empty path. An empty base is replaced by a decoded default, and a path
     * that already starts with a decoded prefix comes back unchanged. Otherwise the base and path
     * are joined, with no leading text when the base starts with another decoded prefix. In all
     * other cases one of two decoded leads is chosen by z, and a base equal to the path is first
     * swapped for a decoded constant.
     */
    public static String buildUrl(String str, String str2, boolean z) {
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        if (TextUtils.isEmpty(str)) {
            str = StringDecryptor.decodeString(new byte[]{}, 121);
        }
        if (str2.startsWith(StringDecryptor.decodeString(new byte[]{}, 237))) {
            return str2;
        }
        StringBuilder sb;
        if (str.startsWith(StringDecryptor.decodeString(new byte[]{}, 39))) {
            sb = new StringBuilder();
        } else {
            if (str.equals(str2)) {
                str = StringDecryptor.decryptString(new byte[]{}, 17);
            }
            if (z) {
                sb = new StringBuilder(StringDecryptor.decodeString(new byte[]{}, 45));
            } else {
                sb = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 15));
            }
        }
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * These static accessors let the anonymous tasks and handlers reach private state.
     */
    public static AtomicInteger getRetryCount(DeviceIdFetcher deviceIdFetcher) {
        return deviceIdFetcher.retryCount;
    }

    public static RequestConfig getRequest(DeviceIdFetcher deviceIdFetcher) {
        return deviceIdFetcher.request;
    }

    /**
     * Both values must be present and non-negative, with -1 marking a missing key; note that
     * update takes the second key's value first.
     */
    private static void applyConfig(JSONObject jSONObject) {
        int optInt = jSONObject.optInt(StringDecryptor.decodeString(new byte[]{}, 60), -1);
        int optInt2 = jSONObject.optInt(StringDecryptor.decryptString(new byte[]{}, 204), -1);
        if (optInt < 0 || optInt2 < 0) {
            return;
        }
        ReportSettings.getInstance().update(optInt2, optInt);
    }

    /**
     * Each call uses a new thread and replaces the global callback before using it. False answers
     * at once from local sources; true sends a request whose result arrives later through that
     * callback.
     */
    public final void requestDeviceId(final VivoAntiFraud.IDeviceIdCallback iDeviceIdCallback, final boolean z) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                VivoAntiFraud.setServerIdCallback(iDeviceIdCallback);
                if (!z) {
                    VivoAntiFraud.getServerIdCallback().onSuccess(DeviceIdFetcher.getInstance().getDeviceId());
                } else {
                    DeviceIdFetcher.this.request.execute();
                }
            }
        }).start();
    }

    /**
     * Returns false only when the nested object is missing, parsing fails or the id is empty.
     * Report settings are applied before the id check, so they take effect even when no id
     * arrives.
     */
    public final boolean handleResponse(JSONObject jSONObject) {
        String optString;
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject(TextCodec.decode(StringDecryptor.decodeString(new byte[]{}, 197)));
            optString = jSONObject2.optString(TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 212)));
            int optInt = jSONObject2.optInt(StringDecryptor.decodeString(new byte[]{}, 67), -1);
            int optInt2 = jSONObject2.optInt(StringDecryptor.decryptString(new byte[]{}, 141), -1);
            if (optInt >= 0 && optInt2 >= 0) {
                ReportSettings.getInstance().update(optInt2, optInt);
            }
            if (TextUtils.isEmpty(optString)) {
                return false;
            }
        } catch (Exception unused) {
            return false;
        }
        // The id counts as received even if storing or reporting it fails
        try {
            // saveId always runs, but the cache update and onSuccess happen only when a callback
            // is registered; the value passed to onSuccess has a decoded prefix before the id.
            DeviceIdManager.getInstance().saveId(optString);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                ContextHolder.cachedDeviceId = optString;
                VivoAntiFraud.getServerIdCallback().onSuccess(StringDecryptor.decodeString(new byte[]{}, 213) + optString);
            }
            // Any exception above this line still returns true but skips the release.
            HandlerManager.release();
            return true;
        } catch (Exception unused) {
            return true;
        }
    }

    /**
     * Sources are tried in order: the in-memory cache, the stored best id (which is then cached),
     * the local id (not cached), and a hash of freshly collected params, with exception reports as
     * the last fallback. Each path prepends a different decoded constant. Being synchronized, the
     * cache check and fill run for one caller at a time.
     */
    public final synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(ContextHolder.cachedDeviceId)) {
            return StringDecryptor.decryptString(new byte[]{}, 231) + ContextHolder.cachedDeviceId;
        }
        String doRead = DeviceIdManager.getInstance().getBestId();
        if (!TextUtils.isEmpty(doRead)) {
            ContextHolder.cachedDeviceId = doRead;
            return StringDecryptor.decodeString(new byte[]{}, 240) + ContextHolder.cachedDeviceId;
        }
        String localId = DeviceInfoCollector.getInstance().getLocalId();
        if (!TextUtils.isEmpty(localId)) {
            return StringDecryptor.decodeString(new byte[]{}, 199) + localId;
        }
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // With no global options it reports an IllegalAccessException and returns the hex of the
        // reporter's result; if reporting throws, it returns Base64 of the message plus the error
        // text.
        if (option == null) {
            String decode = TextCodec.decode(StringDecryptor.decryptString(new byte[]{}, 251));
            try {
                AntiFraudReporter antiFraudReporter = AntiFraudReporter.getInstance();
                return StringDecryptor.decryptString(new byte[]{}, 100) + HashUtil.toHex(antiFraudReporter.reportException(new IllegalAccessException(decode)).getBytes());
            } catch (Exception e) {
                return StringDecryptor.decryptString(new byte[]{}, 37) + Base64.encodeToString((decode + StringDecryptor.decryptString(new byte[]{}, 243) + e).getBytes(), 0);
            }
        } else {
            boolean liteMode = option.isLiteMode();
            String params = DeviceInfoCollector.getInstance().collect(liteMode ? 1 : 0);
            // Empty params skip hashing and fall through to reporting an IllegalStateException.
            if (!TextUtils.isEmpty(params)) {
                try {
                    return StringDecryptor.decryptString(new byte[]{}, 43) + HashUtil.toHex(params.getBytes());
                } catch (Exception e2) {
                    try {
                        AntiFraudReporter antiFraudReporter2 = AntiFraudReporter.getInstance();
                        return StringDecryptor.decodeString(new byte[]{}, 52) + HashUtil.toHex(antiFraudReporter2.reportException(e2).getBytes());
                    } catch (Exception e3) {
                        return StringDecryptor.decodeString(new byte[]{}, 19) + Base64.encodeToString(e3.toString().getBytes(), 0);
                    }
                }
            }
            try {
                AntiFraudReporter antiFraudReporter3 = AntiFraudReporter.getInstance();
                return StringDecryptor.decodeString(new byte[]{}, 190) + HashUtil.toHex(antiFraudReporter3.reportException(new IllegalStateException()).getBytes());
            } catch (IOException e4) {
                return StringDecryptor.decryptString(new byte[]{}, 115) + Base64.encodeToString(e4.toString().getBytes(), 0);
            }
        }
    }

    @Override
    public String getParams() {
        RemoteConfig config = ConfigManager.getInstance().getConfig();
        // The extra info bit is 1 unless a config exists and disables it. With no config and lite
        // mode on, the mode is (1<<1)|1 = 3; with extra info disabled and lite mode off, it is 0.
        int i = config != null && !config.isExtraInfoEnabled() ? 0 : 1;
        boolean liteMode = VivoAntiFraud.option.isLiteMode();
        // Bit 0: lite mode, bit 1: extra info
        return DeviceInfoCollector.getInstance().collect((i << 1) | (liteMode ? 1 : 0));
    }

    public final void startPolling() {
        // Each call starts a new chain; chains share retryCount and the same RequestConfig.
        this.pollTask.start();
    }

    @Override
    public String getAppKey() {
        return VivoAntiFraud.option.getAppKey();
    }

    public static final class InstanceHolder {

        /**
         * The JVM creates this instance once, on first access to InstanceHolder, so getInstance
         * needs no locking.
         */
        private static final DeviceIdFetcher INSTANCE = new DeviceIdFetcher((byte) 0);

        private InstanceHolder() {
        }

        public static DeviceIdFetcher getInstance() {
            return INSTANCE;
        }
    }

    public static class RequestConfig {
        private static String BUILD_TYPE = "release";
        private static boolean DEBUG_MODE;
        private static String DEFAULT_TOKEN = "";
        private static int DEFAULT_TOKEN_LENGTH = -1;
        private static String SDK_PACKAGE = "com.vivo.mobilead.antifraud";
        private static boolean TEST = false;
        private static String channel = "";
        private AppKeyProvider appKeyProvider;
        private String cacheKey;
        public boolean cacheEnabled;
        private ParamsProvider owner;
        public ResponseHandler<?> responseHandler;
        public int priority;
        private String token;
        private String url;

        public RequestConfig() {
            this.url = null;
            this.token = null;
            this.appKeyProvider = null;
            this.responseHandler = null;
        }

        /**
         * The boolean and int arguments are ignored: cacheEnabled is always true and priority
         * always 1. url and token start null and are filled in by the task before each send.
         */
        public RequestConfig(ParamsProvider paramsProvider, AppKeyProvider appKeyProvider, boolean z, int i, ResponseHandler<?> responseHandler, String str) {
            this.url = null;
            this.token = null;
            this.appKeyProvider = null;
            this.responseHandler = null;
            this.owner = paramsProvider;
            this.appKeyProvider = appKeyProvider;
            this.cacheEnabled = true;
            this.priority = 1;
            this.responseHandler = responseHandler;
            this.cacheKey = str;
        }

        public final void execute() {
            sendRequest(this.cacheEnabled);
        }

        /**
         * The flag becomes the first argument of the task's base constructor.
         */
        private void sendRequest(boolean z) {
            if (VivoAntiFraud.option.isRequestEnabled()) {
                new DeviceIdFetcher$RequestConfig$1(this, z, this.priority, false, 0L, false).start();
            }
        }

        public static ParamsProvider getOwner(RequestConfig requestConfig) {
            return requestConfig.owner;
        }

        public static String getToken(RequestConfig requestConfig) {
            return requestConfig.token;
        }

        public static String getUrl(RequestConfig requestConfig) {
            return requestConfig.url;
        }

        /**
         * Both setters return the value they store.
         */
        public static String setUrl(RequestConfig requestConfig, String str) {
            requestConfig.url = str;
            return str;
        }

        public static AppKeyProvider getAppKeyProvider(RequestConfig requestConfig) {
            return requestConfig.appKeyProvider;
        }

        public static String setToken(RequestConfig requestConfig, String str) {
            requestConfig.token = str;
            return str;
        }
    }
}
