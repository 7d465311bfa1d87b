/*
 * Resolves host names over HTTP DNS through one manager that callers first start with init. Init
 * stores the options and context, then an executor task builds the config, request parameters,
 * request factory, collector, network listener and cache, and marks the manager ready last.
 * Synchronous and asynchronous lookups run the same checks in the same order: ready state,
 * optional test hook, config refresh, host rejection, whitelist fallback and HTTP-only mode. Only
 * then do they build a request through the factory and run it with execute or enqueue. Submitted
 * tasks run at most maxConcurrent at a time; extra tasks wait in a queue that onTaskFinished
 * drains.
 */
package com.vivo.httpdns.client;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.callback.ResultCallback;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.database.DnsCacheManager;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequestFactory;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.network.NetworkChangeListener;
import com.vivo.httpdns.params.RequestParamSource;
import com.vivo.httpdns.params.RequestParams;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.result.DnsQueryResult;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.timing.TimingChainListener;
import com.vivo.httpdns.util.AppInfo;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.NetworkState;
import com.vivo.httpdns.util.ProcessInfo;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.core.codec.StringDecryptor;

public class HttpDnsManager implements HttpDnsService {
    private static final String logTag = null;
    /**
     * Volatile so lookups on caller threads see the INITIALIZED value that InitTask writes from an
     * executor thread; every lookup entry point stops early unless it equals INITIALIZED.
     */
    private volatile int state = State.UNINITIALIZED;
    /**
     * Only setApiInterface assigns this, and only while internal logging is on; when non-null,
     * each lookup first passes it the current config.
     */
    private ApiInterface apiInterface;
    private Context context;
    /**
     * Null until InitTask runs; lookups reach it only after the state gate, and InitTask sets it
     * before setting INITIALIZED.
     */
    private HttpRequestFactory requestFactory;
    private DnsCacheManager dnsCache;
    private DegradationFilter degradationFilter;
    private String appId;
    private BaseCollector collector;
    private ConfigOptions configOptions;
    /**
     * Built in InitTask from context, appId and config, then shared with the request factory and
     * the collector.
     */
    private RequestParamSource sessionStore;
    /**
     * Created with this manager at construction; InitTask calls its init and start.
     */
    private final ConfigManager configManager = new ConfigManager(this);
    private final ExecutorService executor = ThreadPoolUtils.createExecutor();
    private ProcessInfo networkMonitor;
    /**
     * Cap on the size of runningTasks, checked by submitTask and onTaskFinished.
     */
    private int maxConcurrent = 16;
    /**
     * Tasks waiting for a free slot, started in first-in, first-out order; both deques are touched
     * only inside the synchronized submitTask and onTaskFinished.
     */
    private final Deque<DnsTask> pendingTasks = new ArrayDeque<>();
    private final Deque<DnsTask> runningTasks = new ArrayDeque<>();

    /**
     * Synchronous lookup with default flags 14 (binary 1110), which has bit 2 set, so a host
     * outside the whitelist is still sent as a fallback request. Returns an empty array, never
     * null, when the query is rejected, fails or resolves to no records.
     */
    public String[] getIps(String host) {
        DnsQueryResult result = queryHostSync(host, 14, false, null);
        if (result != null && result.getRecord() != null && !result.getRecord().isEmpty()) {
            return result.getRecord().getIps();
        }
        return new String[0];
    }

    /**
     * Unlike getIps, keeps failure detail: a null result (rejected before sending, or an
     * IOException) becomes DnsResult.empty(host), while a non-null result with no records keeps
     * that result's code and message.
     */
    public DnsResult lookupHost(String host) {
        DnsQueryResult result = queryHostSync(host, 14, false, null);
        if (result != null) {
            DnsResult dnsResult;
            if (result.getRecord() != null && !result.getRecord().isEmpty()) { // 成功
                dnsResult = new DnsResult(result.getRecord());
                dnsResult.setCode(0)
                        .setMsg(StringDecryptor.decrypt(new byte[]{}, 173));
            } else {
                dnsResult = new DnsResult(host, new String[0]);
                dnsResult.setCode(result.getCode()).setMsg(result.getMsg());
            }
            return dnsResult;
        }
        return DnsResult.empty(host);
    }

