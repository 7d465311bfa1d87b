/*
 * Implements the standalone SDK client, where account and payment calls go to the local
 * AccountManager and PayManager singletons and several online features answer at once with fixed
 * values. initSdk must run first in the main process: it stores the context, app id and start time
 * that later methods read. The missed-order flow has its own order.
 * registerOrderResultEventHandler needs that context and creates the OrderManager.
 * reportOrderComplete and queryOrderResult then hand work to it on the UI thread. The exit dialog
 * and the real-name query both send reports or requests from the caller's thread, and their
 * answers come back through the given callbacks.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.info.PluginCache;
import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

/**
 * 单机版SDK实现
 *
 */
public class OfflineSdkImpl extends BaseSdkClient {
    
	/**
	 * Set only by initSdk in the main process. Null here means registerOrderResultEventHandler
	 * throws, and jumpTo, the order reports and the exit report all receive null.
	 */
	private Context context;
	
	/**
	 * Sent with every OrderManager report and query, so it stays null until initSdk has run in the
	 * main process.
	 */
	private String appId;
	
	/**
	 * Stays null until registerOrderResultEventHandler succeeds. A later call to that method
	 * replaces it with a new OrderManager.
	 */
	private OrderManager missOrderHandler;
	
	/**
	 * Epoch milliseconds taken at init. The exit report subtracts it to get the session length. If
	 * init never ran, it stays 0 and that length equals the current epoch time.
	 */
	private long initTime;

	/**
	 * The base initSdk runs first. The branch then reads the inherited isOtherProcess flag and
	 * passes the inherited configInfo, not the raw map argument.
	 */
	@Override
	public void initSdk(final Context content, final String gameAppID, Map<String, String> configInfo, SdkInitCallback sdkCallback, InitCallback callback) {
		super.initSdk(content, gameAppID, configInfo, sdkCallback, callback);
        // A secondary process only logs, so nothing is stored and context stays null there.
        if(isOtherProcess) {
            LOG.d(StringDecryptor.decode(new byte[]{}, 202), StringDecryptor.decode(new byte[]{}, 124));
        } else {
            AccountManager.getInstance().init(content, this.configInfo);
            this.context = content;
            appId = gameAppID;
            // Must follow the assignment above, because the plugin cache is initialised with the
            // stored context.
            PluginCache.getInstance().init(context);
            initTime = System.currentTimeMillis();
            //上报属性
            HashMap<String, String> properties = new HashMap<String, String>();
            // The init report holds the start timestamp and two fixed properties, and is sent with
            // the app's package name.
            properties.put(StringDecryptor.decryptString(new byte[]{}, 73), String.valueOf(initTime));
            properties.put(StringDecryptor.decryptString(new byte[]{}, 91), StringDecryptor.decode(new byte[]{}, 98));
            properties.put(StringDecryptor.decode(new byte[]{}, 64), StringDecryptor.decode(new byte[]{}, 104));
            PayReporter.reportWithAppInfo(properties, context, 1, context.getPackageName(), null);
        }
	}

