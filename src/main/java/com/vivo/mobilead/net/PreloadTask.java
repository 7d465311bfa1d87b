/*
 * Makes sure the content at a URL is available: a hit in the CacheManager bitmap cache counts as
 * success at once, otherwise the URL is requested over HTTP. The optional listener hears the
 * outcome, and call() returns 0 on success or 1 on failure.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

import app.core.codec.StringDecryptor;


/**
 * 预加载缓存
 */
public class PreloadTask implements Callable<Integer> {

	private String url;
	private LoadListener listener;

	public PreloadTask(String adtoken, String url, LoadListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public Integer call() throws Exception {
		// A null URL fails straight away with code 402122, before any cache lookup or network
		// access.
		if (url == null) {
			if (listener != null) {
				listener.onFailed(new AdError(402122, StringDecryptor.decode(new byte[]{}, 174), null, null));
			}
			return 1;
		} else {

			// A cache hit skips the HTTP request entirely.
			boolean isUrlCacheExist = CacheManager.getInstance().hasBitmap(url);
			LogUtil.debug(StringDecryptor.decode(new byte[]{}, 19), StringDecryptor.decode(new byte[]{}, 145) + isUrlCacheExist);
			if (isUrlCacheExist) {
				if (listener != null) {
					listener.onSuccess();
				}
				return 0;
			} else {
				HttpRequest request = new HttpRequest(url, null);
				HttpRequestTask task = new HttpRequestTask(request);
				try {
					// Only RequestException is caught here, so any other exception leaves call()
					// without notifying the listener.
					task.requestWithRetry(3);
				} catch (RequestException e1) {
					if (listener != null) {
						listener.onFailed(new AdError(e1.getErrorCode(), e1.getErrorMsg(), null, null));
					}
					return 1;
				}
				// Success means only that the request finished without throwing; the response is
				// not read here.
				if (listener != null) {
					listener.onSuccess();
				}
				return 0;
			}
		}
	}
}
