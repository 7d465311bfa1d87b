/*
 * Sends analytics and payment events. reportEvent packs an event name and numbered values into a
 * map, and reportWithDefaults adds the package's plugin type and title from PluginCache and its
 * app type. Every reporting method here except noopReport ends in
 * DeviceInfoCollector.reportDeviceInfo. reportPayInfo posts payment details with device ids to
 * ResourceText.baseUrl, and its loader callbacks feed the outcome back through reportPayResult,
 * which is reported as an event in turn.
 */
package com.vivo.unionsdk.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.PluginCache;
import com.vivo.sdkplugin.info.PluginInfo;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 收银台埋点工具
 *
 */
public class PayReporter {

	public static void reportPayResult(Context context, boolean result,
			String msg) {
		collectPayResult(context, result, msg);
	}

	/**
	 * Any exception while reading the version or network type is caught here, so it never reaches
	 * the caller. The four values become numbered entries 1 to 4 in reportEvent.
	 */
	private static void collectPayResult(Context context, boolean result, String msg) {
		try {
			String event = StringDecryptor.decodeString(new byte[]{}, 117);
			String version = Helpers.getAppVersionName(context, context.getPackageName());
			String payResult = result ? StringDecryptor.decodeString(new byte[]{}, 163) : StringDecryptor.decryptString(new byte[]{}, 180);
			String network = NetworkUnit.getConnectionType(context);
			reportEvent(context, event, version, payResult, msg, network);
		} catch (Exception e1) {}
	}

	public static void initCookies(Context context) {
		// Only calls DeviceInfoCollector.getInstance and discards the result.
		DeviceInfoCollector.getInstance(context);
	}

	/**
	 * 上报的事件
	 */
	public static void reportEvent(Context context, String event,
			String... values) {
		// Does nothing when the event is empty or the context is null.
		if (TextUtils.isEmpty(event) || context == null) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(StringDecryptor.decryptString(new byte[]{}, 62), event);
		// Values are numbered from 1 by appending the index to a fixed prefix, so three values
		// give the prefix plus 1, 2 and 3. A null value is stored as null.
		for (int i = 1; i <= values.length; i++) {
			params.put(StringDecryptor.decryptString(new byte[]{}, 75) + i, values[i - 1]);
		}
		reportWithDefaults(params, context);
	}


	public static void reportWithDefaults(HashMap<String, String> params,
			Context context) {
		String pkgName = context.getPackageName();
		String pluginTitle2 = null;
		String pluginType = null;
		// When no plugin info is cached for the package, the type and title stay null and are
		// passed on as null.
		PluginInfo pluginInfo = PluginCache.getInstance().getInfoByName(pkgName);
		if (pluginInfo != null) {
			pluginType = pluginInfo.getType();
			pluginTitle2 = pluginInfo.getTitle2();
		}
		int appType = UnionSdkManager.getAppTypeFor(context, pkgName);
		// The cached plugin title goes into the flag argument, and display is always true.
		reportWithAppInfoFull(params, context, appType, pkgName, pluginType, pluginTitle2, true);
	}

	/**
	 * Does nothing; both arguments are ignored.
	 */
	public static void noopReport(Context context, String url) {
		
		
	}

	public static void reportWithAppInfo(HashMap<String, String> values,
			Context context, int appType, String pkgName, String pluginType) {
		// Passes a null flag.
		reportWithAppInfoFlag(values, context, appType, pkgName, pluginType, true);
	}

	/**
	 * 上报信息，带pluginType
	 */
	public static void reportWithAppInfoAndTag(HashMap<String, String> values,
			Context context, int appType, String pkgName, String pluginType,
			String pageTag) {
		reportWithAppInfoFull(values, context, appType, pkgName, pluginType, pageTag, true);
	}

	public static void reportWithAppInfoFlag(HashMap<String, String> values,
			Context context, int appType, String pkgName, String pluginType,
			boolean display) {
		DeviceInfoCollector.reportDeviceInfo(values, context, appType, pkgName, pluginType, null, display);
	}

	/**
	 * 真正执行上报的方法
	 */
	public static void reportWithAppInfoFull(HashMap<String, String> values,
			Context context, int appType, String pkgName, String pluginType,
			String flag, boolean display) {
		DeviceInfoCollector.reportDeviceInfo(values, context, appType, pkgName, pluginType, flag, display);
	}

	/** The game's launch, once the service app is connected. */
	public static void reportLaunch(Context context) {
		reportEvent(context, "launch");
	}

	/**
	 * Uses DeviceInfoCollector's id fields and the unescaped product name. The transaction number
	 * and order number are added only when they are non-empty, while the app id and channel are
	 * always put, even if null.
	 */
	public static void reportPayInfo(final Context context, VivoPayInfo msg) {
		HashMap<String, String> params = new HashMap<String, String>();
		DeviceInfoCollector.addDeviceIds(params, context);
		String productName = Device.getProductName();
		String escapedProductName = productName;
		params.put(StringDecryptor.decryptString(new byte[]{}, 245), escapedProductName);
		String rom = StringDecryptor.decodeString(new byte[]{}, 199);
		params.put(StringDecryptor.decryptString(new byte[]{}, 233), rom);
		String appId = msg.getAppId();
		params.put(StringDecryptor.decryptString(new byte[]{}, 185), appId);
		if (!TextUtils.isEmpty(msg.getTransNo()))
			params.put(StringDecryptor.decryptString(new byte[]{}, 38), msg.getTransNo());

		if (!TextUtils.isEmpty(msg.getCpOrderNo()))
			params.put(StringDecryptor.decodeString(new byte[]{}, 41), msg.getCpOrderNo());
		
		String channel = ChannelInfoManager.getInstance().getChannel();
		params.put(StringDecryptor.decodeString(new byte[]{}, 100), channel);
		
		params.put(StringDecryptor.decryptString(new byte[]{}, 255), StringDecryptor.decodeString(new byte[]{}, 116));
		
		String url = ResourceText.baseUrl;
		// Failure reports false with the error message. Success reports true only for a non-null
		// result with code 200, and then the channel is sent as the message. Any other code
		// reports false with the result data, or an empty string when the result is null.
		DataLoader.loadData(url, params, new DataLoadCallback() {

			@Override
			public void onDataLoadFailed(LoadError error) {
				reportPayResult(context, false, error.getMessage());
			}

			@Override
			public void onDataLoadSucceeded(LoadResult result) {
				if (result != null && result.getCode() == 200) {
					reportPayResult(context, true, ChannelInfoManager.getInstance().getChannel());
				} else {
					String msg = result == null ? "" : (String) result.getData();
					reportPayResult(context, false, msg);
				}
			}

		}, new DataParser() {

			@Override
			public LoadResult parseData(JSONObject json) throws JSONException {
				// A null JSON object gives a null result. Data and code are set only when their
				// keys exist, and getInt throws a JSONException when the code is not numeric.
				if (json != null) {
					String dataKey = StringDecryptor.decodeString(new byte[]{}, 240);
					String codeKey = StringDecryptor.decodeString(new byte[]{}, 92);
					LoadResult result = new LoadResult();
					if (json.has(dataKey)) {
						result.setData(json.getString(StringDecryptor.decryptString(new byte[]{}, 55)));
					}
					if (json.has(codeKey)) {
						result.setCode(json.getInt(StringDecryptor.decryptString(new byte[]{}, 146)));
					}
					return result;
				}
				return null;
			}
		});
	}

}