	/**
	 * jumpType is ignored, so every jump request just shows the same short toast.
	 */
	@Override
	public void jumpTo(VivoConstants.JumpType jumpType) {
		Toast.makeText(context, StringDecryptor.decryptString(new byte[]{}, 178), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Answers at once with false and two empty strings. No request is made.
	 */
	@Override
	public void requestCommunityInfo(VivoCommunityCallback callback) {
		//单机版不需要这个功能
		callback.onCommunityResult(false, "", "");
	}

	@Override
	public void registerAccountCallback(Activity context,
			VivoAccountCallback callback) {
		AccountManager.getInstance().registerAccountCallback(context, callback);
	}

	/**
	 * version is ignored, and the account info always comes from AccountManager.
	 */
	@Override
	public RequestParams getUserInfo(String version) {
		return AccountManager.getInstance().getAccountInfo();
	}

	@Override
	public void login(Activity activity) {
		// The login work runs on a worker thread, so this returns before login has finished.
		// LoginWorkerTask receives this client and the activity.
		ThreadUtils.runOnWorkerThread(new LoginWorkerTask(this, activity));
	}

	@Override
	public void recharge(Activity currentActivity, VivoRechargeInfo info,
			VivoPayCallback payCallback) {
		// No payment is attempted. The callback always gets -11 and a null result.
		payCallback.onVivoPayResult(-11, null);
	}

	@Override
	public void registerSecretaryHandler(Context context,
			com.vivo.unionsdk.open.SecretaryHandler handler) {
		// A non-null handler is told the feature is off, with code 4. A null handler makes the
		// method throw a RuntimeException.
		if (handler != null) {
			handler.onSecretaryEnable(false, 4);
		} else {
			throw new RuntimeException(StringDecryptor.decode(new byte[]{}, 96));
		}
	}

	@Override
	public void payV2(Activity presentActivity, VivoPayInfo payInfo,
			VivoPayCallback payCallback) {
		PayManager.getInstance().startPay(presentActivity, payInfo, payCallback);
	}

	@Override
	public void payNowV2(Activity presentActivity, VivoPayInfo payInfo,
			VivoPayCallback payCallback, int feeType) {
		PayManager.getInstance().startPayWithType(presentActivity, payInfo, payCallback, feeType);
	}

	/**
	 * Requires context from initSdk, or it throws even in a secondary process. In a secondary
	 * process it then returns without creating a handler. Otherwise it switches PayManager into
	 * test mode after creating the handler.
	 */
	@Override
	public void registerOrderResultEventHandler(final Context context, MissOrderEventHandler handler) {
        if(this.context == null){
            throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 194));
        }
		if(isOtherProcess) {
			return;
		}

		missOrderHandler = new OrderManager(this.context, handler);
		PayManager.getInstance().setTestMode(true);
	}

	@Override
	public void reportOrderComplete(final List<String> orders, boolean hasSucc) {
        // With no handler registered, nothing is reported and no error is raised.
        if(missOrderHandler == null){
            return;
        }
		// The order report is posted to the UI thread, while the joining and the event report
		// below run at once on the calling thread.
		ThreadUtils.runOnUiThread(new SafetyTask() {
			@Override
			public void doTask() {
				missOrderHandler.reportOrders(orders, appId);
			}
		});

        //上报支付结果
        StringBuilder transNum = new StringBuilder();
        // The separator goes only between entries. For example, a, b and c become a, sep, b, sep,
        // c, with no separator at the end.
        for (int i = 0; i < orders.size(); i++) {
            transNum.append(orders.get(i));
            if (i < orders.size() - 1) {
                transNum.append(StringDecryptor.decode(new byte[]{}, 12));
            }
        }
        // The event value depends on whether the handler recognises any of these orders.
        boolean isTest = missOrderHandler.containsAny(orders);
        // An empty list, or orders that are all empty strings, give an empty join, so no event is
        // sent.
        if (!TextUtils.isEmpty(transNum.toString())) {
            PayReporter.reportEvent(context, StringDecryptor.decode(new byte[]{}, 4),
                    isTest? StringDecryptor.decode(new byte[]{}, 217):StringDecryptor.decode(new byte[]{}, 231), transNum.toString());
        }
	}

