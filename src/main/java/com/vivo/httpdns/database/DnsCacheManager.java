/*
 * Holds DNS records in memory by cache key and persists them through HttpDnsDbHelper. The
 * constructor starts a single daemon worker thread. Its first task deletes expired rows, loads the
 * rest into the map, then drops records rejected by the configured error IPs or patterns from both
 * the map and the store. putRecord updates the map at once and queues the database upsert on the
 * same worker, so writes run after that initial load, in call order. getRecord reads only the map,
 * so it finds nothing for a key until the load or a putRecord has supplied it.
 */
package com.vivo.httpdns.database;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.codec.StringDecryptor;
import com.vivo.httpdns.client.DnsTask;
import com.vivo.httpdns.client.HttpDnsService;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AppInfo;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.ProcessInfo;

public class DnsCacheManager {

	private static final String TAG = null;

	/**
	 * Concurrent map because callers read it while the worker thread fills it.
	 */
	private final ConcurrentHashMap<String, DnsRecord> cache = new ConcurrentHashMap<String, DnsRecord>();

	private final HttpDnsDbHelper store;

	private final boolean ready = true;

	private ThreadPoolExecutor executor;

	/**
	 * The store is keyed by the process suffix and the app id derived from ApkName; the config is
	 * read once here and used by the initial load.
	 */
	public DnsCacheManager(Context context, String ApkName, HttpDnsService service) {
		ProcessInfo cInfo = service.getProcessInfo();

		String appId = AppInfo.stripOwnPackage(context, ApkName);
		store = new HttpDnsDbHelper(context, cInfo.getProcessSuffix(), appId);

		startRefresh(service.getConfigProvider().getConfig());
	}

	private void refreshRecords(Config config) {
		// Deleting expired rows first keeps them out of the loaded list and the map.
		int deletedRow = store.deleteExpired(config);

		if (HttpDnsLogger.internalLogEnabled) {
			HttpDnsLogger.info(StringDecryptor.decodeString(new byte[] {}, 98), StringDecryptor.decryptString(new byte[] {}, 212) + deletedRow);
		}

		List<DnsRecord> rsList = store.loadAll();
		for (DnsRecord record : rsList) {
			// Records without a cache key are left out of the map.
			if (record.getCacheKey() != null) {
				cache.put(record.getCacheKey(), record);
			}
		}

		//移除未通过过滤的记录
		List<DnsRecord> filterRecords = new ArrayList<DnsRecord>();
		// A false result from filterHosts marks the record for removal; until this pass finishes,
		// such records sit in the map.
		for (DnsRecord record : rsList) {
			if (!HttpDnsUtils.filterHosts(record, config.getErrorIpsOrRegexs())) {
				filterRecords.add(record);
			}
		}

		if (filterRecords.size() > 0) {
			for (DnsRecord record : filterRecords) {
				if (record.getCacheKey() != null) {
					cache.remove(record.getCacheKey());
				}
			}
			store.deleteAll(filterRecords);
		}

		if (HttpDnsLogger.internalLogEnabled) {
			HttpDnsLogger.info(StringDecryptor.decryptString(new byte[] {}, 96), StringDecryptor.decryptString(new byte[] {}, 205) + cache.size());
		}
	}

	private void startRefresh(final Config config) {
		// With one thread and an unbounded queue, tasks run one at a time in submission order. The
		// idle thread ends after 60 seconds, and being a daemon it does not keep the process
		// alive.
		executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, StringDecryptor.decodeString(new byte[] {}, 116));
						t.setDaemon(true);
						return t;
					}
				}
		);
		executor.allowCoreThreadTimeOut(true);

		executor.execute(new DnsTask(StringDecryptor.decodeString(new byte[] {}, 54), new Object[0]) {
			@Override
			public void runTask() {
				refreshRecords(config);
			}
		});
	}

	public DnsRecord getRecord(String cacheKey) {
		if (TextUtils.isEmpty(cacheKey)) return null;
		else return cache.get(cacheKey);
	}

	/**
	 * The record is put into the map before its expire time is overwritten. A replacement
	 * therefore inherits the expiry of the record it replaces, rather than keeping its own.
	 */
	public void putRecord(String cacheKey, final DnsRecord record) {
		if (cacheKey == null || record == null) return;

		DnsRecord oldRecord = cache.put(cacheKey, record);

		if (oldRecord != null) {
			record.setExpireTime(oldRecord.getExpireTime());
		}

		// Persistence happens on the worker thread, so it is queued behind the initial load.
		executor.execute(new DnsTask(StringDecryptor.decodeString(new byte[] {}, 3), new Object[0]) {
			@Override
			public void runTask() {
				store.upsert(record);
			}
		});
	}
}