    /**
     * Flags come from the caller. Exactly 4 asks for HTTP-only, and any value without bit 2 makes
     * a non-whitelisted host return an empty array.
     */
    public String[] resolveIps(String host, int flags) {
        DnsQueryResult result = queryHostSync(host, flags, false, null);
        if (result != null && result.getRecord() != null && !result.getRecord().isEmpty()) {
            return result.getRecord().getIps();
        }
        return new String[0];
    }

    /**
     * Same as lookupHost, but the request is marked for refresh and carries the supplied IPs.
     */
    public DnsResult lookupHostWithIps(String host, String[] ips) {
        DnsQueryResult result = queryHostSync(host, 14, true, ips);
        if (result != null) {
            DnsResult dnsResult;
            if (result.getRecord() != null && !result.getRecord().isEmpty()) { // 成功
                dnsResult = new DnsResult(result.getRecord());
                dnsResult.setCode(0)
                        .setMsg(StringDecryptor.decode(new byte[]{}, 159));
            } else {
                dnsResult = new DnsResult(host, new String[0]);
                dnsResult.setCode(result.getCode()).setMsg(result.getMsg());
            }
            return dnsResult;
        }
        return DnsResult.empty(host);
    }

    /**
     * Runs on the caller's thread and returns null on every early exit and on IOException, so the
     * public wrappers cannot tell a refused host from a network error.
     */
    private DnsQueryResult queryHostSync(String host, int flags, boolean isForceReResolve, String[] ips) {
        if (this.state != State.INITIALIZED) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decode(new byte[]{}, 82) + host + StringDecryptor.decrypt(new byte[]{}, 186);
                HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 209), message);
            }
            return null;
        }
        // The config is read before any refresh is started, and the whitelist and HTTP-only checks
        // below use this same reference.
        Config config = configManager.getConfig();
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostSync(config);
        }
        if (configManager.shouldRefresh()){
            configManager.refresh();
        }

        if (shouldReject(host, null)) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decode(new byte[]{}, 216) + host + StringDecryptor.decode(new byte[]{}, 249);
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 111), message);
            }
            return null;
        }
        // The cast relies on the factory returning a DnsHttpRequest; preResolve uses the same call
        // as a plain HttpRequest.
        DnsHttpRequest request = (DnsHttpRequest) requestFactory.createRequest(host);
        if (isForceReResolve) {
            request.setRefresh(true);
            request.setIps(ips);
        }
        // A host outside the whitelist is marked fallback and is sent only if flag bit 2 is set.
        // For example, flags 14 goes on, but flags 4 returns null here, so HTTP-only mode works
        // only for whitelisted hosts.
        if (!isInWhiteList(host, config)) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decrypt(new byte[]{}, 187) + host + StringDecryptor.decrypt(new byte[]{}, 104);
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 48), message);
            }
            request.setFallback(true);
            boolean shouldFallBack = (flags & 2) != 0;
            if (!shouldFallBack) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 175), StringDecryptor.decode(new byte[]{}, 57));
                }
                return null;
            }
        }
        // This is an exact comparison, not a bit test: 14 includes bit 4 but does not enter.
        // HTTP-only also needs the config to allow it, and provider 1 adds one extra request
        // parameter.
        if (flags == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 220), StringDecryptor.decrypt(new byte[]{}, 208));
                }
                return null;
            }
            request.setHttpOnly(true);
            if (config.getProvider() == 1) {
                request.addParam(StringDecryptor.decrypt(new byte[]{}, 249), StringDecryptor.decode(new byte[]{}, 74));
            }
        }
        // Clears bit 0 and keeps bits 1 to 3; for example, 15 becomes 14 and 4 stays 4.
        request.setQueryFlags(flags & 0xe);
        try {
            // TimingChainListener wraps the collector so the request chain can report timing;
            // execute blocks until the result arrives.
            DnsQueryResult r = requestFactory.buildRequest(this, request, new TimingChainListener(collector)).execute();
            if (HttpDnsLogger.internalLogEnabled) {
                if (r != null && r.getRecord() != null) { // success
                    if (r.getRecord().isEmpty()) { // 解析为空
                        HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 23), StringDecryptor.decode(new byte[]{}, 183) + host + StringDecryptor.decrypt(new byte[]{}, 189));
                    } else {
                        HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 15), StringDecryptor.decrypt(new byte[]{}, 193) + host + StringDecryptor.decode(new byte[]{}, 28));
                    }
                } else {
                    HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 124), StringDecryptor.decode(new byte[]{}, 119) + host + StringDecryptor.decode(new byte[]{}, 201));
                }
            }
            return r;
        } catch (IOException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decrypt(new byte[]{}, 114) + host + StringDecryptor.decode(new byte[]{}, 116) + e.toString();
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 110), message);
            }
        }
        return null;
    }

    /**
     * The listener maps results to callback codes: 6 for a null result, 5 for no records,
     * otherwise succeed with the IP array. Before any request is sent, queryHostAsync may already
     * have failed the callback with 0 (not ready), 3 or 4 (rejected host) or 7 (whitelist or
     * HTTP-only refusal).
     */
    public void getIpsAsync(final String host, final Callback callback) {
        queryHostAsync(host, 14, false, null, callback, new ResultListener<DnsQueryResult>() {
            @Override
            public void onResult(DnsQueryResult r) {
                if (r == null) {
                    callback.failed(6, StringDecryptor.decrypt(new byte[]{}, 141) + host);
                } else if (r.getRecord() == null || r.getRecord().isEmpty()) { // 解析为空
                    callback.failed(5, StringDecryptor.decode(new byte[]{}, 0) + host);
                } else {
                    String[] ips = r.getRecord().getIps();
                    callback.succeed(ips);
                }
            }
        });
    }

    /**
     * Same mapping as the two-argument overload, but the caller picks the flags that
     * queryHostAsync checks and masks.
     */
    public void getIpsAsync(final String host, int flag, final Callback callback) {
        queryHostAsync(host, flag, false, null, callback, new ResultListener<DnsQueryResult>() {
            @Override
            public void onResult(DnsQueryResult r) {
                if (r == null) {
                    callback.failed(6, StringDecryptor.decrypt(new byte[]{}, 106) + host);
                } else if (r.getRecord() == null || r.getRecord().isEmpty()) { // 解析为空
                    callback.failed(5, StringDecryptor.decode(new byte[]{}, 224) + host);
                } else {
                    String[] ips = r.getRecord().getIps();
                    callback.succeed(ips);
                }
            }
        });
    }

    /**
     * When there are no records, forwards the result's own code and message instead of the fixed
     * code 5 that getIpsAsync uses.
     */
    public void lookupHostAsync(final String host, final DnsCallback<DnsResult> callback) {
        queryHostAsync(host, 14, false, null, callback, new ResultListener<DnsQueryResult>() {
            @Override
            public void onResult(DnsQueryResult r) {
                if (r == null) {
                    callback.failed(6, StringDecryptor.decrypt(new byte[]{}, 159) + host);
                } else if (r.getRecord() == null || r.getRecord().isEmpty()) { // 解析为空
                    callback.failed(r.getCode(), r.getMsg());
                } else {
                    DnsResult result = new DnsResult(r.getRecord());
                    result.setCode(0).setMsg(StringDecryptor.decrypt(new byte[]{}, 194));
                    callback.succeed(result);
                }
            }
        });
    }

    /**
     * Async form of lookupHostWithIps: the request is marked for refresh with the supplied IPs,
     * and the callback mapping matches lookupHostAsync.
     */
    public void lookupHostWithIpsAsync(final String host, String[] ips, final DnsCallback<DnsResult> callback) {
        queryHostAsync(host, 14, true, ips, callback, new ResultListener<DnsQueryResult>() {
            @Override
            public void onResult(DnsQueryResult r) {
                if (r == null) {
                    callback.failed(6, StringDecryptor.decode(new byte[]{}, 250) + host);
                } else if (r.getRecord() == null || r.getRecord().isEmpty()) { // 解析为空
                    callback.failed(r.getCode(), r.getMsg());
                } else {
                    DnsResult result = new DnsResult(r.getRecord());
                    result.setCode(0).setMsg(StringDecryptor.decode(new byte[]{}, 117));
                    callback.succeed(result);
                }
            }
        });
    }

    /**
     * Mirrors queryHostSync, but each early exit reports to the callback instead of returning
     * null. A null callback ends the call silently before any check or request.
     */
    private void queryHostAsync(final String host, int flags, boolean refresh, String[] ips, final Callback callback, final ResultListener<DnsQueryResult> listener) {
        if (callback == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decrypt(new byte[]{}, 64) + host + StringDecryptor.decrypt(new byte[]{}, 24);
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 214), message);
            }
            return;
        }
        if (this.state != State.INITIALIZED) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decode(new byte[]{}, 114) + host + StringDecryptor.decrypt(new byte[]{}, 243);
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 136), message);
            }
            callback.failed(0, StringDecryptor.decode(new byte[]{}, 73) + host);
            return;
        }
        Config config = this.configManager.getConfig();
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostAsync(config);
        }
        if (this.configManager.shouldRefresh()){
            this.configManager.refresh();
        } else {
            if (HttpDnsLogger.internalLogEnabled){
                HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 74), StringDecryptor.decode(new byte[]{}, 150));
            }
        }

        // shouldReject calls callback.failed itself, so nothing is reported a second time here.
        if (shouldReject(host, callback)) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decode(new byte[]{}, 194) + host + StringDecryptor.decode(new byte[]{}, 84);
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 97), message);
            }
            return;
        }
        DnsHttpRequest request = (DnsHttpRequest) requestFactory.createRequest(host);
        if (refresh) {
            request.setRefresh(true);
            request.setIps(ips);
        }
        if (!isInWhiteList(host, config)) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decrypt(new byte[]{}, 81) + host + StringDecryptor.decrypt(new byte[]{}, 174);
                HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 77), message);
            }
            request.setFallback(true);
            boolean shouldFallBack = (flags & 2) != 0;
            if (!shouldFallBack) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 251), StringDecryptor.decrypt(new byte[]{}, 131));
                }
                callback.failed(7, StringDecryptor.decode(new byte[]{}, 103));
                return;
            }
        }
        if (flags == 4) {
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 173), StringDecryptor.decrypt(new byte[]{}, 17));
                }
                callback.failed(7, StringDecryptor.decode(new byte[]{}, 51));
                return;
            }
            request.setHttpOnly(true);
            if (config.getProvider() == 1) {
                request.addParam(StringDecryptor.decode(new byte[]{}, 253), StringDecryptor.decode(new byte[]{}, 136));
            }
        }
        request.setQueryFlags(flags & 0xe);
        // Enqueue delivers the outcome later. Succeed passes even a null or empty result to the
        // listener, which maps it to a code. Any transport failure reaches the caller as code 6,
        // and its own code and message are only logged.
        this.requestFactory.buildRequest(this, request, new TimingChainListener(this.collector)).enqueue(new ResultCallback<DnsQueryResult>() {
            @Override
            public void succeed(DnsQueryResult result) {
                if (HttpDnsLogger.internalLogEnabled) {
                    if (result == null) {
                        HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 150), StringDecryptor.decode(new byte[]{}, 55) + host + StringDecryptor.decrypt(new byte[]{}, 113));
                    } else if (result.getRecord() == null || result.getRecord().isEmpty()) { // 解析为空
                        HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 120), StringDecryptor.decrypt(new byte[]{}, 142) + host + StringDecryptor.decrypt(new byte[]{}, 102));
                    } else {
                        HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 10), StringDecryptor.decrypt(new byte[]{}, 197) + host + StringDecryptor.decrypt(new byte[]{}, 216));
                    }
                }
                // The four public wrappers always pass a listener; the check guards other callers.
                if (listener != null) {
                    listener.onResult(result);
                }
            }

            @Override
            public void failed(int code, String msg) {
                if (HttpDnsLogger.internalLogEnabled) {
                    String message = StringDecryptor.decrypt(new byte[]{}, 162) + host + StringDecryptor.decode(new byte[]{}, 17) + code + StringDecryptor.decrypt(new byte[]{}, 52) + msg;
                    HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 66), message);
                }
                callback.failed(6, StringDecryptor.decrypt(new byte[]{}, 116) + host);
            }
        });
    }


    /**
     * A null options value is replaced by a builder default with sensitive flag 0, and appId then
     * stays unset. Options and collector are stored even when context is null and false is
     * returned. Once past UNINITIALIZED, later calls return true without rebuilding anything,
     * though they still replace the options, collector and context fields.
     */
    public boolean init(final Context context, ConfigOptions options) {
        if (options == null) {
            configOptions = new ConfigOptions.Builder().setSensitiveFlag(0).build();
            this.collector = configOptions.getCollector();
        } else {
            configOptions = options;
            this.appId = options.getAppId();
            this.collector = options.getCollector();
        }

        if (context == null) {
            String logMsg = StringDecryptor.decode(new byte[]{}, 163);
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 14), logMsg);
            return false;
        }

        // Prefers the application context, which lives as long as the process, over the passed
        // one; the passed one is kept only if it has none.
        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        if (this.state != State.UNINITIALIZED) {
            if (HttpDnsLogger.internalLogEnabled) {
                String logMsg = StringDecryptor.decode(new byte[]{}, 166);
                HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 115), logMsg);
            }
            return true;
        }

        // INITIALIZING is set before the async work, so a second init returns true at once, while
        // lookups keep failing until InitTask writes INITIALIZED.
        this.state = State.INITIALIZING;
        HttpDnsLogger.init(this.context, false);

        networkMonitor = new ProcessInfo(this.context);

        // 初始化工作变到线程池中执行
        executor.execute(new InitTask(this, StringDecryptor.decode(new byte[]{}, 168), new Object[]{}, context));
        // Returns true as soon as the task is queued, before initialization finishes. The task
        // goes straight to the executor, not through submitTask, so it does not count against
        // maxConcurrent.
        return true;
    }

    /**
     * Setup order matters: the config manager is initialized before RequestParams reads its
     * config, the factory needs the session store, and the collector needs both. INITIALIZED is
     * written only after the cache exists and the config manager has started, so gated lookups
     * never see a null factory or cache. If a step throws, the state stays INITIALIZING and every
     * lookup keeps failing its state check. The passed context, not the application context, is
     * used only for the package name in the closing log.
     */
    public class InitTask extends DnsTask {

        HttpDnsManager manager;

        Context context;

        public InitTask(HttpDnsManager manager, String name, Object[] args, Context context) {
            super(name, args);
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void execute() {
            // 参数初始化
            getConfigManager(manager).init(getContext(manager),getAppId(manager));
            // requestoption初始化
            setSessionStore(manager, new RequestParams(getContext(manager), getAppId(manager), getConfigManager(manager).getConfig()));
            // 请求工厂初始化
            setRequestFactory(manager, new HttpRequestFactory(getConfigManager(manager).getConfig(),getSessionStore(manager)));
            if (getCollector(manager) != null) {
                getCollector(manager).init(getContext(manager), getConfigManager(manager).getConfig(), getSessionStore(manager));
            }
            new NetworkChangeListener(getContext(manager)).registerListener(new NetworkListener(this));
            setDnsCache(manager, new DnsCacheManager(getContext(manager), getAppId(manager), manager));
            getConfigManager(manager).start();
            setState(manager, State.INITIALIZED);
            String logMsg = StringDecryptor.decrypt(new byte[]{}, 64) + AppInfo.getPackageOrDefault(context, getAppId(manager));
            HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 195), logMsg);
        }
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public HttpRequestFactory getRequestFactory() {
        return requestFactory;
    }

    /**
     * Runs three checks in order: an invalid host fails with code 3, an IP literal fails with code
     * 3, and a host the degradation filter intercepts fails with code 4. The sync paths pass a
     * null callback, so there they only log.
     */
    private boolean shouldReject(String host, Callback callback) {
        if (!HttpDnsUtils.isValidHost(host)) { // 域名非法
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decode(new byte[]{}, 34) + host;
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 196), message);
            }
            if (callback != null) {
                callback.failed(3, StringDecryptor.decode(new byte[]{}, 191));
            }
            return true;
        } else if (HttpDnsUtils.isIp(host)) { // 传入的是ip
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decrypt(new byte[]{}, 94) + host;
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 135), message);
            }
            if (callback != null) {
                callback.failed(3, StringDecryptor.decrypt(new byte[]{}, 1));
            }
            return true;
        } else {
            // Reading the field into a local once means a concurrent setDegradationFilter(null)
            // cannot null it between the check and the call.
            DegradationFilter filter = degradationFilter;
            if (filter != null) {
                if (filter.shouldDegradeHttpDNS(host)) { //拦截
                    if (HttpDnsLogger.internalLogEnabled) {
                        String message = StringDecryptor.decode(new byte[]{}, 75) + host;
                        HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 245), message);
                    }
                    if (callback != null) {
                        callback.failed(4, StringDecryptor.decode(new byte[]{}, 22));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves synchronously on the caller's thread and throws away the result. Unlike
     * queryHostSync, it starts no config refresh, has no flags and sends non-whitelisted hosts as
     * fallback requests instead of refusing them. The IOException message is logged even when
     * internal logging is off.
     */
    @Override
    public void preResolve(final String host) {
        if (this.state != State.INITIALIZED) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decrypt(new byte[]{}, 110) + host + StringDecryptor.decode(new byte[]{}, 152);
                HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 176), message);
            }
            return;
        }
        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 165), StringDecryptor.decrypt(new byte[]{}, 52));
            }
            return;
        }
        if (shouldReject(host, null)) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decode(new byte[]{}, 149) + host;
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 254), message);
            }
            return;
        }
        HttpRequest request = requestFactory.createRequest(host);
        if (!isInWhiteList(host, configManager.getConfig())) {
            if (HttpDnsLogger.internalLogEnabled) {
                String message = StringDecryptor.decode(new byte[]{}, 240) + host + StringDecryptor.decrypt(new byte[]{}, 236);
                HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 16), message);
            }
            request.setFallback(true);
        }
        try {
            DnsQueryResult r = requestFactory.buildRequest(this, request, new TimingChainListener(collector)).execute();
            if (r != null && r.getRecord() != null) {
                if (r.getRecord().isEmpty()) { // 解析为空
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 242), StringDecryptor.decrypt(new byte[]{}, 102) + host);
                    }
                } else {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 128), StringDecryptor.decrypt(new byte[]{}, 88) + host);
                    }
                }
            } else {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 223), StringDecryptor.decrypt(new byte[]{}, 62) + host);
                }
            }
        } catch (IOException e) {
            String message = StringDecryptor.decrypt(new byte[]{}, 61) + host + StringDecryptor.decode(new byte[]{}, 94) + e.toString();
            HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 100), message);
        }
    }

    /**
     * No lock; shouldReject reads whatever value it finds at call time, and null turns the filter
     * check off.
     */
    public void setDegradationFilter(DegradationFilter filter) {
        this.degradationFilter = filter;
    }

    /**
     * Stores the collector even when it cannot be initialized yet. Before init there is no
     * context, so the call stops early, and InitTask later initializes whatever collector this
     * field holds. A null argument clears the field.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        Context c = context;
        if (c == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 151), StringDecryptor.decode(new byte[]{}, 52));
            }
            return;
        }
        if (collector == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decrypt(new byte[]{}, 22), StringDecryptor.decode(new byte[]{}, 81));
            }
            return;
        }
        this.collector.init(c, configManager.getConfig(), this.sessionStore);
    }

    /**
     * The argument must be non-null; before init, context is still null when it is passed on with
     * the network name.
     */
    public void setConfigOptions(ConfigOptions configOptions) {
        this.configOptions = configOptions;
        NetworkState.updateNetworkName(context, configOptions.getNetworkName());
    }

    /**
     * Removes the finished task, then moves pending tasks in queue order to the executor until the
     * cap is reached. Example with a cap of 16: 16 running and 3 pending, one finishes, the first
     * pending task starts, the count is back at 16, the loop stops and 2 stay pending. Removing a
     * task that is not running changes nothing but may still start pending tasks.
     */
    @Override
    public synchronized void onTaskFinished(DnsTask task) {
        runningTasks.remove(task);
        if (runningTasks.size() >= maxConcurrent) {
            return;
        }
        if (pendingTasks.isEmpty()) {
            return;
        }
        Iterator<DnsTask> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            DnsTask nextTask = iterator.next();
            iterator.remove();
            runningTasks.add(nextTask);
            executor.execute(nextTask);
            if (runningTasks.size() >= maxConcurrent) {
                break;
            }
        }
    }

    /**
     * Starts the task at once when a slot is free; otherwise it waits for onTaskFinished to free
     * one.
     */
    @Override
    public synchronized void submitTask(DnsTask task) {
        if (runningTasks.size() < maxConcurrent) { // 有空位,直接运行
            runningTasks.add(task);
            executor.execute(task);
            return;
        }
        pendingTasks.add(task);
    }


    @Override
    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    @Override
    public DnsCacheManager getDnsCache() {
        return dnsCache;
    }

    @Override
    public ProcessInfo getNetworkMonitor() {
        return networkMonitor;
    }

    /**
     * Request events are received and ignored.
     */
    @Override
    public void onEvent(BaseRequest event) {}

    /**
     * With internal logging off, the argument is ignored and any earlier value stays.
     */
    public void setApiInterface(ApiInterface apiInterface) {
        // only taken over while internal logging is enabled
        if (HttpDnsLogger.internalLogEnabled) {
            this.apiInterface = apiInterface;
        }
    }

    /**
     * An empty whitelist means no host is whitelisted, so every host goes the fallback path. Each
     * non-empty entry matches if, once trimmed, it equals the host, or if the host matches it as a
     * regular expression (untrimmed, after the prefix rewrite below). String.matches throws
     * PatternSyntaxException for an entry that is not a valid regular expression.
     */
    private boolean isInWhiteList(String host, Config config) {
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        }
        for (String whiteHost : whiteList) {
            if (TextUtils.isEmpty(whiteHost)) {
                continue;
            }
            if (whiteHost.startsWith(StringDecryptor.decode(new byte[]{}, 80))) {
                whiteHost = StringDecryptor.decode(new byte[]{}, 63) + whiteHost;
            }
            if (whiteHost.trim().equals(host) || host.matches(whiteHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * These static accessors let InitTask read and write the manager's private fields; each setter
     * returns the value it stored.
     */
    public static RequestParamSource setSessionStore(HttpDnsManager manager, RequestParamSource sessionStore){
        manager.sessionStore = sessionStore;
        return manager.sessionStore;
    }

    public static ConfigOptions getConfigOptions(HttpDnsManager manager){
        return manager.configOptions;
    }

    public static ConfigManager getConfigManager(HttpDnsManager manager){
        return manager.configManager;
    }

    public static RequestParamSource getSessionStore(HttpDnsManager manager){
        return manager.sessionStore;
    }

    public static String getAppId(HttpDnsManager manager){
        return manager.appId;
    }

    public static BaseCollector getCollector(HttpDnsManager manager){
        return manager.collector;
    }

    public static Context getContext(HttpDnsManager manager){
        return manager.context;
    }

    public static HttpRequestFactory setRequestFactory(HttpDnsManager manager, HttpRequestFactory requestFactory){
        manager.requestFactory = requestFactory;
        return manager.requestFactory;
    }

    public static DnsCacheManager setDnsCache(HttpDnsManager manager, DnsCacheManager dnsCache){
        manager.dnsCache = dnsCache;
        return manager.dnsCache;
    }

    /**
     * Writes the volatile state field, which InitTask uses to publish INITIALIZED to lookups on
     * other threads.
     */
    public static int setState(HttpDnsManager manager, int state){
        manager.state = state;
        return manager.state;
    }

    /**
     * In the code shown, state only moves forward: init sets 0 to 1 and InitTask sets 1 to 2.
     */
    public interface State {
        int UNINITIALIZED = 0;
        int INITIALIZING = 1;
        int INITIALIZED = 2;
    }
}
