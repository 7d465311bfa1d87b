/*
 * Moves data between the WebView cookie store and maps of request parameters. loadLoginCookies and
 * reportWebPageInfo read the cookies of a whitelisted URL, build a signed map of device ids and
 * page details with buildDeviceParams, and write each entry back as its own cookie through
 * writeCookies. parseOrderInfo and parsePluginInfo go the other way and turn a page's cookies into
 * an OrderInfo or RequestParams through readCookieMap. All state lives in the process-wide
 * CookieManager singleton, so a write made here shows up in any later read for the same key, and
 * clearAllCookies wipes it.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.OaidInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.OrderInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import app.core.codec.StringDecryptor;

public class CookieHelper {

	/**
	 * Returns false when the context is null, the URL fails the whitelist, or no cookie exists for
	 * it. Otherwise it pulls two values out of the cookie string and writes a fresh signed
	 * parameter set. It returns true even when neither value was found, and then both stay empty
	 * strings.
	 */
	public static boolean loadLoginCookies(Context context, String url){
		if(context != null && com.vivo.unionsdk.u.UrlWhitelist.isTrusted(url)){
			CookieManager cm = CookieManager.getInstance();
			String cookieValue = cm.getCookie(url);
			if(TextUtils.isEmpty(cookieValue)){
				return false;
			}
			
			String sp = StringDecryptor.decryptString(new byte[]{}, 91);
			String[] cs = cookieValue.split(sp);
			String userId = "";
			String authToken = "";
			for(String c : cs){
				if(TextUtils.isEmpty(c)){
					continue;
				}
				sp = StringDecryptor.decryptString(new byte[]{}, 203);
				// An entry that does not split into exactly two parts is ignored. Keys are trimmed
				// before matching, but values are kept as they are.
				String[] items = c.split(sp);
				if(items.length == 2){
					if(TextUtils.equals(items[0].trim(), StringDecryptor.decodeString(new byte[]{}, 225))){
						authToken = items[1];
					}else if(TextUtils.equals(items[0].trim(), StringDecryptor.decodeString(new byte[]{}, 207))){
						userId = items[1];
					}
				}
			}
			// When the URL contains the checked marker, the cookies are written under a fixed key
			// instead of the page URL.
			String key = url.contains(StringDecryptor.decodeString(new byte[]{}, 222)) ? StringDecryptor.decryptString(new byte[]{}, 228) : url;
			writeCookies(key,
					buildDeviceParams(context, authToken, userId));
			return true;
		}
		return false;
	}
	
	/**
	 * If loadLoginCookies succeeds, it has already written the signed set, and this method starts
	 * from an empty map, so the final write holds only the page and app fields. Otherwise the
	 * signed device set is built here and written together with them. Either way, the fields added
	 * below come after signing and are not covered by the signature.
	 */
	public static void reportWebPageInfo(Context context, String pageUrl){
		if(context != null && com.vivo.unionsdk.u.UrlWhitelist.isTrusted(pageUrl)){
			HashMap<String, String> params = new HashMap<String, String>();
			if (!loadLoginCookies(context, pageUrl)){
				params = buildDeviceParams(context, null, null);
			}
			
			String osVersion = String.valueOf(Build.VERSION.SDK_INT);
			params.put(StringDecryptor.decryptString(new byte[]{}, 116), osVersion);
			
			String osVersionName = Build.VERSION.RELEASE;
			params.put(StringDecryptor.decodeString(new byte[]{}, 107), osVersionName);
			
			String pkgName = context.getPackageName();
			params.put(StringDecryptor.decodeString(new byte[]{}, 100), pkgName);		
			
			// The product id is copied only when the URL contains the marker and the parsed query
			// map has the checked entry. Otherwise the field is left out.
			if (!TextUtils.isEmpty(pageUrl)
					&& pageUrl.contains(StringDecryptor.decodeString(new byte[]{}, 185))) {
				Map<String, String> queryMap = UrlHelpers
						.getUriQueryMap(pageUrl);
				if (queryMap != null
						&& queryMap.containsKey(StringDecryptor.decryptString(new byte[]{}, 6))) {
					String productId = queryMap.get(StringDecryptor.decodeString(new byte[]{}, 182));
					params.put(StringDecryptor.decryptString(new byte[]{}, 110), productId);
				}
			}
			
			// The domain id is always the string "0".
			String domainId = String.valueOf(0);
			params.put(StringDecryptor.decryptString(new byte[]{}, 173), domainId);
			
			String version = Helpers.formatPackageVersion(context);
			params.put(StringDecryptor.decodeString(new byte[]{}, 88), version);
			
			String channel = ChannelInfoManager.getInstance().getChannel();
			params.put(StringDecryptor.decryptString(new byte[]{}, 197), channel);
			
			// The OS field takes one of two fixed values, depending on the device check in
			// Helpers.
			String os = "";
			if(Helpers.isVivoMobile()){
				os = StringDecryptor.decodeString(new byte[]{}, 165);
			}else{
				os = StringDecryptor.decryptString(new byte[]{}, 96);
			}
			params.put(StringDecryptor.decryptString(new byte[]{}, 30), os);
			
			params.put(StringDecryptor.decryptString(new byte[]{}, 182), StringDecryptor.decryptString(new byte[]{}, 87));
			
			// These fields always go under one fixed cookie key, never under the page URL.
			String cookieKey = StringDecryptor.decodeString(new byte[]{}, 191);

			writeCookies(cookieKey, params);
		}
	}
	
	
	/**
	 * readCookieMap returns an empty map rather than null, so missing cookies give null fields,
	 * and an OrderInfo is always created.
	 */
	public static OrderInfo parseOrderInfo(String pageUrl){
		Map<String, String> datas = readCookieMap(pageUrl);
		String accessKey = datas.get(StringDecryptor.decodeString(new byte[]{}, 27));
		String orderNo = datas.get(StringDecryptor.decryptString(new byte[]{}, 226));
		String vivoSignature = datas.get(StringDecryptor.decodeString(new byte[]{}, 221));
		return new OrderInfo(accessKey, orderNo, vivoSignature);
	}
	
	/**
	 * Missing cookies leave the matching fields null. The package is set only when it differs from
	 * the title, so when both are null or equal it stays unset.
	 */
	public static RequestParams parsePluginInfo(String pageUrl){
		Map<String, String> datas = readCookieMap(pageUrl);
		String url = datas.get(StringDecryptor.decodeString(new byte[]{}, 199));
		String logo = datas.get(StringDecryptor.decryptString(new byte[]{}, 36));
		String title = datas.get(StringDecryptor.decryptString(new byte[]{}, 130));
		String md5 = datas.get(StringDecryptor.decodeString(new byte[]{}, 77));
		String pkg = datas.get(StringDecryptor.decryptString(new byte[]{}, 168));

		String logMsg = StringDecryptor.decryptString(new byte[]{}, 18) + title
				+ StringDecryptor.decryptString(new byte[]{}, 81) + logo
				+ StringDecryptor.decodeString(new byte[]{}, 3) + md5
				+ StringDecryptor.decryptString(new byte[]{}, 38) + url;

		LOG.d(StringDecryptor.decodeString(new byte[]{}, 189), logMsg);

		RequestParams plugin = new RequestParams();
		plugin.setMd5(md5);
		plugin.setTitle(title);
		plugin.setLogo(logo);
		plugin.setUrl(url);
		if (!TextUtils.equals(pkg, title)) {
			plugin.setPkg(pkg);
		}
		return plugin;
	}
	
	/**
	 * 计算请求参数
	 */
	private static HashMap<String, String> buildDeviceParams(Context context, String authToken, String userId){
		// Device ids go in first, then the escaped product name, user id, token and uptime. The
		// signature is computed over this map and added last, so anything put into the map after
		// it is not signed.
		HashMap<String, String> params = new HashMap<String, String>();
		addDeviceIds(params, context);
		
		String productName = Device.getProductName();
		String escapedProductName = ResourceText.escapeText(productName);
		params.put(StringDecryptor.decryptString(new byte[]{}, 82), escapedProductName);
		
		String escapedUserId = ResourceText.escapeText(userId);
		params.put(StringDecryptor.decodeString(new byte[]{}, 117), escapedUserId);
		
		String escapedAuthToken = ResourceText.escapeText(authToken);
		params.put(StringDecryptor.decryptString(new byte[]{}, 118), escapedAuthToken);
		
		// Milliseconds since boot, counting deep sleep; for example, one hour after boot gives
		// "3600000".
		String uptime = String.valueOf(SystemClock.elapsedRealtime());
		uptime = ResourceText.escapeText(uptime);
		params.put(StringDecryptor.decryptString(new byte[]{}, 179), uptime);
		
		String sign = com.vivo.unionsdk.u.SignatureUtil.sign(context, params);
		params.put(StringDecryptor.decryptString(new byte[]{}, 172), sign);
		return params;
	}
	
	/**
	 * 读取Cookie
	 */
	private static Map<String, String> readCookieMap(String pageUrl){
		// Returns an empty map, never null, when the URL has no cookies. A key that appears twice
		// keeps its later value.
		CookieManager cm = CookieManager.getInstance();
		String cookieValue = cm.getCookie(pageUrl);
		Map<String, String> data = new HashMap<String, String>();

		if (TextUtils.isEmpty(cookieValue)) {
			return data;
		}
		
		String escapedSpliter = StringDecryptor.decryptString(new byte[]{}, 66);
		String[] cs = cookieValue.split(escapedSpliter);

		for (String c : cs) {
			if (TextUtils.isEmpty(c)) {
				continue;
			}
			String spliter = StringDecryptor.decodeString(new byte[]{}, 20);
			String[] items = c.split(spliter);
			if (items.length == 2) {
				String key = items[0].trim();
				String value = items[1];
				data.put(key, value);
			}
		}
		return data;
	}
	
	/**
	 * 添加设备的ID信息
	 */
	private static void addDeviceIds(HashMap<String, String> params,
			Context context) {
		// On API 28 (P) and above, two id fields are always added, filled from the IdInfo when one
		// is returned and set to empty strings when it is null. A non-OaidInfo result gives an
		// empty first field but still a real second one. Below API 28, no id fields are added
		// here.
		int osVersion = android.os.Build.VERSION.SDK_INT;
		if (osVersion >= Build.VERSION_CODES.P) {
			IdInfo info = Device.getDeviceAvalidIds(context);
			if (info != null) {
				if (info instanceof OaidInfo) {
					String escapedOaid = ResourceText
							.escapeText(((OaidInfo) info).getOaid());
					params.put(StringDecryptor.decodeString(new byte[]{}, 1), escapedOaid);
				} else {
					params.put(StringDecryptor.decodeString(new byte[]{}, 16), "");
				}
				
				String escapedVaid = ResourceText
						.escapeText(info.getVaid());
				params.put(StringDecryptor.decryptString(new byte[]{}, 56), escapedVaid);
			} else {
				params.put(StringDecryptor.decryptString(new byte[]{}, 13), "");

				params.put(StringDecryptor.decodeString(new byte[]{}, 50), "");
				
			}
		}
		if (context != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// The preference flag defaults to false, so the IMEI is added only after true has been
			// stored. It is also added only below API 29 (Q): for example, API 28 with the flag
			// set adds it, and API 29 never does.
			boolean permitImei = sp.getBoolean(StringDecryptor.decryptString(new byte[]{}, 118), false);

			if (permitImei && osVersion < Build.VERSION_CODES.Q) { 
				String imei = ResourceText.escapeText(Device
						.getImei(context));
				params.put(StringDecryptor.decryptString(new byte[]{}, 21), imei);
			}
		}

	}
	
	/**
	 * 把请求参数写到Cookie中
	 */
	private static void writeCookies(String url, Map<String, String> params){
		// A null URL, a null map or an empty map writes nothing. Otherwise each entry becomes a
		// separate cookie string made of key, separator, value and terminator, all set on the same
		// URL.
		if(url == null || params == null || params.size() <= 0){
			return;
		}
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		for(Entry<String, String> item : params.entrySet()){
			String key = item.getKey();
			String value = item.getValue();
			String cookie = key+StringDecryptor.decodeString(new byte[]{}, 13)+value+StringDecryptor.decryptString(new byte[]{}, 186);
			manager.setCookie(url, cookie);
		}
	}
	/** 清空浏览器cookie */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void clearAllCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		// API 21 and above remove cookies asynchronously with no callback, then flush to persist
		// the empty store. Older versions use the synchronous removeAllCookie.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			cookieManager.removeAllCookies(null);
			cookieManager.flush();
		}else {
			cookieManager.removeAllCookie();
		}
	}

	/**
	 * 根据url获取cookie
     */
	public static String getCookie2(String url) {
		// Returns the raw cookie header for the URL, which may be null when none is stored.
		CookieManager manager = CookieManager.getInstance();
		return  manager.getCookie(url);
	}
}
