/*
 * Lists the resolver's entry points: init takes the context and options, and every other method
 * takes the app's key first. Lookups come in four pairs, each with one method that returns
 * directly and one that reports through a callback: bare IP arrays, arrays for a given type,
 * DnsResult answers, and DnsResult answers for caller-supplied IPs. The setters attach an API,
 * collector, options and degradation filter per key.
 */
package com.vivo.httpdns.client;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/** The SDK's API for several apps in one process: each call names the app's key (its package name). */
public interface DnsService {
    boolean init(Context context, ConfigOptions options);

    String[] getIps(String key, String host);

    void getIpsAsync(String key, String host, Callback callback);

    String[] getIpsOfType(String key, String host, int type);

    void getIpsAsyncOfType(String key, String host, int type, Callback callback);

    DnsResult lookupHost(String key, String host);

    void lookupHostAsync(String key, String host, DnsCallback<DnsResult> callback);

    DnsResult lookupHostWithIps(String key, String host, String[] ips);

    void lookupHostWithIpsAsync(String key, String host, String[] ips, DnsCallback<DnsResult> callback);

    void setApiInterface(String key, ApiInterface apiInterface);

    void setCollector(String key, BaseCollector collector);

    void setConfigOptions(String key, ConfigOptions options);

    void setDegradationFilter(String key, DegradationFilter filter);
}
