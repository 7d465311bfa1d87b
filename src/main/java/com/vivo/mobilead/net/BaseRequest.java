/*
 * Abstract base for network requests: it holds the request type, URL and a listener. Subclasses
 * supply response parsing and headers. The finished and cancelled flags are volatile so that a
 * flag set on one thread is seen by others; this class only stores them and never acts on them.
 */
package com.vivo.mobilead.net;

import java.util.Map;

import app.core.codec.StringDecryptor;

/**
 * 请求的基类
 */
public abstract class BaseRequest<T> extends BaseHelper {

    /**
     * 请求类型
     */
    private final int type;

    /**
     * 请求链接
     */
    private final String url;

    /**
     * 回调监听
     */
    public Listener listener;

    /**
     * 是否已完成
     */
    private volatile boolean finished = false;

    /**
     * 设置是否终止
     */
    private volatile boolean cancelled = false;

    /**
     * type and url are fixed for the life of the request; the public listener field may be
     * replaced or left null.
     */
    public BaseRequest(int type, String url, Listener listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    /**
     * 解析请求返回的body数据
     *
     * @param response 请求返回的response
     * @return 返回解析后的结果集
     * @throws RequestException 网络请求异常信息
     */
    public abstract T parseResponse(Response2 response) throws RequestException;

    /**
     * 处理结果回调
     */
    public void deliver(T object) {
        // With no listener, the parsed result is dropped silently.
        if (listener != null) {
            listener.deliver(object);
        }
    }

    /**
     * Subclasses decide the headers; this class never reads them itself.
     */
    public abstract Map<String, String> getHeaders();

    /**
     * 获取请求的方式
     */
    public String getMethod() {
        // Default method string; subclasses override this to use another method.
        return StringDecryptor.decode(new byte[]{}, 132);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getType() {
        return type;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
