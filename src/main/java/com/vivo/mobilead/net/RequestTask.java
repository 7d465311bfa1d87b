/*
 * Builds an ad request in the constructor and sends it in call(), returning the parsed AdObject or
 * null. The request JSON and a timestamp go into the header map of a ParamsRequest to the ad
 * request URL, parsed by AdObjectParser, while ConfigManager is told when loading starts and when
 * it fails.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdObject;
import com.vivo.mobilead.model.UrlConstants;
import com.vivo.mobilead.parser.AdObjectParser;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.TextUtil;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.core.codec.StringDecryptor;


public class RequestTask implements Callable<AdObject> {

	private ResponseCallback listener;
	private ParamsRequest request;

	public RequestTask(String requestJson, ResponseCallback listener) {
		this.listener = listener;

		HashMap<String,String> header = new HashMap<>();
		header.put(StringDecryptor.decode(new byte[]{}, 225), requestJson);
		// The timestamp is taken at construction, so a task that runs later still sends this
		// earlier time.
		String curTime = String.valueOf(TextUtil.currentTime());
		header.put(StringDecryptor.decode(new byte[]{}, 35), curTime);

		request = new ParamsRequest(2, UrlConstants.AD_REQUEST_URL, header, null, new AdObjectParser());
	}


	@Override
	public AdObject call() throws Exception {
		// startLoading runs before every attempt, but loadFailed below runs only on
		// RequestException.
		ConfigManager.getInstance().startLoading();
		HttpRequestTask task = new HttpRequestTask(request, true, "",
				DeviceUtil.getDeviceInfo(), "", "");
		try {
			// The cast relies on AdObjectParser producing an AdObject; a ClassCastException or any
			// non-RequestException escapes call() without loadFailed or a listener callback.
			AdObject adObject = (AdObject) task.doRequest();
			if (listener != null) {
				listener.onSuccess(adObject);
			}
			return adObject;
		} catch (RequestException e) {
			ConfigManager.getInstance().loadFailed();
			if (listener != null) {
				listener.onFailed(e.getErrorCode(), e.getErrorMsg());
			}
			// Callers using the Future must handle null as the failure result.
			return null;
		}
	}
}
