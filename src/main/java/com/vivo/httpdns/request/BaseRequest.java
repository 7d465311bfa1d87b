/*
 * Holds what a DNS request needs: dispatcher, request parameters, config, TLS socket factory,
 * hostname verifier, the dispatcher's cache manager and a chain listener. Getters expose these to
 * whatever runs the request. Subclasses supply doRequest. execute runs it on the calling thread
 * and then calls dispatcher.onRequestDone. enqueue wraps it in an AsyncRequestTask handed to the
 * dispatcher, which reports to a ResultCallback and always ends with dispatcher.finish.
 */
package com.vivo.httpdns.request;

import androidx.annotation.NonNull;

import com.vivo.httpdns.chain.ChainListener;
import com.vivo.httpdns.chain.ResultCallback;
import com.vivo.httpdns.client.DnsTask;
import com.vivo.httpdns.client.HttpDnsService;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.database.DnsCacheManager;
import com.vivo.httpdns.http.HttpRequest;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.core.codec.StringDecryptor;

/**
 * 将请求的基本行为抽象。
 */
public abstract class BaseRequest<T> implements DnsRequest<T> {
    // 每个请求对象需要的东西。(dispatcher/configuration/cache)
    public final HttpDnsService dispatcher;
    public final HttpRequest requestParams;
    private SSLSocketFactory socketFactory;
    public Config config;
    private HostnameVerifier hostnameVerifier;
    private DnsCacheManager executor;
    private ChainListener<T> chain;

    public BaseRequest(@NonNull HttpDnsService dispatcher,
                       @NonNull HttpRequest request,
                       @NonNull Config config,
                       SSLSocketFactory socketFactory,
                       HostnameVerifier hostnameVerifier,
                       ChainListener<T> chain) {
        this.dispatcher = dispatcher;
        this.requestParams = request;
        this.config = config;
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
        // The cache manager is read from the dispatcher once, here, and kept for the life of this
        // request.
        this.executor = dispatcher.getCacheManager();
        this.chain = chain;
    }

    /**
     * 将请求放入请求队列中。
     */
    public void enqueue(ResultCallback<T> callback) {
        // Every call builds a new task, so enqueuing the same request twice runs doRequest twice.
        AsyncRequestTask task = new AsyncRequestTask(callback);
        dispatcher.enqueue(task);
    }

    /**
     * 获得该请求使用的SSLSocketFactory。
     */
    @Override
    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    /**
     * 获得拦截器链的监听器。
     */
    @Override
    public ChainListener<T> getChain() {
        return chain;
    }

    /**
     * 获得当前请求的配置。
     */
    @Override
    public Config getConfig() {
        return config;
    }

    /**
     * 获得请求的相关参数。
     */
    @Override
    public HttpRequest getRequestParams() {
        return requestParams;
    }

    /**
     * 获得验证规则的接口引用。
     */
    @Override
    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * 同步执行请求。
     */
    public T execute() throws IOException {
        // onRequestDone is reached only when doRequest returns; an IOException goes straight to
        // the caller without it.
        T result = doRequest();
        dispatcher.onRequestDone(this);
        return result;
    }

    /**
     * 获得数据库操作符。
     */
    @Override
    public DnsCacheManager getExecutor() {
        return executor;
    }

    /**
     * 真正执行请求的方法。
     */
    public abstract T doRequest() throws IOException;

    /**
     * 异步执行请求并回调结果的任务。
     */
    public final class AsyncRequestTask extends DnsTask {
        private final ResultCallback<T> callback;

        public AsyncRequestTask(ResultCallback<T> callback) {
            super(StringDecryptor.decryptString(new byte[]{}, 81), new Object[]{""});
            this.callback = callback;
        }

        @Override
        public void run() {
            // An IOException becomes failed(500, e.toString()). Other exceptions are not caught,
            // but the finally block still calls dispatcher.finish for this task.
            try {
                T result = doRequest();
                callback.succeed(result);
            } catch (IOException e) {
                callback.failed(500, e.toString());
            } finally {
                // 通知调度器任务已结束。
                dispatcher.finish(this);
            }
        }

    }
}
