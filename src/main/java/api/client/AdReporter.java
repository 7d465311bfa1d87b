/*
 * Acts as a singleton front end for placing payment orders, tracking each order's details and
 * reporting order events to AnalyticsDispatcher. Most methods simply forward to PayAgent or
 * PayBridge; the orderPay variants that take full order details first build an order-info map in
 * orderTempInfo and send an analytics event with device identifiers. They then register a trade-id
 * listener that copies that map into payMaps under the id the payment layer assigns, and finally
 * submit the payment. payMaps is loaded lazily through AdTimer and written back after every
 * change, so getPayGiftParam can find an order's details by trade id later. Status queries run on
 * new worker threads; getUnshippedOrderList and consumeOrderLocked block the caller on a
 * CountDownLatch until the worker finishes.
 */
package api.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import api.model.ProfileData;
import api.model.RequestConfig;
import app.bus.inject.ServiceLocator;
import app.bus.inject.callbacks.ServiceCallbacks;
import app.core.SdkManager;
import app.core.codec.StringDecryptor;
import app.net.http.RequestSender;
import app.singleton.Singleton;
import app.util.AdTimer;
import app.util.LogUtils;
import app.util.MainThreadRunner;
import app.util.PayloadEncoder;

import com.talmetec.dispatch.AnalyticsDispatcher;
import com.payment.core.channel.BasePayChannel;
import com.device.DeviceInfo;
import com.paybridge.PayBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter extends Singleton {

	/**
	 * Order-info maps keyed by trade id. The field is loaded from storage with AdTimer.loadMap
	 * only when it is null or empty, and after each change it is saved back as one JSONObject per
	 * trade id.
	 */
	private HashMap<String, HashMap<String, String>> payMaps = new HashMap<String, HashMap<String, String>>();

	/**
	 * Order info of the most recent detailed orderPay call. buildOrderParams replaces it with a
	 * new map, while getPayGiftParam and clearOrderTempInfo empty it in place. Trade-id listeners
	 * read this field when they run, not when they are registered.
	 */
	private HashMap<String, String> orderTempInfo = new HashMap<String, String>();

	public void init(Context context) {
		PayAgent.getInstance().init(context);
	}

	/**
	 * Blocks until a worker thread has read the profile list. The JSON result holds 200 and one
	 * object per entry, or -1 and an empty array when the list is null or empty. If building the
	 * JSON throws, the result slot is never set and null is returned.
	 */
	public String getUnshippedOrderList() {
		// Counted down in the finally block, so await returns even when the worker throws.
		final CountDownLatch latch = new CountDownLatch(1);
		// One-element array so the anonymous thread can hand its result back, since captured
		// locals must be effectively final.
		final String[] result = new String[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = new JSONObject();
				List<ProfileData> list = ApiManager.getInstance().fetchConfigList();
				try {
					if (list != null && list.size() != 0) {
						JSONArray arrayItems = new JSONArray();
						JSONObject temp = null;
						// Index i keeps the JSON array in the same order as the list; each entry
						// copies the same seven ProfileData getters.
						for (int i = 0; i < list.size(); i++) {
							temp = new JSONObject();
							temp.put(StringDecryptor.decryptString(new byte[]{}, 130), list.get(i).getNote());
							temp.put(StringDecryptor.decryptString(new byte[]{}, 130), list.get(i).getPhone());
							temp.put(StringDecryptor.decryptString(new byte[]{}, 229), list.get(i).getCountry());
							temp.put(StringDecryptor.decodeString(new byte[]{}, 17), list.get(i).getUserName());
							temp.put(StringDecryptor.decodeString(new byte[]{}, 228), list.get(i).getZipCode());
							temp.put(StringDecryptor.decodeString(new byte[]{}, 127), list.get(i).getAddress());
							temp.put(StringDecryptor.decodeString(new byte[]{}, 192), list.get(i).getEmail());
							arrayItems.put(i, temp);
						}
						jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 105), 200);
						jsonObject.put(StringDecryptor.decodeString(new byte[]{}, 65), arrayItems);
					} else {
						jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 13), -1);
						jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 116), new JSONArray());
					}
					result[0] = jsonObject.toString();
				} catch (JSONException e) {
					LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 219), StringDecryptor.decodeString(new byte[]{}, 226) + e.toString());
				} finally {
					latch.countDown();
				}
			}
		}).start();
		// If this thread is interrupted, the stack trace is printed and whatever result[0] holds
		// at that moment is returned, which may still be null.
		try {
			latch.await();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 210), StringDecryptor.decryptString(new byte[]{}, 10) + result[0]);
		return result[0];
	}

	/**
	 * Flattens the order arguments into a string map. With a nonzero scale it also stores money /
	 * scale as integer division, so money 250 with scale 100 stores 2. With scale 0 it stores the
	 * raw money under another key, which avoids dividing by zero. Every call site passes the order
	 * title as the callback argument, and a null callback is stored as the text "null".
	 */
	private HashMap<String, String> buildOrderParams(
			String tradeId, int money, int channel, String extra, String returnUrl, int scale, String desc, String callback) {
		LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 144), StringDecryptor.decodeString(new byte[]{}, 106) + tradeId);
		HashMap<String, String> tampmap = new HashMap<String, String>();
		tampmap.put(StringDecryptor.decodeString(new byte[]{}, 79), tradeId);
		tampmap.put(StringDecryptor.decodeString(new byte[]{}, 52), money + "");
		tampmap.put(StringDecryptor.decryptString(new byte[]{}, 12), desc);
		tampmap.put(StringDecryptor.decryptString(new byte[]{}, 220), channel + "");
		tampmap.put(StringDecryptor.decryptString(new byte[]{}, 71), extra);
		tampmap.put(StringDecryptor.decryptString(new byte[]{}, 14), returnUrl);
		if (scale != 0) {
			tampmap.put(StringDecryptor.decryptString(new byte[]{}, 67), money / scale + "");
		} else {
			tampmap.put(StringDecryptor.decryptString(new byte[]{}, 8), money + "");
		}
		tampmap.put(StringDecryptor.decryptString(new byte[]{}, 245), scale + "");
		tampmap.put(StringDecryptor.decodeString(new byte[]{}, 236), callback + "");
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 127), StringDecryptor.decryptString(new byte[]{}, 45) + tradeId);
		return tampmap;
	}

	/**
	 * Returns the stored order map for tradeId, or null when the id is unknown or nothing could be
	 * loaded. Calling it also empties orderTempInfo. When isRemove is true, the entry is dropped
	 * and the remaining entries are saved again, so one lookup with removal consumes the order.
	 */
	public HashMap<String, String> getPayGiftParam(String tradeId, boolean isRemove) {
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 198), StringDecryptor.decodeString(new byte[]{}, 238) + tradeId);
		orderTempInfo.clear();
		// Reduces to "null or empty", the same lazy-load condition used in putPayMap.
		if (payMaps == null || (payMaps != null && payMaps.isEmpty())) {
			payMaps = AdTimer.loadMap(StringDecryptor.decryptString(new byte[]{}, 159));
			LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 92), StringDecryptor.decryptString(new byte[]{}, 135));
			if (payMaps == null) {
				return null;
			}
		}
		// Read before any removal, so the removed entry is still returned to the caller.
		HashMap<String, String> ycMap = payMaps.get(tradeId);
		if (isRemove) {
			LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 65), StringDecryptor.decryptString(new byte[]{}, 30) + tradeId);
			payMaps.remove(tradeId);
			// The remaining entries are rebuilt as JSONObjects because AdTimer.saveMap takes JSON
			// values, not plain maps.
			HashMap<String, JSONObject> jsonMap = new HashMap<String, JSONObject>();
			for (String key : payMaps.keySet()) {
				HashMap<String, String> map = payMaps.get(key);
				JSONObject json = new JSONObject(map);
				jsonMap.put(key, json);
			}
			AdTimer.saveMap(StringDecryptor.decodeString(new byte[]{}, 66), jsonMap);
		}
		StringBuffer sb = new StringBuffer();
		sb.append(StringDecryptor.decodeString(new byte[]{}, 188)).append(payMaps.size());
		LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 84), sb.toString());
		return ycMap;
	}

	/**
	 * Stores a clone of tampmap under tradeId and then persists every entry. HashMap.clone makes a
	 * shallow copy, so later changes to the caller's map do not alter the stored entry. This
	 * matters because orderTempInfo is passed in and keeps being changed afterward.
	 */
	public void putPayMap(String tradeId, HashMap<String, String> tampmap) {
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 107), StringDecryptor.decryptString(new byte[]{}, 35));
		if (payMaps == null || (payMaps != null && payMaps.isEmpty())) {
			LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 203), StringDecryptor.decodeString(new byte[]{}, 14));
			payMaps = AdTimer.loadMap(StringDecryptor.decryptString(new byte[]{}, 149));
			if (payMaps == null) {
				LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 212), StringDecryptor.decodeString(new byte[]{}, 32));
				// Nothing stored yet, so start empty; without this the put below would fail on
				// null.
				payMaps = new HashMap<String, HashMap<String, String>>();
			} else {
				LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 10), StringDecryptor.decodeString(new byte[]{}, 218));
			}
		}
		LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 234), StringDecryptor.decryptString(new byte[]{}, 237));
		// A second call with the same tradeId overwrites the earlier entry.
		HashMap<String, String> ycMap = (HashMap<String, String>) tampmap.clone();
		payMaps.put(tradeId, ycMap);
		HashMap<String, JSONObject> jsonMap = new HashMap<String, JSONObject>();
		for (String key : payMaps.keySet()) {
			HashMap<String, String> map = payMaps.get(key);
			JSONObject json = new JSONObject(map);
			jsonMap.put(key, json);
		}
		if (!jsonMap.isEmpty()) {
			AdTimer.saveMap(StringDecryptor.decodeString(new byte[]{}, 19), jsonMap);
		}
	}

	/**
	 * Resolves the amount from the fee config of the default pay type and uses empty extra data.
	 */
	public void orderPay(String tradeId) {
		this.orderPay(tradeId, "");
	}

	/**
	 * Uses the default pay type and empty extra data.
	 */
	public void orderPay(String tradeId, int money) {
		orderPay(tradeId, money, getDefaultPayType(), "");
	}

	/**
	 * Passes an empty return URL to PayBridge.
	 */
	public void orderPay(String tradeId, int money, int channel, String extra) {
		PayBridge.orderPay(tradeId, money, channel, extra, "");
	}

	public void orderPay(String tradeId, int money, int channel, String extra, String returnUrl) {
		PayBridge.orderPay(tradeId, money, channel, extra, returnUrl);
	}

	public void orderPay(String tradeId, int money, String extra) {
		orderPay(tradeId, money, getDefaultPayType(), extra);
	}

	/**
	 * Looks up tradeId in the default pay type's fee config and uses that entry's getPriority
	 * value as the amount. It returns without paying when there is no fee config or no entry for
	 * tradeId.
	 */
	public void orderPay(String tradeId, String extra) {
		XmlConfigStore feeInfo = getDefaultFeeInfo();
		if (feeInfo == null) {
			return;
		}
		XmlConfigStore.ConfigEntry e = feeInfo.findByKey(tradeId);
		if (e != null) {
			orderPay(tradeId, e.getPriority(), getDefaultPayType(), extra);
		}
	}

	/**
	 * Fills in the default pay type when the map lacks that key, then sends the whole map as one
	 * JSON string to PayBridge.orderPayJson. The caller's map is modified in place; a null map
	 * does nothing.
	 */
	public void orderPay(Map<String, Object> params) {
		if (params == null) {
			return;
		}
		if (!params.containsKey(StringDecryptor.decodeString(new byte[]{}, 206))) {
			Integer payType = getDefaultPayType();
			params.put(StringDecryptor.decodeString(new byte[]{}, 210), payType);
		}
		JSONObject jsonObject = new JSONObject(params);
		LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 249), StringDecryptor.decodeString(new byte[]{}, 248) + jsonObject.toString());

		PayBridge.orderPayJson(jsonObject.toString());

	}

	/**
	 * Empties the shared map in place, so any holder of the reference from getOrderTempInfo sees
	 * it empty.
	 */
	public void clearOrderTempInfo() {
		LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 254), StringDecryptor.decryptString(new byte[]{}, 162));
		orderTempInfo.clear();
	}

	/**
	 * Returns the live map rather than a copy, so changes made by the caller change this object's
	 * state.
	 */
	public HashMap<String, String> getOrderTempInfo() {
		LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 88), StringDecryptor.decryptString(new byte[]{}, 154));
		return orderTempInfo;
	}

	/**
	 * Returns null when no channel is registered for the default pay type.
	 */
	public XmlConfigStore getDefaultFeeInfo() {
		return getFeeInfo(getDefaultPayType());
	}

	/**
	 * Finds the registered channel for payType through PayAgent and returns its fee config, or
	 * null when no channel matches.
	 */
	public XmlConfigStore getFeeInfo(int payType) {
		BasePayChannel iChannel = PayAgent.getInstance().findChannel(payType);
		if (iChannel != null) {
			return iChannel.getFeeInfo();
		}
		return null;
	}

	/**
	 * Pay type, operator and market type all come straight from PayBridge.
	 */
	public int getDefaultPayType() {
		return PayBridge.getDefaultPayType();
	}

	public int getPayOperator() {
		return PayBridge.getPayOperator();
	}

	public int getMarketType() {
		return PayBridge.getMarketType();
	}

	/**
	 * Forwards the callback to PayAgent as its logout callback.
	 */
	public void setGameExitCallback(Runnable logoutCallback) {
		PayAgent.getInstance().setLogoutCallback(logoutCallback);
	}

	public boolean openMarket(String packageName) {
		return PayAgent.getInstance().openMarket(packageName);
	}

	public void openMoreGame() {
		PayAgent.getInstance().openMoreGame();
	}

	public boolean isMoreGame() {
		return PayAgent.getInstance().isMoreGame();
	}

	public boolean openAppraise() {
		return PayAgent.getInstance().openAppraise();
	}

	public void openExitGame() {
		PayAgent.getInstance().openExitGame();
	}

	public boolean isExitGame() {
		return PayAgent.getInstance().isExitGame();
	}

	/**
	 * Posted to the main thread with MainThreadRunner, so the PayAgent call never runs on the
	 * caller's thread.
	 */
	public void setvivoPrivilegeGame(Runnable stopMusicCallback) {
		MainThreadRunner.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				PayAgent.getInstance().setvivoPrivilegeGame(stopMusicCallback);
			}
		});
	}

	public void openCertification(PayAgent.CertificationListener callback) {
		PayAgent.getInstance().openCertification(callback);
	}

	public void setCCertificationListener(PayAgent.CertificationListener callback) {
		PayAgent.getInstance().setCCertificationListener(callback);
	}

	public boolean isCertificationed() {
		return PayAgent.getInstance().isCertificationed();
	}

	/**
	 * Does nothing while ServiceLocator.memoryCache is null.
	 */
	public void showApproveCommonDialog() {
		ServiceCallbacks impl = ServiceLocator.memoryCache;
		if (impl != null) {
			impl.showApproveDialog();
		}
	}

	public void setOpenExitGameCallback(Runnable callback) {
		PayAgent.getInstance().setOpenExitGameCallback(callback);
	}

	/**
	 * Each detailed orderPay variant calls this with a new listener before submitting its payment.
	 */
	public void setTradeIdListener(PayAgent.PayListener l) {
		PayBridge.setTradeIdListener(l);
	}

	public void setPayResultCallback(PayAgent.PayAgentListener l) {
		PayBridge.setPayResultCallback(l);
	}
	
	/**
	 * Blocks like getUnshippedOrderList. It returns an empty string when no RequestConfig is found
	 * for the order id. Otherwise it returns a JSON string of the config's URL, body, redirect
	 * flag, method and timeout, or null if building that JSON throws.
	 */
	public String consumeOrderLocked(String orderId) {
		final CountDownLatch latch = new CountDownLatch(1);
		final String[] result = new String[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestConfig tampConfig = ApiManager.getInstance().fetchAndNotify(orderId);
					// Returning from inside the try still runs the finally block, so the latch is
					// released on this path too.
					if (tampConfig == null) {
						result[0] = "";
						return;
					}
					JSONObject jsonObject = new JSONObject();
					jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 229), tampConfig.getUrl());
					jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 21), tampConfig.getBody());
					jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 154), tampConfig.isFollowRedirects());
					jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 171), tampConfig.getMethod());
					jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 87), tampConfig.getTimeout());
					result[0] = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					latch.countDown();
				}
			}
		}).start();
		try {
			latch.await();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 70), StringDecryptor.decryptString(new byte[]{}, 163) + result[0]);
		return result[0];
	}

	/**
	 * Submits an order described by a string map. Each field is read with a default for missing
	 * keys. When payType is nonzero, the fee config overrides the amount and fills extra fields in
	 * params. It then rebuilds orderTempInfo, sends an analytics event, registers a trade-id
	 * listener and submits params through the map overload. It returns without paying when fee
	 * config exists but has no entry for tradeId.
	 */
	public void orderPay(int payType, HashMap<String, String> params) {
		LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 164), StringDecryptor.decryptString(new byte[]{}, 74));

		// Each field follows the same pattern: a null check on one key, then a read, so a missing
		// key yields the literal default.
		String tradeId = params.get(StringDecryptor.decryptString(new byte[]{}, 193)) == null ? StringDecryptor.decodeString(new byte[]{}, 84) : params.get(StringDecryptor.decodeString(new byte[]{}, 78));
		LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 39), StringDecryptor.decryptString(new byte[]{}, 127) + tradeId);

		// Integer.parseInt throws NumberFormatException on a non-numeric value; nothing here
		// catches it, so the call ends before orderTempInfo or any listener is changed.
		int money = Integer.parseInt(params.get(StringDecryptor.decryptString(new byte[]{}, 236)) == null ? StringDecryptor.decryptString(new byte[]{}, 86) : params.get(StringDecryptor.decryptString(new byte[]{}, 33)));
		LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 64), StringDecryptor.decodeString(new byte[]{}, 51) + money);

		int channel = Integer.parseInt(params.get(StringDecryptor.decodeString(new byte[]{}, 178)) == null ? "" : params.get(StringDecryptor.decodeString(new byte[]{}, 16)));
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 38), StringDecryptor.decodeString(new byte[]{}, 51) + channel);

		String extra = params.get(StringDecryptor.decodeString(new byte[]{}, 186)) == null ? "" : params.get(StringDecryptor.decryptString(new byte[]{}, 222));
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 71), StringDecryptor.decodeString(new byte[]{}, 214) + extra);

		String returnUrl = params.get(StringDecryptor.decodeString(new byte[]{}, 127)) == null ? "" : params.get(StringDecryptor.decryptString(new byte[]{}, 156));

		int scale = Integer.parseInt(params.get(StringDecryptor.decryptString(new byte[]{}, 244)) == null ? StringDecryptor.decodeString(new byte[]{}, 199) : params.get(StringDecryptor.decodeString(new byte[]{}, 215)));
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 189), StringDecryptor.decodeString(new byte[]{}, 43) + scale);

		String desc = params.get(StringDecryptor.decodeString(new byte[]{}, 169)) == null ? "" : params.get(StringDecryptor.decodeString(new byte[]{}, 172));
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 132), StringDecryptor.decryptString(new byte[]{}, 79) + desc);

		String title = params.get(StringDecryptor.decryptString(new byte[]{}, 55)) == null ? "" : params.get(StringDecryptor.decryptString(new byte[]{}, 32));
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 95), StringDecryptor.decodeString(new byte[]{}, 56) + title);

		String meta = params.get(StringDecryptor.decodeString(new byte[]{}, 156)) == null ? "" : params.get(StringDecryptor.decryptString(new byte[]{}, 14));
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 96), StringDecryptor.decodeString(new byte[]{}, 134) + meta);

		String obfuscate = params.get(StringDecryptor.decryptString(new byte[]{}, 152)) == null ? "" : params.get(StringDecryptor.decryptString(new byte[]{}, 171));
		LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 83), StringDecryptor.decryptString(new byte[]{}, 173) + obfuscate);

		String optin = params.get(StringDecryptor.decodeString(new byte[]{}, 37)) == null ? "" : params.get(StringDecryptor.decodeString(new byte[]{}, 135));
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 209), StringDecryptor.decodeString(new byte[]{}, 151) + optin);

		String callback = params.get(StringDecryptor.decodeString(new byte[]{}, 57)) == null ? "" : params.get(StringDecryptor.decodeString(new byte[]{}, 110));
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 94) + callback);

		String source = params.get(StringDecryptor.decryptString(new byte[]{}, 70)) == null ? StringDecryptor.decodeString(new byte[]{}, 242) : params.get(StringDecryptor.decryptString(new byte[]{}, 45));
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 242), StringDecryptor.decryptString(new byte[]{}, 43) + source);

		String marketing = params.get(StringDecryptor.decodeString(new byte[]{}, 245)) == null ? "" : params.get(StringDecryptor.decryptString(new byte[]{}, 179));
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 222), StringDecryptor.decodeString(new byte[]{}, 122) + marketing);

		// With pay type 0 the amount from params is kept as is and only a log line is written.
		if (payType == 0) {
			LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 124), StringDecryptor.decodeString(new byte[]{}, 209) + payType);
		} else {
			LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 166), StringDecryptor.decodeString(new byte[]{}, 214) + payType);
			// The fee config comes from the default pay type; payType only decides whether a
			// lookup happens.
			XmlConfigStore feeInfo = getDefaultFeeInfo();
			if (feeInfo != null) {
				XmlConfigStore.ConfigEntry e = feeInfo.findByKey(tradeId);
				if (e == null) {
					LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 200), StringDecryptor.decodeString(new byte[]{}, 130));
					return;
				} else {
					// The config entry's priority replaces the amount. An entry with priority 600
					// makes money 600 even if params asked for 100, and the value is written back
					// so the submitted map carries it.
					money = e.getPriority();
					String label = e.getLabel();
					params.put(StringDecryptor.decryptString(new byte[]{}, 172), Integer.toString(money));
					params.put(StringDecryptor.decodeString(new byte[]{}, 158), label);
					// The config value is only filled in when the caller gave no value of its own
					// for that field.
					if (obfuscate == null || obfuscate.length() <= 0) {
						params.put(StringDecryptor.decodeString(new byte[]{}, 213), e.getValue());
					}
				}
			}
		}

		// orderTempInfo now holds this order's details, which replaces whatever an earlier order
		// left there.
		orderTempInfo = buildOrderParams(tradeId, money, channel, extra, returnUrl, scale, desc, title);

		// tempParams only feeds the analytics event; params is the map that is actually submitted.
		HashMap<String, String> tempParams = new HashMap<String, String>();
		String deviceInfo = DeviceInfo.getDeviceMacCode();
		tempParams.put(StringDecryptor.decryptString(new byte[]{}, 73), deviceInfo);
		String deviceId = DeviceInfo.getDeviceUniqueId();
		tempParams.put(StringDecryptor.decryptString(new byte[]{}, 216), deviceId);
		tempParams.put(StringDecryptor.decryptString(new byte[]{}, 150), extra);
		tempParams.put(StringDecryptor.decryptString(new byte[]{}, 127), returnUrl);
		tempParams.put(StringDecryptor.decodeString(new byte[]{}, 250), money + "");
		tempParams.put(StringDecryptor.decodeString(new byte[]{}, 172), scale + "");
		tempParams.put(StringDecryptor.decodeString(new byte[]{}, 136), title);
		tempParams.put(StringDecryptor.decryptString(new byte[]{}, 218), channel + "");
		tempParams.put(StringDecryptor.decodeString(new byte[]{}, 155), desc);
		tempParams.put(StringDecryptor.decryptString(new byte[]{}, 147), source);

		// Marketing text is parsed into extra event fields, and the raw text is kept in
		// orderTempInfo. If parsing throws, the error is only logged and the event is sent without
		// those fields.
		if (marketing != null && marketing.length() > 0) {
			try {
				tempParams.putAll(AdTimer.parseParams(marketing));
				orderTempInfo.put(StringDecryptor.decryptString(new byte[]{}, 236), marketing);
			} catch (Exception e1) {
				LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 198), StringDecryptor.decryptString(new byte[]{}, 126) + e1.toString());
			}
		}

		// Records when the order was placed, as epoch milliseconds, in the stored order info.
		long currentTime = System.currentTimeMillis();
		orderTempInfo.put(StringDecryptor.decryptString(new byte[]{}, 178), String.valueOf(currentTime));
		AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecryptor.decryptString(new byte[]{}, 192), tempParams);
		// When the payment layer reports a trade id longer than one character and orderTempInfo is
		// not empty, that id is added to the info and putPayMap stores a copy under it. That
		// stored copy is what getPayGiftParam later returns for the id.
		setTradeIdListener(new PayAgent.PayListener() {
			@Override
			public void onTradeId(PayRequest request) {
				
				String tradeId = request.getOrderId();
				if (tradeId != null && tradeId.length() > 1) {
					if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
						orderTempInfo.put(StringDecryptor.decryptString(new byte[]{}, 12), tradeId);
						putPayMap(tradeId, orderTempInfo);
					}
				}
			}

			@Override
			public void onStart() {

			}
		});
		
		// Copies params into a map of Object values for the map overload; any default pay type it
		// adds goes into the copy, not into params.
		orderPay(new HashMap<String, Object>(params));
	}

	/**
	 * The listener is called on a worker thread by getUnshippedOrderListInThread; while it is
	 * null, results are dropped.
	 */
	public void setUnshippedCallback(UnshippedListener callback) {
		this.unshippedCallback = callback;
	}

	private UnshippedListener unshippedCallback = null;

	/**
	 * Obtains the shared instance through Singleton.getInstance and casts it to this class.
	 */
	public static AdReporter getInstance() {
		return (AdReporter) getInstance(AdReporter.class);
	}

	/**
	 * Non-blocking form of getUnshippedOrderList. It reports through unshippedCallback on the
	 * worker thread: code 1 with entries, 0 with an empty or null list, and -1 when building the
	 * JSON throws.
	 */
	public void getUnshippedOrderListInThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = new JSONObject();
				List<ProfileData> list = ApiManager.getInstance().fetchConfigList();
				int code;
				try {
					if (list != null && list.size() != 0) {
						JSONArray arrayItems = new JSONArray();
						JSONObject temp = null;
						for (int i = 0; i < list.size(); i++) {
							temp = new JSONObject();
							temp.put(StringDecryptor.decodeString(new byte[]{}, 73), list.get(i).getNote());
							temp.put(StringDecryptor.decryptString(new byte[]{}, 94), list.get(i).getPhone());
							temp.put(StringDecryptor.decryptString(new byte[]{}, 130), list.get(i).getCountry());
							temp.put(StringDecryptor.decodeString(new byte[]{}, 55), list.get(i).getUserName());
							temp.put(StringDecryptor.decodeString(new byte[]{}, 185), list.get(i).getZipCode());
							temp.put(StringDecryptor.decryptString(new byte[]{}, 80), list.get(i).getAddress());
							temp.put(StringDecryptor.decodeString(new byte[]{}, 92), list.get(i).getEmail());
							arrayItems.put(i, temp);
						}
						// The JSON status value stays 200 or -1 as in getUnshippedOrderList, while
						// the separate code argument carries 1, 0 or -1.
						jsonObject.put(StringDecryptor.decodeString(new byte[]{}, 23), 200);
						jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 21), arrayItems);
						code = 1;
					} else {
						jsonObject.put(StringDecryptor.decodeString(new byte[]{}, 155), -1);
						jsonObject.put(StringDecryptor.decodeString(new byte[]{}, 172), new JSONArray());
						code = 0;
					}
					LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 142), StringDecryptor.decryptString(new byte[]{}, 136) + jsonObject.toString());
					if (unshippedCallback != null) {
						unshippedCallback.onResult(code, jsonObject.toString());
					}
				} catch (JSONException e) {
					// Fallback path: it builds a minimal failure JSON, and if even that throws,
					// nothing is reported.
					try {
						jsonObject = new JSONObject();
						jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 100), -1);
						jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 52), new JSONArray());
						if (unshippedCallback != null) {
							unshippedCallback.onResult(-1, jsonObject.toString());
						}
					} catch (JSONException err) {

					}
				}
			}
		}).start();
	}

	/**
	 * state is 1, 0 or -1 as described for getUnshippedOrderListInThread, and order_list is the
	 * JSON text.
	 */
	public interface UnshippedListener {
		public void onResult(int state, String order_list);
	}

	/**
	 * Records order info and sends an analytics event built from the arguments, registers the same
	 * kind of trade-id listener, then pays through orderPay(tradeId, meta). That path takes the
	 * amount from the fee config and meta as extra data. The money, channel, returnUrl, scale and
	 * desc arguments only reach the stored info and the event, not the payment.
	 */
	public void orderPay(String tradeId, int money, int channel, String extra, String returnUrl, int scale, String desc, String title, String meta, String obfuscate) {
		Log.d(StringDecryptor.decodeString(new byte[]{}, 147), StringDecryptor.decodeString(new byte[]{}, 192));
		orderTempInfo = buildOrderParams(tradeId, money, channel, extra, returnUrl, scale, desc, title);
		HashMap<String, String> params = new HashMap<String, String>();
		String deviceInfo = DeviceInfo.getDeviceMacCode();
		params.put(StringDecryptor.decodeString(new byte[]{}, 180), deviceInfo);
		String deviceId = DeviceInfo.getDeviceUniqueId();
		params.put(StringDecryptor.decodeString(new byte[]{}, 46), deviceId);
		params.put(StringDecryptor.decryptString(new byte[]{}, 228), extra);
		params.put(StringDecryptor.decryptString(new byte[]{}, 84), returnUrl);
		params.put(StringDecryptor.decodeString(new byte[]{}, 71), money + "");
		params.put(StringDecryptor.decryptString(new byte[]{}, 69), scale + "");
		params.put(StringDecryptor.decryptString(new byte[]{}, 232), title);
		params.put(StringDecryptor.decodeString(new byte[]{}, 90), channel + "");
		params.put(StringDecryptor.decryptString(new byte[]{}, 11), desc);
		params.put(StringDecryptor.decodeString(new byte[]{}, 145), obfuscate);
		
		long currentTime = System.currentTimeMillis();
		orderTempInfo.put(StringDecryptor.decodeString(new byte[]{}, 36), String.valueOf(currentTime));
		
		AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecryptor.decodeString(new byte[]{}, 196), params);
		setTradeIdListener(new PayAgent.PayListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onTradeId(PayRequest request) {
				
				String tradeId = request.getOrderId();
				LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 50), StringDecryptor.decodeString(new byte[]{}, 166) + tradeId);
				if (tradeId != null && tradeId.length() > 1) {
					LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 79), StringDecryptor.decodeString(new byte[]{}, 143));
					if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
						orderTempInfo.put(StringDecryptor.decodeString(new byte[]{}, 103), tradeId);
						LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 68), StringDecryptor.decryptString(new byte[]{}, 89) + tradeId);
						putPayMap(tradeId, orderTempInfo);
					}
				}
			}
		});
		LogUtils.debug(StringDecryptor.decodeString(new byte[]{}, 251), StringDecryptor.decodeString(new byte[]{}, 220));
		orderPay(tradeId, meta);
	}

	/**
	 * The lifecycle methods from here on each forward the matching Activity or Application
	 * callback to PayAgent unchanged.
	 */
	public void activityOnStart(Activity activity) {
		PayAgent.getInstance().activityOnStart(activity);
	}

	public void activityOnResume(Activity activity) {
		PayAgent.getInstance().activityOnResume(activity);
	}

	public void activityOnPause(Activity activity) {
		PayAgent.getInstance().activityOnPause(activity);
	}

	public void applicationAttachBaseContext(Application application, Context base) {
		PayAgent.getInstance().applicationAttachBaseContext(application, base);
	}

	public void applicationOnCreate(Application application) {
		PayAgent.getInstance().applicationOnCreate(application);
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		PayAgent.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
	}

	public void activityOnCreate(Activity activity) {
		PayAgent.getInstance().activityOnCreate(activity);
	}

	public void activityOnNewIntent(Intent intent) {
		PayAgent.getInstance().activityOnNewIntent(intent);
	}

	public void activityOnDestroy(Activity activity) {
		PayAgent.getInstance().activityOnDestroy(activity);
	}

	/**
	 * For a non-empty order id, builds event parameters from the device identifiers, two fixed
	 * values and the order id, then fetches a remote value for the id on a worker thread. When the
	 * reply is JSON whose checked field matches a fixed value (ignoring case) and whose nested
	 * object has the required key, two more fields are added. The event is sent even for an empty
	 * reply. A reply that fails to parse sends a different event with the base parameters.
	 */
	public void checkAndReportPayOnAccount(final String orderId) {
		if (orderId != null && orderId.length() > 0) {

			final HashMap<String, String> params = new HashMap<String, String>();
			String deviceInfo = DeviceInfo.getDeviceMacCode();
			params.put(StringDecryptor.decodeString(new byte[]{}, 5), deviceInfo);
			String deviceId = DeviceInfo.getDeviceUniqueId();
			params.put(StringDecryptor.decodeString(new byte[]{}, 126), deviceId);
			params.put(StringDecryptor.decodeString(new byte[]{}, 174), StringDecryptor.decodeString(new byte[]{}, 51));
			params.put(StringDecryptor.decodeString(new byte[]{}, 167), StringDecryptor.decryptString(new byte[]{}, 150));
			params.put(StringDecryptor.decodeString(new byte[]{}, 30), orderId);
			// The network fetch runs on its own thread, so this method returns before any event is
			// sent.
			new Thread() {
				@Override
				public void run() {

					String tamp = ApiManager.getInstance().fetchRemoteValue(orderId);
					try {
						if (!TextUtils.isEmpty(tamp)) {

							LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 11), StringDecryptor.decryptString(new byte[]{}, 185) + tamp);
							JSONObject json = new JSONObject(tamp);
							if (json.has(StringDecryptor.decodeString(new byte[]{}, 176)) && json.getString(StringDecryptor.decryptString(new byte[]{}, 104)).equalsIgnoreCase(StringDecryptor.decodeString(new byte[]{}, 102))) {
								if (json.has(StringDecryptor.decryptString(new byte[]{}, 44))) {
									JSONObject params2 = new JSONObject(json.getString(StringDecryptor.decodeString(new byte[]{}, 164)));
									if (params2.has(StringDecryptor.decodeString(new byte[]{}, 99))) {
										params.put(StringDecryptor.decryptString(new byte[]{}, 165), json.getString(StringDecryptor.decryptString(new byte[]{}, 138)));
										params.put(StringDecryptor.decodeString(new byte[]{}, 60), json.getString(StringDecryptor.decodeString(new byte[]{}, 61)));
									}
								}
							}
						}
						AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecryptor.decryptString(new byte[]{}, 78), params);
					} catch (JSONException e) {
						e.printStackTrace();
						AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecryptor.decodeString(new byte[]{}, 39), params);
					}
				}
			}.start();
		} else {
			LogUtils.info(StringDecryptor.decodeString(new byte[]{}, 232), StringDecryptor.decodeString(new byte[]{}, 79));
		}

	}

	/**
	 * On a worker thread, appends the encoded JSON of the order id to a request URL and sends a
	 * GET. A reply with the expected field and data object reports status 0 when the data field
	 * matches, otherwise 1. A reply without that shape also reports 1. An empty reply reports
	 * nothing, and a parse failure is only printed.
	 */
	public void checkOrderId(final String orderId) {
		if (orderId.length() > 0) {
			new Thread() {
				@Override
				public void run() {

					String urlString = DeviceInfo.buildRequestUrl(StringDecryptor.decodeString(new byte[]{}, 51), StringDecryptor.decryptString(new byte[]{}, 207));
					JSONObject orderObj = new JSONObject();
					try {
						orderObj.put(StringDecryptor.decodeString(new byte[]{}, 231), orderId);
						// The encoded JSON is appended to the end of the base URL string.
						urlString = urlString + PayloadEncoder.encode(orderObj.toString());
						String results = new RequestSender().sendGet(urlString).getBody();
						if (!TextUtils.isEmpty(results)) {
							JSONObject resultjson = new JSONObject(results);
							if (resultjson.has(StringDecryptor.decryptString(new byte[]{}, 74)) && resultjson.getString(StringDecryptor.decryptString(new byte[]{}, 80)).equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 63)) && resultjson.has(StringDecryptor.decodeString(new byte[]{}, 40))) {
								JSONObject data = new JSONObject(resultjson.getString(StringDecryptor.decodeString(new byte[]{}, 225)));
								if (data.has(StringDecryptor.decryptString(new byte[]{}, 77)) && data.getString(StringDecryptor.decodeString(new byte[]{}, 88)).equalsIgnoreCase(StringDecryptor.decodeString(new byte[]{}, 35))) {
									updateOrderStatus(orderId, 0);
								} else {
									updateOrderStatus(orderId, 1);
								}
							} else {
								LogUtils.info(StringDecryptor.decodeString(new byte[]{}, 124), results);
								updateOrderStatus(orderId, 1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	// status 0 reports the order as paid, any other value as failed
	public void updateOrderStatus(String orderId, int status) {
		// In both branches, a legacy result for the order is reused if ApiManager has one;
		// otherwise a new PayRequest is built for the order id. The result code is set and the
		// request queued. Because of the early return, the log line is only written when a new
		// request is built.
		PayRequest order;
		if (status == 0) {
			order = ApiManager.getInstance().getLegacyResult(orderId);
			if (order != null) {
				order.setResultCode(0);
				PayAgent.getInstance().queueOrder(order);
				return;
			} else {
				order = new PayRequest();
				order.setReturnUrl(StringDecryptor.decryptString(new byte[]{}, 74));
				order.setOrderId(orderId);
				order.setResultCode(0);
				PayAgent.getInstance().queueOrder(order);
			}
			LogUtils.info(StringDecryptor.decodeString(new byte[]{}, 253), StringDecryptor.decodeString(new byte[]{}, 179));
		} else {
			order = ApiManager.getInstance().getLegacyResult(orderId);
			if (order != null) {
				order.setResultCode(1);
				PayAgent.getInstance().queueOrder(order);
				return;
			} else {
				order = new PayRequest();
				order.setReturnUrl(StringDecryptor.decryptString(new byte[]{}, 54));
				order.setOrderId(orderId);
				order.setResultCode(1);
				PayAgent.getInstance().queueOrder(order);
			}
			LogUtils.info(StringDecryptor.decodeString(new byte[]{}, 179), StringDecryptor.decodeString(new byte[]{}, 125));
		}
	}

	/**
	 * Offers retry options after a failed payment. Each initialised channel among types 11 and 10
	 * gets a retry button that resubmits through the map-based orderPay. With both channels
	 * available the dialog is shown. With exactly one, that type is paid directly without a
	 * dialog; with neither, nothing happens.
	 */
	public void showPayFailDialog(Context ctx, final PayRequest request) {
		final PromptDialog dlg = new PromptDialog(ctx);
		BasePayChannel telecomChannel = PayAgent.getInstance().findChannel(11);
		BasePayChannel gamepayChannel = PayAgent.getInstance().findChannel(10);
		final String notifyUrl = request.getReturnUrl();
		// Both retry requests are built from this same map, so they share the failed request's
		// fields except pay type and retry count.
		final HashMap<String, String> baseParams = PayRequest.toMap(request);
		int count = 0;
		int payType = 0;
		// Closing reports an event built from the current orderTempInfo, if it has entries, then
		// hands the request to startPayment with result code 2 and dismisses the dialog.
		dlg.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HashMap<String, String> orderInfo = getOrderTempInfo();
				if (orderInfo != null && !orderInfo.isEmpty()) {
					HashMap<String, String> params = new HashMap<String, String>();
					String deviceInfo = DeviceInfo.getDeviceMacCode();
					params.put(StringDecryptor.decodeString(new byte[]{}, 38), deviceInfo);
					String deviceId = DeviceInfo.getDeviceUniqueId();
					params.put(StringDecryptor.decodeString(new byte[]{}, 88), deviceId);
					String title = orderInfo.get(StringDecryptor.decryptString(new byte[]{}, 248));
					params.put(StringDecryptor.decodeString(new byte[]{}, 66), title);
					String meta = orderInfo.get(StringDecryptor.decryptString(new byte[]{}, 104));
					params.put(StringDecryptor.decodeString(new byte[]{}, 250), meta);
					String obfuscate = orderInfo.get(StringDecryptor.decryptString(new byte[]{}, 243));
					params.put(StringDecryptor.decryptString(new byte[]{}, 245), obfuscate);
					String optin = orderInfo.get(StringDecryptor.decodeString(new byte[]{}, 152));
					params.put(StringDecryptor.decryptString(new byte[]{}, 122), optin);
					String callback = orderInfo.get(StringDecryptor.decryptString(new byte[]{}, 182));
					params.put(StringDecryptor.decodeString(new byte[]{}, 234), callback);
					String source = orderInfo.get(StringDecryptor.decryptString(new byte[]{}, 119));
					params.put(StringDecryptor.decryptString(new byte[]{}, 239), source);
					String extra = orderInfo.get(StringDecryptor.decodeString(new byte[]{}, 231));
					// Parse failures are only logged; the event is still sent without the extra
					// fields.
					if (extra != null && extra.length() > 0) {
						try {
							HashMap<String, String> ret = AdTimer.parseParams(extra);
							params.putAll(ret);
						} catch (Exception e) {
							LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 158), StringDecryptor.decodeString(new byte[]{}, 217) + e.toString());
						}
					}
					AnalyticsDispatcher.getInstance().event(SdkManager.instance().getContext(), StringDecryptor.decodeString(new byte[]{}, 101), params);
				}
				request.setResultCode(2);
				PayAgent.getInstance().startPayment(request);
				dlg.dismiss();
			}
		});
		if (telecomChannel != null && telecomChannel.isInited()) {
			final PayRequest retryRequest = new PayRequest(baseParams);
			// Both retry requests are marked with retry count 2 and have only the pay type
			// changed.
			retryRequest.setRetryCount(2);
			retryRequest.setPayType(11);
			dlg.setSecondaryListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dlg.dismiss();
					Map<String, Object> results = new HashMap<String, Object>();
					// The retry map takes the title, the getChannel value as the amount, the
					// failed request's return URL as extra, the new pay type and getExtra as the
					// last field.
					String offerId = retryRequest.getTitle();
					results.put(StringDecryptor.decodeString(new byte[]{}, 233), offerId);
					Integer money = retryRequest.getChannel();
					results.put(StringDecryptor.decryptString(new byte[]{}, 100), money);
					String extra = notifyUrl;
					results.put(StringDecryptor.decodeString(new byte[]{}, 183), extra);
					Integer channel = retryRequest.getPayType();
					results.put(StringDecryptor.decryptString(new byte[]{}, 85), channel);
					String pkey = retryRequest.getExtra();
					results.put(StringDecryptor.decryptString(new byte[]{}, 94), pkey);
					orderPay(results);
				}
			});
			// count tracks how many channels can be offered, and payType keeps the last one found,
			// so the single-channel path knows which type to use.
			count = count + 1;
			payType = 11;
		}
		if (gamepayChannel != null && gamepayChannel.isInited()) {
			final PayRequest retryRequest = new PayRequest(baseParams);
			retryRequest.setRetryCount(2);
			retryRequest.setPayType(10);
			dlg.setPrimaryListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dlg.dismiss();
					Map<String, Object> results = new HashMap<String, Object>();
					String offerId = retryRequest.getTitle();
					results.put(StringDecryptor.decryptString(new byte[]{}, 59), offerId);
					Integer money = retryRequest.getChannel();
					results.put(StringDecryptor.decryptString(new byte[]{}, 180), money);
					String extra = notifyUrl;
					results.put(StringDecryptor.decodeString(new byte[]{}, 165), extra);
					Integer channel = retryRequest.getPayType();
					results.put(StringDecryptor.decryptString(new byte[]{}, 164), channel);
					String pkey = retryRequest.getExtra();
					results.put(StringDecryptor.decodeString(new byte[]{}, 245), pkey);
					orderPay(results);
				}
			});
			count = count + 1;
			payType = 10;
		}
		// Example: only channel 10 initialised gives count 1 and payType 10, so PayBridge.orderPay
		// runs with type 10 and the dialog is never shown.
		if (count > 1) {
			dlg.show();
		} else if (count == 1) {
			PayBridge.orderPay(request.getTitle(), request.getChannel(), payType, request.getExtra(), request.getCallbackUrl());
		}
	}

}
