/*
 * Routes each DNS lookup and setting to a per-key HttpDnsManager held in a concurrent map keyed by
 * package name. init must run first: it stores the context and registers a new resolver under the
 * options' package name, or under the context's own when the options give none. Every other method
 * goes through getResolver, which picks the resolver for the key and otherwise falls back to one
 * shared default instance, logging an error. Before init the context is null, so every call lands
 * on that fallback.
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
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.codec.StringDecryptor;

public class HttpDnsManager2 implements DnsService {
   private static final String TAG = null;
   private Context context;
   /**
    * Shared by every key that has no registered resolver, so a setter called for such a key
    * changes this one instance for all of them.
    */
   private final HttpDnsManager fallbackResolver = new HttpDnsManager();
   /**
    * Concurrent map so that init and lookups may run on different threads; it holds only resolvers
    * whose init succeeded.
    */
   private final Map<String, HttpDnsManager> resolvers = new ConcurrentHashMap<>();

   /**
    * Never returns null, so delegating methods need no check; e.g. key "x.y" never passed to init
    * misses the map, leaves resolver null and gets the fallback.
    */
   private HttpDnsManager getResolver(String key) {
      if (this.context == null) {
         HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 165), StringDecryptor.decryptString(new byte[]{}, 137));
         return this.fallbackResolver;
      } else {
         HttpDnsManager resolver = null;
         // An empty or null key means the context's package name, which matches only if init
         // registered under that name rather than under an options package name.
         if (TextUtils.isEmpty(key)) {
            resolver = this.resolvers.get(this.context.getPackageName());
         } else if (this.resolvers.containsKey(key)) {
            resolver = this.resolvers.get(key);
         }

         if (resolver == null) {
            resolver = this.fallbackResolver;
            HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 77), StringDecryptor.decode(new byte[]{}, 24) + key);
         }

         return resolver;
      }
   }

   @Override
   public String[] getIps(String key, String host) {
      return this.getResolver(key).getIps(host);
   }

   @Override
   public void getIpsAsync(String key, String host, Callback callback) {
      this.getResolver(key).getIpsAsync(host, callback);
   }

   @Override
   public String[] getIpsOfType(String key, String host, int type) {
      // The type argument is passed straight through to resolveIps.
      return this.getResolver(key).resolveIps(host, type);
   }

   @Override
   public void getIpsAsyncOfType(String key, String host, int type, Callback callback) {
      this.getResolver(key).getIpsAsync(host, type, callback);
   }

   @Override
   public boolean init(Context context, ConfigOptions options) {
      this.context = context;
      String key;
      // An empty options package name counts as absent, so the context's package name becomes the
      // key.
      if (options != null && !TextUtils.isEmpty(options.getPackageName())) {
         key = options.getPackageName();
      } else {
         key = context.getPackageName();
      }

      // A repeat init for a key keeps the first resolver, ignores the new options and reports
      // false.
      if (this.resolvers.containsKey(key)) {
         HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 18), StringDecryptor.decode(new byte[]{}, 235) + key);
         return false;
      } else {
         HttpDnsManager resolver = new HttpDnsManager();
         boolean initialized = resolver.init(context, options);
         // A resolver whose init fails is dropped, so later calls with this key go to the
         // fallback.
         if (initialized) {
            this.resolvers.put(key, resolver);
         }

         return initialized;
      }
   }

   @Override
   public DnsResult lookupHost(String key, String host) {
      return this.getResolver(key).lookupHost(host);
   }

   @Override
   public void lookupHostAsync(String key, String host, DnsCallback<DnsResult> callback) {
      this.getResolver(key).lookupHostAsync(host, callback);
   }

   @Override
   public DnsResult lookupHostWithIps(String key, String host, String[] ips) {
      return this.getResolver(key).lookupHostWithIps(host, ips);
   }

   @Override
   public void lookupHostWithIpsAsync(String key, String host, String[] ips, DnsCallback<DnsResult> callback) {
      this.getResolver(key).lookupHostWithIpsAsync(host, ips, callback);
   }

   @Override
   public void setApiInterface(String key, ApiInterface apiInterface) {
      this.getResolver(key).setApiInterface(apiInterface);
   }

   @Override
   public void setCollector(String key, BaseCollector collector) {
      this.getResolver(key).setCollector(collector);
   }

   @Override
   public void setConfigOptions(String key, ConfigOptions options) {
      this.getResolver(key).setConfigOptions(options);
   }

   @Override
   public void setDegradationFilter(String key, DegradationFilter filter) {
      this.getResolver(key).setDegradationFilter(filter);
   }
}
