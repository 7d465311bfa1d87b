/*
 * Process-wide singleton that starts the SDK and stands in for the real client until it is loaded.
 * init collects config, starts monitoring and activity tracking, and builds a dynamic ISdkClient
 * proxy whose calls are queued in a CallQueue. It may also install a process default hostname
 * verifier, then asks ClientLoader to load the real client with a ClientLoadCallback. That
 * callback writes mainClient and loadedClient back through the static setters, and initClient
 * later hands mainClient, the config map and the callbacks to the same queue.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.RemoteConfigManager;
import com.vivo.unionsdk.core.StartupConfig;
import com.vivo.unionsdk.activity.ActivityLifecycleTracker;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.hostname.CertHostnameVerifier;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.dispatch.invoke.CallQueue;
import com.vivo.unionsdk.dispatch.invoke.MethodInvoker;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.core.codec.StringDecryptor;

public class SdkInitializer {
    /**
     * Proxy calls to these names are dropped when DoubleCallInterceptor reports a repeat call.
     */
    private static final Set<String> blockedMethodNames = new HashSet();
    private ActivityLifecycleTracker pluginCache;
    /**
     * Superset of blockedMethodNames plus three more names; calls to any of them make the proxy
     * fetch device ids before queueing.
     */
    private static final Set<String> filteredMethodNames = new HashSet();

    private int appType = 1;
    private Context appContext;
    private final HostnameVerifier hostnameVerifier;
    private final Map<String, String> configParams;
    private ISdkClient mainClient;
    private ISdkClient proxyClient;
    private SdkInitCallback initCallback;
    private final CallQueue connector;
    private ISdkClient loadedClient;

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, and JVM class
     * initialisation guarantees a single instance.
     */
    public static class SingletonHolder {
        private static final SdkInitializer INSTANCE = new SdkInitializer();

        public static SdkInitializer getInstance() {
            return INSTANCE;
        }
    }

    static {
        blockedMethodNames.add(StringDecryptor.decode(new byte[]{}, 36));
        blockedMethodNames.add(StringDecryptor.decode(new byte[]{}, 30));
        blockedMethodNames.add(StringDecryptor.decode(new byte[]{}, 194));
        filteredMethodNames.addAll(blockedMethodNames);
        filteredMethodNames.add(StringDecryptor.decode(new byte[]{}, 76));
        filteredMethodNames.add(StringDecryptor.decode(new byte[]{}, 75));
        filteredMethodNames.add(StringDecryptor.decode(new byte[]{}, 20));
    }

    private SdkInitializer() {
        this.pluginCache = new ActivityLifecycleTracker();
        this.hostnameVerifier = new CertHostnameVerifier(false);
        this.configParams = new HashMap();
        this.connector = new CallQueue();
    }

    public static SdkInitializer getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * These static accessors let ClientLoadCallback and InitFinishedCallback read and write the
     * private fields of the instance they were given.
     */
    public static HostnameVerifier getHostnameVerifier(SdkInitializer initializer) {
        return initializer.hostnameVerifier;
    }

    public static SdkInitCallback getInitCallback(SdkInitializer initializer) {
        return initializer.initCallback;
    }

    public static ISdkClient setMainClient(SdkInitializer initializer, ISdkClient client) {
        initializer.mainClient = client;
        return client;
    }

    public static ISdkClient setLoadedClient(SdkInitializer initializer, ISdkClient client) {
        initializer.loadedClient = client;
        return client;
    }

    /**
     * Built on first use and reused afterwards, so every caller queues into the same connector.
     */
    public ISdkClient getProxyClient() {
        if (this.proxyClient == null) {
            this.proxyClient = this.createProxyClient();
        }

        return this.proxyClient;
    }

    // Calls made on the proxy are queued until the real client handles them.
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // A blocked name only returns early when the interceptor also flags this exact
                // generic signature; otherwise the call is queued like any other.
                if (blockedMethodNames.contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    String blockedMessage = StringDecryptor.decode(new byte[]{}, 243) + method.toGenericString();
                    LOG.e(StringDecryptor.decode(new byte[]{}, 45), blockedMessage);
                    return null;
                } else {
                    String callMessage = StringDecryptor.decode(new byte[]{}, 75) + method.toGenericString() + StringDecryptor.decode(new byte[]{}, 117) + Helpers.isDynamicEnv();
                    LOG.d(StringDecryptor.decode(new byte[]{}, 14), callMessage);
                    String methodName = method.getName();
                    // One fixed method name turns StartupConfig on with the appType stored by
                    // init, whatever privacy flag init passed earlier.
                    if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 3), methodName)) {
                        StartupConfig.getInstance().setEnabled(true, SdkInitializer.this.appType);
                    }

                    if (filteredMethodNames.contains(method.getName())) {
                        MiitIds.getDeviceAvalidIds(SdkInitializer.this.appContext);
                    }

                    // Every call that gets this far is recorded with its arguments, even before
                    // mainClient exists; the warning below only logs that it is still pending.
                    MethodInvoker invocation = new MethodInvoker(method, args);
                    SdkInitializer.this.connector.enqueue(invocation);
                    if (SdkInitializer.this.mainClient == null) {
                        String pendingMessage = StringDecryptor.decode(new byte[]{}, 232) + method.toGenericString();
                        LOG.w(StringDecryptor.decode(new byte[]{}, 162), pendingMessage);
                    }

                    // The proxy returns null for every call, so no result reaches the caller
                    // through this path.
                    return null;
                }
            }
        };
        // Loaded with the SDK's own class loader, so the proxy implements the ISdkClient interface
        // seen by this class.
        return (ISdkClient)Proxy.newProxyInstance(SdkInitializer.class.getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }

    public void init(Context context, String appId, VivoConfigInfo info) {
        com.vivo.unionsdk.check.SdkInitializer.verifySdkInterfaces();

        RemoteConfigManager.getInstance().init(context);
        StabilityReporter.StabilityRecord record = new StabilityReporter.StabilityRecord();
        long startTime = System.currentTimeMillis();
        // The application context is kept rather than the caller's context, which may be an
        // Activity.
        this.appContext = context.getApplicationContext();
        StabilityMonitor.getInstance().start(context);
        // Skipped once collectActivityInfo has cleared pluginCache, so tracking is registered at
        // most once per collection.
        if (this.pluginCache != null) {
            this.pluginCache.register(context);
        }

        info.appendToMap(this.configParams);
        this.appType = info.getAppType();
        StartupConfig.getInstance().setEnabled(info.isPassPrivacy(), info.getAppType());
        // The proxy must exist before loading starts so that calls made during loading are queued.
        this.getProxyClient();
        this.applyHostnameVerifier(context);
        ClientLoader loader = new ClientLoader();
        final ClientLoader finalLoader = loader;
        // loader and finalLoader are the same object; the callback gets it so it can read the
        // loader's client on success.
        finalLoader.load(context, new ClientLoadCallback(
                this, loader, record, startTime, context, appId, info
        ), info.getAppType());
        // Covers only the time until load returns, not the client's readiness, which the callback
        // records as clientLoadTime.
        record.initTime = System.currentTimeMillis() - startTime;
    }


    // Installs a default verifier that rejects hosts from the remote block list.
    private void applyHostnameVerifier(Context context) {
        String verifierSwitch;
        try {
            verifierSwitch = RemoteConfigManager.getInstance().getPref(StringDecryptor.decode(new byte[]{}, 78), StringDecryptor.decode(new byte[]{}, 211));
            // Returns without touching the default verifier when the remote switch holds the fixed
            // off value, or when the remote package list does not contain this app's package name.
            if (TextUtils.equals(verifierSwitch, StringDecryptor.decode(new byte[]{}, 6))) {
                return;
            }

            if (!RemoteConfigManager.getInstance().getPref(StringDecryptor.decode(new byte[]{}, 146), "").contains(context.getPackageName())) {
                return;
            }

            String toOnScreen = RemoteConfigManager.getInstance().getPref(StringDecryptor.decode(new byte[]{}, 94), "");
            // Replaces the default for every HttpsURLConnection in the process, not only SDK
            // requests.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Matching is a substring test on the whole pref string, so with a list like
                    // "host1,host2" the host "host1" is rejected without the certificate verifier
                    // being consulted.
                    if (!TextUtils.isEmpty(toOnScreen) && toOnScreen.contains(hostname)) {
                        LOG.e(StringDecryptor.decode(new byte[]{}, 134), StringDecryptor.decode(new byte[]{}, 208));
                        return false;
                    } else {
                        try {
                            // All other hosts go to the CertHostnameVerifier built in the
                            // constructor; an exception from it counts as a failed check.
                            return getHostnameVerifier(SdkInitializer.this).verify(hostname, session);
                        } catch (Exception e) {
                            return false;
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while reading prefs or installing the verifier is logged and leaves the
            // existing default verifier in place.
            LOG.e(StringDecryptor.decode(new byte[]{}, 226), StringDecryptor.decode(new byte[]{}, 186), e);
        }
    }

    public void setInitCallback(SdkInitCallback callback) {
        this.initCallback = callback;
    }

    public void putConfig(String key, String value) {
        this.configParams.put(key, value);
    }

    public void initWithCallback(Context context, String appId, VivoConfigInfo info) {
        // Config from info is merged into the shared map, so keys added earlier by putConfig or
        // init are kept unless overwritten.
        info.appendToMap(this.configParams);
        // Uses loadedClient, the loader's client, rather than mainClient, and a finish callback
        // that only logs.
        this.connector.init(this.loadedClient, context, appId, this.configParams, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecryptor.decode(new byte[]{}, 92), StringDecryptor.decode(new byte[]{}, 77));
            }
        }, info.getInitCallback());
    }

    /** Initialises the chosen client and lets the queued calls through to it (from InitRunnable). */
    public static void initClient(SdkInitializer initializer, Context context, String appId, SdkInitCallback callback, InitCallback initCallback) {
        initializer.connector.init(initializer.mainClient, context, appId, initializer.configParams, callback, initCallback);
    }

    public void reportEvent(Context context, String eventId, String eventValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decode(new byte[]{}, 71), StringDecryptor.decode(new byte[]{}, 222));
        params.put(StringDecryptor.decode(new byte[]{}, 111), eventId);
        params.put(StringDecryptor.decode(new byte[]{}, 40), eventValue);
        // The fourth value is one of two constants, chosen by whether eventId equals a fixed id.
        params.put(StringDecryptor.decode(new byte[]{}, 79), TextUtils.equals(StringDecryptor.decode(new byte[]{}, 143), eventId) ? StringDecryptor.decode(new byte[]{}, 198) : StringDecryptor.decode(new byte[]{}, 29));
        PayReporter.reportWithDefaults(params, context);
    }

    /**
     * One-shot: the first call stops tracking and returns what was gathered; after pluginCache is
     * cleared, later calls get an empty array.
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        if (this.pluginCache == null) {
            return new SparseArray<>();
        } else {
            this.pluginCache.unregister(context);
            SparseArray<ActivityInfo> activities = this.pluginCache.getActivities();
            this.pluginCache = null;
            return activities;
        }
    }

    public ClassLoader getClientClassLoader() {
        // Before a client is loaded this falls back to the SDK's own class loader.
        return this.mainClient == null ? SdkInitializer.class.getClassLoader() : this.mainClient.getClass().getClassLoader();
    }

}