	@Override
    public void queryOrderResult(final String vivoOrderNum) {
        // Unlike reportOrderComplete, a missing handler is an error here.
        if(missOrderHandler == null){
            throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 210));
        }
		ThreadUtils.runOnUiThread(new SafetyTask() {
					@Override
					public void doTask() {
                        missOrderHandler.requestOrderQuery(vivoOrderNum, appId);
					}
				});

        //查询支付结果
        String[] paramNames = {StringDecryptor.decode(new byte[]{}, 197)};
        // The event is sent as soon as the query is posted, before any answer arrives.
        PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 187), paramNames);
    }

	@Override
	public void exit(final Activity currentActivity, final VivoExitCallback callback) {
		// With a null activity or callback, no dialog appears and no callback fires.
		if(currentActivity == null || callback == null){
			return;
		}
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(currentActivity).setTitle(StringDecryptor.decode(new byte[]{}, 128));
		confirmDialog.setNegativeButton(StringDecryptor.decryptString(new byte[]{}, 173), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// A cancel only closes the dialog and notifies the caller. PayManager is left as
				// it is.
				callback.onExitCancel();
			} 
		});
		confirmDialog.setPositiveButton(StringDecryptor.decryptString(new byte[]{}, 89), new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				callback.onExitConfirm();
				// Payment resources are released after the caller is told about the exit and
				// before the report.
				PayManager.getInstance().release();
				
				//上报退出
				long time = System.currentTimeMillis() - initTime;
                HashMap<String, String> properties = new HashMap<String, String>();
                // This local holds the current time at exit, not the start time.
                String initTime = String.valueOf(System.currentTimeMillis());
                properties.put(StringDecryptor.decode(new byte[]{}, 196), initTime);
                properties.put(StringDecryptor.decode(new byte[]{}, 141), StringDecryptor.decode(new byte[]{}, 0));
                properties.put(StringDecryptor.decode(new byte[]{}, 82), String.valueOf(time));
                PayReporter.reportWithAppInfo(properties, context, 1, context.getPackageName(), null);
			} 
		});
		// With back-press and outside touches both disabled, only the two buttons can close the
		// dialog, so exactly one callback runs.
		confirmDialog.setCancelable(false);
		AlertDialog dialog = confirmDialog.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
	}

	@Override
	public void queryVibrateStatus(VibrateStatusCallback callback) {
		// The status is always 3, and no device query is made.
		callback.onReceivedVibrateStatus(3);
	}

	@Override
	public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
	    // The plugin info named by ResourceText.textKey supplies the version and package name sent
	    // with the request.
	    final String version = ResourceText.textKey;
		HashMap<String, String> params = new HashMap<String, String>();
        RequestParams pluginInfo = CookieHelper.parsePluginInfo(version);
        String currentVersion = pluginInfo.resolveValue();
        params.put(StringDecryptor.decryptString(new byte[]{}, 23), currentVersion);
        String pkgName = pluginInfo.getPkg();
        params.put(StringDecryptor.decode(new byte[]{}, 74), pkgName);
		// Adds the shared account parameters for this activity.
		UrlHelpers.appendAccountGeneralParams(activity, params);

		DataLoadCallback loadCallback = new DataLoadCallback() {
			@Override
			public void onDataLoadFailed(LoadError error) {
				callback.onGetRealNameInfoFailed();
			}

			@Override
			public void onDataLoadSucceeded(LoadResult result) {
				// The cast depends on the parser below, which always builds a RealNameResult.
				RealNameResult res = (RealNameResult) result;
				int authState = res.getAuthState();

				// Success needs code 200 and an auth state other than -1. For example, 200 with
				// state 1 calls onGetRealNameInfoSucc(true, 1), while 200 with state -1 fails.
				if(res.isSuccess()) {
					callback.onGetRealNameInfoSucc(true, authState);
				} else {
					callback.onGetRealNameInfoFailed();
				}
			}
		};

		DataParser parser = new DataParser() {
			@Override
			public LoadResult parseData(JSONObject response) {
				RealNameResult result = new RealNameResult();
				result.setCode(JsonParser.getInt(response, StringDecryptor.decryptString(new byte[]{}, 100)));
				result.setAuthState(JsonParser.getInt(response, StringDecryptor.decryptString(new byte[]{}, 87)));
				return result;
			}
			@Override
			public boolean ignorResultCodeCheck() {
				return true;
			}
		};

		DataLoader.load(StringDecryptor.decryptString(new byte[]{}, 206), params, loadCallback, parser);
	}

	/**
	 * The body is empty, so the callback is never invoked.
	 */
	@Deprecated
	@Override
	public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
		// 单机版没有fillRealNameInfo接口
	}

	/**
	 * Plain holder for the parsed reply. Its constructor is private, so only this class's parser
	 * creates it.
	 */
	public static class RealNameResult extends LoadResult {
        public int authState;
        public int code;

        private RealNameResult() {
        }

        public void setAuthState(int authState) {
            this.authState = authState;
        }

        public int getAuthState(){
            return authState;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isSuccess() {
            return code == 200 && authState != -1;
        }
    }
}
