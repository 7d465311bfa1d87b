/*
 * Connects the host app to a remote service and forwards its calls as commands through a shared
 * command client, then routes the results back to the callbacks the app supplied. Public entry
 * points such as login, pay, recharge and sign-pay post their work to a main-looper handler and
 * check the connection state there. When the connection is ready they send a jump command; when it
 * is not, they record the request in pendingAction and show a progress dialog. A later successful
 * onConnectResult replays the recorded request. Result methods find callbacks in maps keyed by
 * order number, agreement number or name, and remove each one once it is delivered. initialize
 * must run first, because the context, handler and managers it sets are used by almost every other
 * method.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.callback.PayResultListener;
import com.vivo.sdkplugin.callback.ResultCallback;
import com.vivo.sdkplugin.info.DataMasker;
import com.vivo.sdkplugin.info.PluginCache;
import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.AccountStore;
import com.vivo.unionsdk.AppChecker;
import com.vivo.unionsdk.ResourceText;
import com.vivo.unionsdk.UnionUiController;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.connect.ConnectManager;
import com.vivo.unionsdk.connect.Connector;
import com.vivo.unionsdk.connect.RemotePluginClient;
import com.vivo.unionsdk.account.state.ActivityListener;
import com.vivo.unionsdk.account.state.ActivityStateManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class UnionSdkManager {

	/**
	 * initialize sets this back to true. With a server version code of 1500 or more, it lets
	 * dispatchPendingOrder show the assist view even when no login is cached.
	 */
	private boolean autoCheckEnabled = true;
	/** 分身检测标志位 **/
	private boolean selfCheck = true;

	/** 静态对象 **/
	private static UnionSdkManager instance = null;
	/**
	 * Supplies recharge trans numbers through nextCallCount. The values are 0, 1, 2 and so on, so
	 * the first recharge gets trans number "0".
	 */
	private static int callCounter = 0;
	/** 应用Context **/
	private Context context;
	/** 应用包名 **/
	private String packageName;
	/** 事件监听器 **/
	private HashSet<VivoAccountCallback> accountCallbacks;
	/**
	 * Each of these one-shot callbacks is set to null after its first result, so a second result
	 * with no new request reaches nobody.
	 */
	private VivoExitCallback exitCallback;
	private VivoCommunityCallback communityCallback;
	private VivoRealNameInfoCallback realNameInfoCallback;
	/**服务连接器 **/
	private ConnectManager sessionController;
	/**
	 * Its ability and version checks gate payments, secretary, vibrate and cool-light commands.
	 * resetFlags is called after reconnects, exits, package broadcasts and some logout results.
	 */
	private PayFlowController secretaryManager;
	/**UI管理器 **/
	private UnionUiController unionUiController;
	private Handler handler;
	/**
	 * Only startMissOrderHandler sets this, and a failed pay-version check clears it. queryOrders
	 * and shareOrders log and return while it is false.
	 */
	private boolean initialized;
	private MissOrderEventHandler missOrderHandler;
	private OrderManager payHelper;
	/**
	 * Together with activity, payInfo, payMode and rechargeInfo, this holds a request recorded
	 * while the connection was not ready, for onConnectResult to replay.
	 */
	private VivoPayCallback payCallback;
	// 缓存充值请求
	private VivoRechargeInfo rechargeInfo;
	/**
	 * Pending pay results, keyed by the order's callback key or, for recharges, by the trans
	 * number. Each entry is removed when its result arrives. checkCallbackStatus fails all entries
	 * with -100 and clears the map.
	 */
	private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();
	private FillRealNameCallback realNameCallback;
	private SignPayResultCallback signPayCallback;
	private Activity activity;
	private SignPayInfo signPayInfo;
	/**
	 * Keyed by cp agreement number. onSignPayResult removes the entry as it delivers it, so each
	 * callback fires at most once.
	 */
	private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<String, SignPayResultCallback>();
	/**
	 * Holds x at index 0 and y at index 1. It is loaded lazily from AccountStore and overwritten
	 * by setAssistViewBounds.
	 */
	private int[] assistViewBounds;
	private ProgressDialog progressDialog;
	/**
	 * Keyed by cpName, so a second callVivoUnion with the same name replaces the first callback
	 * before its result arrives.
	 */
	private Map<String, VivoCallback> callbackMap = new HashMap<String, VivoCallback>();
	// 缓存pay请求
	private VivoPayInfo payInfo;
	// 缓存pay接口的payMode
	private int payMode;
	//缓存registerLogin请求
	private String pendingUserName;
	/**
	 * registerLogin stores its four arguments into pendingUserName, pendingToken, pendingOpenId
	 * and pendingExtra in that order. The replay passes them back in the same order, so the
	 * original argument positions are kept.
	 */
	private String pendingToken;
	private String pendingOpenId;
	private String pendingExtra;
	/**
	 * Request to replay after the next successful connect: -1 none, 0 login, 1 pay, 2 pay with
	 * mode, 3 recharge, 4 registerLogin, 5 sign pay, 6 miss-order handler. A single int is kept,
	 * so a newer offline request overwrites an older one and only the latest is replayed.
	 */
	private int pendingAction = -1;
	private SecretaryHandler secretaryHandler;
	/**
	 * registerSecretary sets this. onMessageCountChanged drops counts with an error log until it
	 * is true.
	 */
	private boolean secretaryRegistered = false;
	private VibrateStatusCallback vibrateStatusCallback;
	private PayResultListener payResultListener;
	/**
	 * Unlike the one-shot callbacks, this listener stays set across results.
	 * dispatchCommandWithListener replaces it, and releaseSecretary clears it.
	 */
	private ResultCallback vibrateListener;
	private int appType;
	/**
	 * Created only on the first successful connect and reused afterwards.
	 */
	private Thread shutdownHook = null;

	/**
	 * Run on the handler after a matching package broadcast; it restarts the connection and resets
	 * the pay-flow flags. Because the same instance is always posted, removeCallbacks can cancel a
	 * run that is already scheduled.
	 */
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			sessionController.start();
			if (secretaryManager != null) {
				secretaryManager.resetFlags();
			}
		}
	};

	private UnionSdkManager() {
	}

	private int getAppType() {
		return appType;
	}

	/**
	 * Creates the single instance lazily. Synchronization ensures that two threads calling first
	 * at the same moment cannot create two instances.
	 */
	public static synchronized UnionSdkManager getInstance() {
		if (instance == null) {
			instance = new UnionSdkManager();
		}
		return instance;
	}

	/**
	 * For the host's own package it returns the locally configured app type. For any other package
	 * it asks CommandServer, which tracks types per package name.
	 */
	public static int getAppTypeFor(Context context, String pkgName) {
		if (isCurrentApp(context)) {
			return getInstance().getAppType();
		} else {
			return CommandServer.getInstance(context).getAppType(pkgName);
		}
	}

	private String getPendingOpenIdHolder() {
		return packageName;
	}

	/**
	 * Returns false before initialize, because packageName is still null then and
	 * TextUtils.isEmpty rejects it.
	 */
	private static boolean isCurrentApp(Context context) {
		UnionSdkManager client = getInstance();
		String pendingOpenId = client.getPendingOpenIdHolder();
		if (!TextUtils.isEmpty(pendingOpenId) && pendingOpenId.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * 初始化,启动必要服务
	 *
	 * @param context 调用登录的app客户端context,用于获取必需资源
	 */
	public void initialize(Context context, String appId, boolean selfCheck, VivoConfigInfo configInfo) {
		// A second call only logs a warning and returns, because context is already set. After
		// releaseContext clears it, initialize can run again.
		if (this.context != null) {
			LOG.w(StringDecryptor.decodeString(new byte[]{}, 185), StringDecryptor.decryptString(new byte[]{}, 186));
			return;
		}
		// The application context is kept instead of the caller's context, so this long-lived
		// singleton never holds on to an activity.
		this.context = context.getApplicationContext();
		//在初始化的时候重置该参数
		this.autoCheckEnabled = true;
		ConfigManager.getInstance().init(context, appId, configInfo);
		this.selfCheck = configInfo.isSelfCheck();
		this.appType = configInfo.getAppType();
		packageName = this.context.getPackageName();
		LOG.i(StringDecryptor.decryptString(new byte[]{}, 109), StringDecryptor.decryptString(new byte[]{}, 71) + packageName);
		// The handler runs on the main looper, so posted work can show dialogs and toasts. It is
		// created before the receiver is registered because onReceive posts through it.
		handler = new Handler(this.context.getMainLooper());
		unionUiController = new UnionUiController(this.context, appType);
		registerNetworkReceiver();
		secretaryManager = new PayFlowController(this.context);
		sessionController = new ConnectManager(this.context, appId, appType);
		// Connects at once only when StartupConfig is enabled. Otherwise the connection is started
		// later by startSession, refreshTask or the restart in checkLoginState.
		if (StartupConfig.getInstance().isEnabled()) {
			sessionController.start();
		}
		// Must come after context is set, because the component-callback registration goes through
		// it.
		registerListeners();
	}

	private void registerNetworkReceiver() {
		// Two actions and one data scheme are registered. Only intents whose data URI has that
		// scheme match, which lets onReceive read the package from the URI.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StringDecryptor.decryptString(new byte[]{}, 157));
		intentFilter.addAction(StringDecryptor.decodeString(new byte[]{}, 78));
		intentFilter.addDataScheme(StringDecryptor.decryptString(new byte[]{}, 65));
		context.registerReceiver(networkReceiver, intentFilter);
	}

	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Uri uri = intent.getData();
			// The scheme-specific part of the data URI is taken as the package name. A missing URI
			// gives null, which fails the equality test below.
			String packageName = uri != null ? uri.getSchemeSpecificPart() : null;
			LOG.i(StringDecryptor.decryptString(new byte[]{}, 112), StringDecryptor.decryptString(new byte[]{}, 190) + action
					+ StringDecryptor.decodeString(new byte[]{}, 109) + packageName);

			// Broadcasts about any package other than the one fixed package string are ignored.
			if (!StringDecryptor.decryptString(new byte[]{}, 32).equals(packageName)) {
				return;
			}
			if (StringDecryptor.decryptString(new byte[]{}, 31).equals(action)) {
				// Both actions are handled the same way: cancel any queued run, then post again
				// 500 ms later. Several broadcasts within 500 ms therefore collapse into one
				// restart, 500 ms after the last of them.
				getHandler().removeCallbacks(refreshTask);
				getHandler().postDelayed(refreshTask, 500);
			} else if (StringDecryptor.decryptString(new byte[]{}, 225).equals(action)) {
				getHandler().removeCallbacks(refreshTask);
				getHandler().postDelayed(refreshTask, 500);
			}
		}
	};

	/********************************/
	/* 服务器回调  */
	/******************************/

	/** 连接结果回调，连接成功后补发缓存的请求 */
	public void onConnectResult(int result) {
		// The message is built only for the log line below.
		String message = StringDecryptor.decryptString(new byte[]{}, 200) + result
				+ StringDecryptor.decryptString(new byte[]{}, 67) + String.valueOf(sessionController.getConnector())
				+ StringDecryptor.decryptString(new byte[]{}, 74) + getAppTypeFor(context, context.getPackageName())
				+ StringDecryptor.decodeString(new byte[]{}, 56)
				+ "4771" + StringDecryptor.decryptString(new byte[]{}, 183)
				+ StringDecryptor.decryptString(new byte[]{}, 182)
				+ StringDecryptor.decodeString(new byte[]{}, 74)
				+ context.getPackageName();
		LOG.i(StringDecryptor.decodeString(new byte[]{}, 159), message);
		// While StartupConfig is disabled, the result is only handed to setRetryDelay, and none of
		// the setup or replay below runs.
		if (!StartupConfig.getInstance().isEnabled()) {
			LOG.i(StringDecryptor.decryptString(new byte[]{}, 231), StringDecryptor.decodeString(new byte[]{}, 69));
			StartupConfig.getInstance().setRetryDelay(result);
			return;
		}
		// Only result 0 counts as a successful connect; every other value returns silently.
		if (result != 0) {
			return;
		}
		if (context == null) {
			return;
		}
		// PluginCache and CommandClient are initialized before any command is sent.
		// onInvokerChanged points the command client at the current connector so the commands
		// below travel over this new connection.
		PluginCache.getInstance().init(context);
		CommandClient.getInstance().init(context);
		CommandClient.getInstance().onInvokerChanged(sessionController.getConnector());
		ClientLaunchCommand launchCommand = new ClientLaunchCommand();
		// Send order is the launch command with channel and package version, then the reconnect
		// command, then the optional restore-login command.
		launchCommand.setParams(ChannelInfoManager.getInstance().getChannel(), Helpers.formatPackageVersion(context));
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), launchCommand);
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
		// Restores login only when a login is cached for the own package. When the cached params
		// have a value, the params found by their pkg field are attached as parent params if the
		// lookup succeeds.
		RequestParams params = PluginCache.getInstance().getInfoByName(context.getPackageName());
		if (params != null) {
			LOG.d(StringDecryptor.decodeString(new byte[]{}, 5), StringDecryptor.decodeString(new byte[]{}, 102) + params.getExtUid());
			RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
			restoreCommand.setCommandPrams(params);
			if (params.hasValue()) {
				RequestParams parentParams = PluginCache.getInstance().getInfoById(params.getPkg());
				if (parentParams != null) {
					LOG.d(StringDecryptor.decodeString(new byte[]{}, 155),
							StringDecryptor.decryptString(new byte[]{}, 100) + parentParams.getExtUid());
					restoreCommand.addParentParam(parentParams);
				}
			}
			CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCommand);
		}
		secretaryManager.resetFlags();
		PayReporter.reportLaunch(context);
		// The UI controller is started only for app types 0 and 1; type 2 and others never start
		// it here.
		if (appType == 0 || appType == 1) {
			unionUiController.start();
		}
		// The hook thread is built once, but addShutdownHook runs on every successful connect.
		// Registering the same thread again throws IllegalArgumentException, which the catch only
		// logs, so the first registration is the one that stays.
		if (shutdownHook == null) {
			shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {
				@Override
				public void run() {
					LOG.i(StringDecryptor.decryptString(new byte[]{}, 132), StringDecryptor.decryptString(new byte[]{}, 15));
					// At VM shutdown the hook hides the assist view with no delay. Like every
					// hideAssistView call, it does so only when checkLoginState reports state 0.
					hideAssistView(packageName, 0L, StringDecryptor.decryptString(new byte[]{}, 111));
				}
			});
		}
		try {
			Runtime.getRuntime().addShutdownHook(shutdownHook);
		} catch (Exception e) {
			LOG.e(StringDecryptor.decryptString(new byte[]{}, 76), StringDecryptor.decryptString(new byte[]{}, 151), e);
		}
		dispatchPendingOrder(StringDecryptor.decryptString(new byte[]{}, 188));
		// Replay of the recorded offline request. Cases 0 to 5 first dismiss the dialog from
		// showProgress, then call the original entry point again; that call posts its work,
		// rechecks the connection and sets pendingAction to -1 on success. Case 6 calls
		// startMissOrderHandler directly and leaves pendingAction at 6, so every later successful
		// connect starts the handler again.
		switch (pendingAction) {
			case 0:
				dismissProgress(activity);
				if (activity != null) {
					startLogin(activity);
				}
				break;
			case 1:
				dismissProgress(activity);
				// Pay and sign pay clear the stored activity and request after replaying them.
				// Cases 2, 3 and 4 leave their stored fields in place.
				if (activity != null && payInfo != null && payCallback != null) {
					pay(activity, payInfo, payCallback);
					activity = null;
					payInfo = null;
					payCallback = null;
				}
				break;
			case 2:
				dismissProgress(activity);
				if (activity != null && payInfo != null && payCallback != null) {
					payWithMode(activity, payInfo, payCallback, payMode);
				}
				break;
			case 3:
				dismissProgress(activity);
				if (activity != null && rechargeInfo != null && payCallback != null) {
					recharge(activity, rechargeInfo, payCallback);
				}
				break;
			case 4:
				dismissProgress(activity);
				if (activity != null && pendingUserName != null) {
					registerLogin(activity, pendingUserName, pendingToken, pendingOpenId, pendingExtra);
				}
				break;
			case 5:
				dismissProgress(activity);
				if (activity != null && signPayInfo != null && signPayCallback != null) {
					signPay(activity, signPayInfo, signPayCallback);
					activity = null;
					signPayInfo = null;
					signPayCallback = null;
				}
				break;
			case 6:
				startMissOrderHandler();
				break;
			default:
				break;
		}
	}

	/**返回支付结果*/
	public void onOrderResult(OrderResultInfo result, boolean isCpOrder) {
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 124), StringDecryptor.decryptString(new byte[]{}, 122) + result.toString());
		// The lookup key must match the key used when the callback was stored: the cp order number
		// when isCpOrder is true, otherwise the trans number.
		String orderNo = isCpOrder ? result.getCpOrderNumber() : result.getTransNo();
		// When no callback is stored for the key, notifyPayCallback does nothing, but the removal
		// below still runs.
		notifyPayCallback(0, result, payCallbacks.get(orderNo));
		removePayCallback(orderNo);
	}

	public void onOrderResultWithCode(OrderResultInfo result, String retCode, boolean isCpOrder) {
		LOG.d(StringDecryptor.decodeString(new byte[]{}, 170), StringDecryptor.decodeString(new byte[]{}, 157) + result.toString()
				+ StringDecryptor.decryptString(new byte[]{}, 67) + retCode);
		String orderNo = isCpOrder ? result.getCpOrderNumber() : result.getTransNo();
		VivoPayCallback callback = payCallbacks.get(orderNo);
		if (callback != null) {
			// Falls back to -100 when retCode is empty or not a number. For example, "6000" gives
			// 6000 and "abc" gives -100.
			int code = -100;
			try {
				if (!TextUtils.isEmpty(retCode)) {
					code = Integer.valueOf(retCode);
				}
			} catch (NumberFormatException e) {
				LOG.i(StringDecryptor.decryptString(new byte[]{}, 199), e.toString());
			}
			notifyPayCallback(code, result, callback);
		}
		removePayCallback(orderNo);
	}

	public void onOrderFailed(OrderResultInfo result, boolean status, boolean isCpOrder) {
		// The status flag only appears in the log. The callback always receives -1.
		LOG.d(StringDecryptor.decodeString(new byte[]{}, 111), StringDecryptor.decodeString(new byte[]{}, 190)
				+ result.toString() + StringDecryptor.decryptString(new byte[]{}, 33) + status);
		String orderNo = isCpOrder ? result.getCpOrderNumber() : result.getTransNo();
		notifyPayCallback(-1, result, payCallbacks.get(orderNo));
		removePayCallback(orderNo);
	}

	public void onPayResult(int retCode) {
		// App types 0 and 2 only reset the pay-flow flags. Any other type sends a logout-request
		// command carrying retCode.
		if (appType != 0 && appType != 2) {
			if (context == null) {
				return;
			}
			RequestParams params = PluginCache.getInstance().getInfoByName(context.getPackageName());
			boolean hasParamByPer = false;
			if (params != null) {
				hasParamByPer = true;
			}
			LOG.i(StringDecryptor.decodeString(new byte[]{}, 232),
					StringDecryptor.decodeString(new byte[]{}, 195) + retCode + StringDecryptor.decodeString(new byte[]{}, 206) + hasParamByPer);
			int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decodeString(new byte[]{}, 65));
			// Skipped only when the server's version code is below 1500 and no login is cached.
			// For example, version 1400 with no cached login returns without sending, while
			// version 1400 with a cached login sends.
			if (1500 > versionCode && !hasParamByPer) {
				return;
			}
			ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
			command.setCommandParams(retCode);
			CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
		} else {
			if (secretaryManager != null) {
				secretaryManager.resetFlags();
			}
		}
	}

	public void requestLogout() {
		// Code 20002 goes through the same app-type and version rules as onPayResult.
		onPayResult(20002);
	}

	public void onExitConfirmed(String orderNo) {
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 92), StringDecryptor.decryptString(new byte[]{}, 116) + orderNo);
		// Only a pending exit request triggers the 20000 logout request, which is sent before the
		// app's confirm callback runs.
		if (exitCallback != null) {
			onPayResult(20000);
			exitCallback.onExitConfirm();
			exitCallback = null;
		}
		// The flags are reset even when no exit callback is pending.
		if (secretaryManager != null) {
			secretaryManager.resetFlags();
		}
	}

	public void onExitCancelled(String orderNo) {
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 197), StringDecryptor.decryptString(new byte[]{}, 180) + orderNo);
		if (exitCallback != null) {
			exitCallback.onExitCancel();
			exitCallback = null;
		}
	}

	public void onLogoutStarted(String orderNo) {
		LOG.i(StringDecryptor.decodeString(new byte[]{}, 227), StringDecryptor.decodeString(new byte[]{}, 170));
		// Event type 1 reaches the listeners' login-cancel method and writes false to the stored
		// login flag.
		notifyAccountListeners(1, null, -1);
		PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 19), new String[]{});
	}

	public void onPayResult2(int retCode) {
		LOG.i(StringDecryptor.decryptString(new byte[]{}, 216), StringDecryptor.decryptString(new byte[]{}, 178) + retCode);
		// Codes 0 and 1 are passed to the listeners as a logout with that code. Other codes only
		// reset the pay-flow flags. The assist view is hidden in every case.
		if (retCode == 0 || retCode == 1) {
			notifyAccountListeners(2, null, retCode);
		} else {
			if (secretaryManager != null) {
				secretaryManager.resetFlags();
			}
		}
		hideAssistView(context.getPackageName(), 0L, StringDecryptor.decryptString(new byte[]{}, 43));
	}

	public void onMessageCountChanged(int count) {
		if (!secretaryRegistered) {
			LOG.e(StringDecryptor.decodeString(new byte[]{}, 46), StringDecryptor.decodeString(new byte[]{}, 39));
			return;
		}
		// secretaryHandler is set before registration can happen, since setSecretaryHandler
		// assigns it before registerSecretary runs.
		secretaryHandler.onMessageCountChanged(count);
	}

	public void onSecretaryEnable(boolean enable, int code) {
		if (secretaryHandler != null) {
			secretaryHandler.onSecretaryEnable(enable, code);
		}
	}

	/** 签约支付结果回调 */
	public void onSignPayResult(String responeCode, String cpAgreementNo, String orderNo) {
		LOG.d(StringDecryptor.decodeString(new byte[]{}, 8), StringDecryptor.decodeString(new byte[]{}, 174) + responeCode
				+ StringDecryptor.decodeString(new byte[]{}, 99) + cpAgreementNo
				+ StringDecryptor.decryptString(new byte[]{}, 146) + orderNo);
		// An empty orderNo skips everything, and the callback stays stored under its agreement
		// number.
		if (!TextUtils.isEmpty(orderNo)) {
			// Parsed the same way as in onOrderResultWithCode: empty or non-numeric codes become
			// -100.
			int respCode = -100;
			try {
				if (!TextUtils.isEmpty(responeCode)) {
					respCode = Integer.valueOf(responeCode);
				}
			} catch (NumberFormatException e) {
				LOG.i(StringDecryptor.decodeString(new byte[]{}, 2), e.toString());
			}
			// The callback is looked up by agreement number, not by order number, and removed so
			// it fires only once.
			SignPayResultCallback callback = signPayCallbacks.remove(cpAgreementNo);
			if (callback != null) {
				callback.onSignPayResult(respCode, cpAgreementNo);
			}
		}
	}

	public void onVibrateStatus(int retCode) {
		if (vibrateStatusCallback != null) {
			// One-shot: the callback is cleared after its single result.
			vibrateStatusCallback.onReceivedVibrateStatus(retCode);
			vibrateStatusCallback = null;
		}
	}

	public void setVibrateListenerResult(int retCode) {
		if (vibrateListener != null) {
			// Not cleared here, so every later result reaches the same listener.
			vibrateListener.onResult(retCode);
		}
	}

	public void onPayInfoResult(VivoPayInfo payInfo) {
		if (payResultListener != null) {
			payResultListener.onOrderResult(payInfo);
		}
	}

	public void onIgnored(String message) {
	}

	public void onCommunityResult2(boolean isSucc, String retCode, String errMsg) {
		if (communityCallback != null) {
			communityCallback.onCommunityResult(isSucc, retCode, errMsg);
			communityCallback = null;
		}
	}

	public void onRealNameInfo(boolean isSucc, int realNameState) {
		if (realNameInfoCallback != null) {
			// -1 means the query failed. Any other state is passed on together with isSucc.
			if (realNameState == -1) {
				realNameInfoCallback.onGetRealNameInfoFailed();
			} else {
				realNameInfoCallback.onGetRealNameInfoSucc(isSucc, realNameState);
			}
			realNameInfoCallback = null;
		}
	}

	/** 实名认证结果回调 */
	public void onRealNameResult(String openId, String result) {
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 108), StringDecryptor.decodeString(new byte[]{}, 177) + openId
				+ StringDecryptor.decodeString(new byte[]{}, 87) + result);
		if (realNameCallback != null) {
			// Boolean.parseBoolean is true only for "true", ignoring case, which maps to status 1.
			// null or any other text maps to status 2.
			if (result != null) {
				if (Boolean.parseBoolean(result)) {
					showRealNameDialog(1);
				} else {
					showRealNameDialog(2);
				}
			} else {
				showRealNameDialog(2);
			}
		}
	}

	/**
	 * 用于通知支付结果
	 */
	public void notifyPayCallback(int result, OrderResultInfo resultInfo, VivoPayCallback callback) {
		// Both the result and the callback must be non-null. The report event is sent after the
		// callback returns.
		if (resultInfo != null && callback != null) {
			callback.onVivoPayResult(result, resultInfo);
			PayReporter.reportEvent(context, StringDecryptor.decodeString(new byte[]{}, 193),
					new String[]{null, String.valueOf(result), resultInfo.getTransNo()});
		}
	}

	/**
	 * Sends the miss-order command, builds a new OrderManager around the current missOrderHandler,
	 * then marks initialized. queryOrders and shareOrders depend on both.
	 */
	private void startMissOrderHandler() {
		MissOrderHandlerCommand command = new MissOrderHandlerCommand();
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
		payHelper = new OrderManager(context, missOrderHandler);
		initialized = true;
	}

	public void registerMissOrderHandler(Context context, MissOrderEventHandler eventHandler) {
		// The pay-version check runs before the null checks, so an unsupported version returns
		// quietly even when context or eventHandler is null.
		if (!secretaryManager.isPayVersionSupported(context)) {
			PayReporter.reportEvent(this.context, StringDecryptor.decodeString(new byte[]{}, 157), new String[0]);
			initialized = false;
			LOG.e(StringDecryptor.decodeString(new byte[]{}, 137), StringDecryptor.decryptString(new byte[]{}, 108));
			return;
		}
		// Throws when initialize has not run or no handler is given.
		if (this.context == null) {
			throw new RuntimeException(StringDecryptor.decodeString(new byte[]{}, 127));
		}
		if (eventHandler == null) {
			throw new RuntimeException(StringDecryptor.decryptString(new byte[]{}, 136));
		}
		// When connected, an already stored handler is kept rather than replaced. When offline,
		// the new handler overwrites the old one, so the replay uses the latest.
		if (isSessionAvailable()) {
			pendingAction = -1;
			if (missOrderHandler == null) {
				missOrderHandler = eventHandler;
			}
			startMissOrderHandler();
		} else {
			pendingAction = 6;
			missOrderHandler = eventHandler;
			LOG.i(StringDecryptor.decryptString(new byte[]{}, 81), StringDecryptor.decodeString(new byte[]{}, 231));
		}
	}

	private void registerListeners() {
		// Reacts to four activity-state codes, 4, 5, 6 and 7; all other states are ignored.
		ActivityStateManager.getInstance().addListener(new ActivityListener() {
			@Override
			public void onStateChanged(int state) {
				switch (state) {
					case 4:
						// In state 4 the UI is dismissed if it is showing (types 0 and 1), the
						// assist view is offered through dispatchPendingOrder, and for type 0 the
						// UI controller is released.
						if (appType == 0 || appType == 1) {
							if (unionUiController.isShowing()) {
								unionUiController.dismiss();
							}
						}
						dispatchPendingOrder(StringDecryptor.decodeString(new byte[]{}, 19));
						if (appType == 0) {
							unionUiController.release();
						}
						break;
					case 5:
						// States 5 and 7 differ only in the hide delay, 200 ms versus 0 ms.
						// hideAssistPanel skips the hide while the state is 4.
						hideAssistPanel(200L, StringDecryptor.decodeString(new byte[]{}, 47));
						if (appType == 0) {
							unionUiController.show();
						}
						break;
					case 7:
						hideAssistPanel(0L, StringDecryptor.decodeString(new byte[]{}, 223));
						if (appType == 0) {
							unionUiController.show();
						}
						break;
					case 6:
						// Waits 200 ms, then acts only if the state is still 6, so a brief pass
						// through state 6 triggers nothing. It then sends the 20001 logout
						// request.
						getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (ActivityStateManager.getInstance().getState() == 6) {
									onPayResult(20001);
									if (appType == 0
											|| appType == 1) {
										if (!unionUiController.isShowing()) {
											unionUiController.hide();
										}
									}
								}
							}
						}, 200);
						break;
					default:
						break;
				}
			}
		});

		context.registerComponentCallbacks(new ComponentCallbacks() {
			@Override
			public void onConfigurationChanged(Configuration arg0) {
				// Forwards configuration changes only in state 0. checkLoginState throws if
				// context was released.
				if (checkLoginState(false)) {
					CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ConfigurationChangedCommand());
				}
			}

			@Override
			public void onLowMemory() {
			}
		});
	}

	public void checkCallbackStatus() {
		// Fails every pending pay callback, then may offer the assist view again. The retry needs
		// all of these: a remote plugin connector not below 620, a current activity, and fewer
		// than MAX_RETRY_COUNT earlier retries.
		boolean currentActivity = ActivityStateManager.getInstance().getCurrentActivity() != null;
		LOG.i(StringDecryptor.decryptString(new byte[]{}, 17), StringDecryptor.decryptString(new byte[]{}, 186) + currentActivity);
		try {
			for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
				String key = entry.getKey();
				VivoPayCallback callback = entry.getValue();
				// Each pending callback receives -100 with a result built from its map key as the
				// trans number.
				notifyPayCallback(-100, new OrderResultInfo.Builder().transNo(key).build(), callback);
			}
			payCallbacks.clear();
			Connector connector = sessionController.getConnector();
			if (connector instanceof RemotePluginClient && currentActivity) {
				if (!((RemotePluginClient) connector).isPluginVersionBelow620()) {
					// Nothing in this class resets retryCount, so at most five such dispatches
					// happen during the instance's life.
					if (retryCount < MAX_RETRY_COUNT) {
						retryCount++;
						LOG.d(StringDecryptor.decryptString(new byte[]{}, 112), StringDecryptor.decryptString(new byte[]{}, 173));
						dispatchPendingOrder(StringDecryptor.decryptString(new byte[]{}, 118));
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged rather than thrown. If the loop throws, the clear is
			// skipped.
			String taip = StringDecryptor.decryptString(new byte[]{}, 169) + e;
			LOG.e(StringDecryptor.decodeString(new byte[]{}, 85), taip);
		}
	}

	public void releaseSecretary() {
		vibrateListener = null;
	}

	public void releaseListener() {
		payResultListener = null;
	}

	public void releaseContext() {
		// Afterwards most public methods return early, checkLoginState throws, and initialize may
		// run again.
		context = null;
	}

	public Connector getConnector() {
		ConnectManager manager = sessionController;
		// Returns null before initialize has created the connection manager.
		return manager == null ? null : manager.getConnector();
	}

	public void startSession() {
		if (sessionController != null) {
			// State 0 is the only state checkLoginState treats as ready, so start is skipped then
			// and called for every other state.
			if (sessionController.getState() == 0) {
				LOG.d(StringDecryptor.decryptString(new byte[]{}, 72), StringDecryptor.decodeString(new byte[]{}, 195));
				return;
			}
			sessionController.start();

		}
	}

	public void queryOrders(String laststring) {
		// Requires a started miss-order handler. The query is posted to the handler, while the
		// report event is sent immediately, before the query runs.
		if (!initialized) {
			LOG.e(StringDecryptor.decryptString(new byte[]{}, 141), StringDecryptor.decryptString(new byte[]{}, 142));
			return;
		}
		if (payHelper == null) {
			throw new RuntimeException(StringDecryptor.decodeString(new byte[]{}, 4));
		}
		postToHandler(new Runnable() {
			@Override
			public void run() {
				getPayHelper().queryOrders();
			}
		});
		PayReporter.reportEvent(context, StringDecryptor.decodeString(new byte[]{}, 175),
				new String[]{StringDecryptor.decodeString(new byte[]{}, 102)});
	}

	public void login(RequestParams paramrequest) {
		// Defaults to false for dologAcc, so the login listeners are notified.
		login(paramrequest, false, StringDecryptor.decryptString(new byte[]{}, 121));
	}

	public void login(RequestParams paramrequest, boolean dologAcc, String paramlog) {
		loginWithAccount(paramrequest, dologAcc, paramlog);
	}

	public void loginWithAccount(RequestParams paramrequest, boolean dologAcc, String paramlog) {
		LOG.i(StringDecryptor.decryptString(new byte[]{}, 15), StringDecryptor.decodeString(new byte[]{}, 197) + dologAcc);
		// Order of steps: offer the assist view, send the login command with the stored user id,
		// then, unless dologAcc is true, notify the listeners of the login and report it.
		if (context == null) {
			return;
		}
		dispatchPendingOrder(StringDecryptor.decryptString(new byte[]{}, 50));
		ClientLoginCommand command = new ClientLoginCommand();
		command.setCommandParams(AccountStore.getInstance(context).getUserId(), dologAcc);
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
		if (!dologAcc) {
			notifyAccountListeners(0, paramrequest, -1);
			PayReporter.reportEvent(context, StringDecryptor.decryptString(new byte[]{}, 58),
					new String[]{StringDecryptor.decodeString(new byte[]{}, 113), paramlog});
		}
	}

	public void startLogin(final Activity activity) {
		if (activity == null) {
			return;
		}
		// All work runs on the handler. isSessionAvailable may show a toast and throws if context
		// was released.
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (isSessionAvailable()) {
					ChannelInfoManager.getInstance().reset();
					pendingAction = -1;
					// startPay decides whether to go on; when it returns false, nothing more is
					// sent.
					if (secretaryManager.startPay(activity, appType)) {
						HashMap<String, String> param = new HashMap<String, String>();
						param.put(StringDecryptor.decryptString(new byte[]{}, 138), String.valueOf(false));
						param.put(StringDecryptor.decryptString(new byte[]{}, 113), AccountStore.getInstance(context).getLoginExtra());
						// An extra flag is added when AppChecker reports the activity's package as
						// enabled.
						if (AppChecker.getInstance(activity).isEnabled(activity.getPackageName(), false)) {
							LOG.i(StringDecryptor.decodeString(new byte[]{}, 169), StringDecryptor.decodeString(new byte[]{}, 136));
							param.put(StringDecryptor.decodeString(new byte[]{}, 163), String.valueOf(true));
						}
						PayReporter.reportEvent(context, StringDecryptor.decodeString(new byte[]{}, 78), new String[]{});
						JumpCommand command = new JumpCommand(activity, 2, param);
						CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
					}
				} else {
					// Offline: the login is recorded as action 0 for replay, and a progress dialog
					// is shown for up to DELAY_MILLIS.
					pendingAction = 0;
					setActivity(activity);
					showProgress(activity);
					LOG.i(StringDecryptor.decodeString(new byte[]{}, 127), StringDecryptor.decryptString(new byte[]{}, 215));
				}
			}
		});
	}

	public void jumpTo(VivoConstants.JumpType t) {
		if (t == null) {
			LOG.e(StringDecryptor.decodeString(new byte[]{}, 30), StringDecryptor.decodeString(new byte[]{}, 23));
			return;
		}
		if (context == null) {
			LOG.e(StringDecryptor.decodeString(new byte[]{}, 205), StringDecryptor.decryptString(new byte[]{}, 8));
			return;
		}
		// Only FORUM and SECRETARY are handled; every other jump type is ignored.
		switch (t) {
			case FORUM:
				jumpToForum();
				break;
			case SECRETARY:
				openSecretary();
				break;
			default:
				break;
		}
	}

	/** 设置秘书回调处理实例*/
	public void setSecretaryHandler(Context context, SecretaryHandler handler) {
		// Throws on a null handler. Otherwise the handler gets an immediate
		// onSecretaryEnable(false, 2) when logged in but the ability is missing, and
		// onSecretaryEnable(false, 1) when not in state 0.
		if (handler == null) {
			throw new RuntimeException(StringDecryptor.decodeString(new byte[]{}, 33));
		}
		secretaryHandler = handler;
		if (checkLoginState(false)) {
			if (secretaryManager.hasWithholdApkAbility()) {
				registerSecretary();
			} else {
				secretaryHandler.onSecretaryEnable(false, 2);
			}
		} else {
			secretaryHandler.onSecretaryEnable(false, 1);
		}
	}

	public void requestCommunity(VivoCommunityCallback callback) {
		if (context == null) {
			return;
		}
		postToHandler(new Runnable() {
			@Override
			public void run() {
				// When the connection is not ready, the callback is never stored or called.
				if (isSessionAvailable()) {
					setCommunityCallback(callback);
					Connector connector = sessionController.getConnector();
					if (connector instanceof RemotePluginClient) {
						// A plugin below 620 gets an immediate failure result, and the callback is
						// cleared.
						if (((RemotePluginClient) connector).isPluginVersionBelow620()) {
							getCommunityCallback().onCommunityResult(false, null, null);
							setCommunityCallback(null);
							return;
						}
					}
					RequestCommunityCommand command = new RequestCommunityCommand();
					CommandClient.getInstance().sendCommandToServer(getContext().getPackageName(), command);
				}
			}
		});
	}

	public void reportRoleInfo(VivoRoleInfo roleInfo) {
		if (context == null) {
			return;
		}
		postToHandler(new Runnable() {
			@Override
			public void run() {
				// Role info is dropped when the connection is not ready; it is not recorded for
				// replay.
				if (isSessionAvailable()) {
					RoleInfoReportCommand command = new RoleInfoReportCommand();
					command.setCommandParams(roleInfo);
					CommandClient.getInstance().sendCommandToServer(getContext().getPackageName(), command);
				}
			}
		});
	}

	public String getRealNameStatus2() {
		// Returns the version name reported by AppChecker for the stored context.
		return AppChecker.getInstance(context).getVersionName();
	}

	public void openSecretary() {
		postToHandler(new Runnable() {
			@Override
			public void run() {
				// Sends only in state 0 and only when the withhold ability is present; otherwise
				// it does nothing.
				if (checkLoginState(false)) {
					if (secretaryManager.hasWithholdApkAbility()) {
						ShowSecretaryCommand command = new ShowSecretaryCommand();
						CommandClient.getInstance().sendCommandToServer(packageName, command);
					}
				}
			}
		});
	}

	public void showFloatView() {
		// This and restoreFloatView differ only in the custom data passed to dispatchPendingOrder.
		dispatchPendingOrder(StringDecryptor.decodeString(new byte[]{}, 177));
	}

	public void restoreFloatView() {
		dispatchPendingOrder(StringDecryptor.decodeString(new byte[]{}, 199));
	}

	public void addAccountCallback(Activity activity, VivoAccountCallback callback) {
		if (callback == null) {
			return;
		}
		// The set is touched only on the handler thread. As a HashSet, it keeps a callback added
		// twice only once.
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (getAccountCallbacks() == null) {
					setAccountCallbacks(new HashSet<VivoAccountCallback>());
				}
				getAccountCallbacks().add(callback);
			}
		});
	}

	public void exit(Activity activity, VivoExitCallback exitCallback) {
		if (activity == null) {
			return;
		}
		postToHandler(new Runnable() {
			@Override
			public void run() {
				// The callback is stored first so getExitCallback can confirm at once. A legacy
				// plugin or a non-remote connector confirms immediately. Otherwise jump 31 is
				// sent, and onExitConfirmed or onExitCancelled answers later.
				setExitCallback(exitCallback);
				Connector connector = getSessionController().getConnector();
				if (connector instanceof RemotePluginClient) {
					if (((RemotePluginClient) connector).isLegacyVersion()) {
						getExitCallback().onExitConfirm();
						setExitCallback(null);
					} else {
						JumpCommand jumpCommand = new JumpCommand(activity, 31, null);
						CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
					}
				} else {
					getExitCallback().onExitConfirm();
					setExitCallback(null);
				}
			}
		});
	}

	public void shareOrders(List<String> orderNos) {
		// Checked in order: the list must be non-empty, then the handler must be started; a null
		// payHelper at that point throws.
		if (orderNos == null || orderNos.isEmpty()) {
			LOG.e(StringDecryptor.decryptString(new byte[]{}, 165), StringDecryptor.decryptString(new byte[]{}, 134));
			return;
		}
		if (!initialized) {
			LOG.e(StringDecryptor.decryptString(new byte[]{}, 187), StringDecryptor.decryptString(new byte[]{}, 66));
			return;
		}
		if (payHelper == null) {
			throw new RuntimeException(StringDecryptor.decodeString(new byte[]{}, 192));
		}
		// post always queues, so the completion send runs after this method returns. containsAny
		// and the report below therefore see the orders as they were before sendCompleteOrder.
		postToHandler(new Runnable() {
			@Override
			public void run() {
				getPayHelper().sendCompleteOrder(orderNos);
			}
		});
		// Joins the numbers with the separator between them but not after the last one. For
		// example, ["A","B","C"] gives "A", sep, "B", sep, "C".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < orderNos.size(); i++) {
			builder.append(orderNos.get(i));
			if (i < orderNos.size() - 1) {
				builder.append(StringDecryptor.decodeString(new byte[]{}, 94));
			}
		}
		boolean shareResult = payHelper.containsAny(orderNos);
		if (!TextUtils.isEmpty(builder.toString())) {
			PayReporter.reportEvent(context, StringDecryptor.decodeString(new byte[]{}, 211),
					shareResult ? StringDecryptor.decodeString(new byte[]{}, 255) : StringDecryptor.decryptString(new byte[]{}, 168),
					builder.toString());
		}
	}

	/** 检查是否有用户登录。 */
	private boolean checkLoginState(boolean displayMessage) {
		// Throws when context was released. The returned value is true only for connection state
		// 0.
		if (this.context == null) {
			throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 186));
		}
		int state = sessionController.getState();
		// States 0 and 2 pass silently. For example, state 1 logs a warning with a stack trace
		// (and a toast when asked) and returns false, while state 2 returns false with no warning.
		if (state != 2 &&
				state != 0) {
			if (displayMessage) {
				Toast.makeText(this.context,
						ResourceText.getString(StringDecryptor.decryptString(new byte[]{}, 153)),
						Toast.LENGTH_SHORT).show();
			}
			String taip1 = StringDecryptor.decryptString(new byte[]{}, 157);
			LOG.w(StringDecryptor.decryptString(new byte[]{}, 172), taip1 + state,
					new Throwable());
		}
		// A context whose package differs from the stored one throws, even after the warning
		// above.
		if (!isCurrentApp(this.context)) {
			throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 90));
		}
		// A restart is posted only for states outside 0 to 2. For example, state 3 warns,
		// schedules start on the handler and returns false.
		if (state != 0 &&
				state != 2 &&
				state != 1) {
			postToHandler(new Runnable() {
				@Override
				public void run() {
					String taip = StringDecryptor.decryptString(new byte[]{}, 75);
					LOG.i(StringDecryptor.decryptString(new byte[]{}, 224), taip + state);
					sessionController.start();
				}
			});
		}
		return state == 0;
	}

	private boolean isSessionAvailable() {
		// Passes true, so a user toast appears whenever the state is neither 0 nor 2.
		return checkLoginState(true);
	}

	private void postToHandler(Runnable r) {
		// Before initialize the handler is null, and posted work is dropped without any callback.
		if (handler != null) {
			handler.post(r);
		}
	}

	private void showAssistView(String pkgName, int px, int py, boolean fullScreen, String customData) {
		// Both assist-view commands are sent only in state 0.
		if (checkLoginState(false)) {
			ShowAssitViewCommand command = new ShowAssitViewCommand();
			command.setCommandParams(px, py, fullScreen, customData);
			CommandClient.getInstance().sendCommandToServer(pkgName, command);
		}
	}

	private void hideAssistView(String pkgName, long delayMs, String customData) {
		if (checkLoginState(false)) {
			HideAssitViewCommand command = new HideAssitViewCommand();
			command.setCommandParams(delayMs, customData);
			CommandClient.getInstance().sendCommandToServer(pkgName, command);
		}
	}

	private void hideAssistPanel(long delayMs, String customData) {
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 21), StringDecryptor.decodeString(new byte[]{}, 180) + customData);
		// Activity state 4 skips the hide; the panel stays as it is.
		if (ActivityStateManager.getInstance().getState() != 4) {
			hideAssistView(context.getPackageName(), delayMs, customData);
		}
	}

	private void dispatchPendingOrder(String customData) {
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 89), StringDecryptor.decodeString(new byte[]{}, 186));
		// Shows the assist view when the app has a cached login, or when the server version is
		// 1500 or more and auto check is on. In both cases the activity state must be 4.
		RequestParams params = PluginCache.getInstance().getInfoByName(context.getPackageName());
		boolean register = params != null;
		// hasFullFunction is true when the version code is below 1500.
		boolean hasFullFunction = Helpers.getAppVersionCode(context, StringDecryptor.decryptString(new byte[]{}, 217)) < 1500;
		// For example, no cached login, version 1600 and auto check on gives true. No cached login
		// and version 1400 only logs.
		if (register || (!hasFullFunction && autoCheckEnabled)) {
			if (ActivityStateManager.getInstance().getState() == 4) {
				if (assistViewBounds == null) {
					// Loaded once from AccountStore; later changes arrive through
					// setAssistViewBounds.
					assistViewBounds = AccountStore.getInstance(context).getViewBounds();
				}
				Activity act = getCurrentActivity();
				// With no current activity, the view is treated as full screen.
				boolean fullScreen = act != null ? Helpers.isFullScreen(act) : true;
				showAssistView(context.getPackageName(),
						assistViewBounds[0], assistViewBounds[1], fullScreen, customData);
			}
		} else {
			LOG.i(StringDecryptor.decryptString(new byte[]{}, 240), StringDecryptor.decodeString(new byte[]{}, 254) +
					register + StringDecryptor.decryptString(new byte[]{}, 175) + hasFullFunction
					+ StringDecryptor.decodeString(new byte[]{}, 14) + autoCheckEnabled);
		}
	}

	public void setAssistViewBounds(int x, int y) {
		if (assistViewBounds == null) {
			assistViewBounds = new int[2];
		}
		assistViewBounds[0] = x;
		assistViewBounds[1] = y;
		// The bounds are persisted so a later lazy load in dispatchPendingOrder returns them.
		AccountStore.getInstance(context).setViewBounds(x, y);
	}

	public void updateApkAbility(int type, boolean enable) {
		secretaryManager.setApkAbility(type, enable);
	}

	public void updateApkStatus(boolean installed, boolean enable, int code) {
		secretaryManager.setApkStatus(installed, enable, code);
	}

	private HashSet getAccountCallbacks() {
		return accountCallbacks;
	}

	private ConnectManager getSessionController() {
		return sessionController;
	}

	private HashMap getSignPayCallbacks() {
		return signPayCallbacks;
	}

	private Handler getHandler() {
		return handler;
	}

	private Context getContext() {
		return context;
	}

	public Activity getCurrentActivity() {
		return ActivityStateManager.getInstance().getCurrentActivity();
	}

	private void notifyAccountListeners(int evtType, RequestParams params, int code) {
		if (context != null) {
			// The persisted flag is true only for a login event with params; every other event
			// writes false. commit writes synchronously.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean isLogin = evtType == 0 && params != null;
			prefs.edit().
					putBoolean(StringDecryptor.decryptString(new byte[]{}, 88), isLogin).
					commit();
			if (params != null) {
				// The uid is stored only when params are given, before any listener runs.
				AccountStore.getInstance(context).setUid(params.resolveValue());
			}
		}
		if (accountCallbacks != null) {
			for (VivoAccountCallback callback : accountCallbacks) {
				if (callback == null) {
					continue;
				}
				LOG.d(StringDecryptor.decryptString(new byte[]{}, 202), StringDecryptor.decryptString(new byte[]{}, 102) + callback.toString());
				// Event 0 calls login with the masked user name, ext uid and nickname; event 2
				// calls logout with code; every other type calls login-cancel. Login events read
				// params, so they need non-null params whenever a listener is registered.
				if (evtType == 0) {
					String nickname = params.getDisplayName();
					if (TextUtils.isEmpty(nickname)) {
						LOG.i(StringDecryptor.decodeString(new byte[]{}, 107), StringDecryptor.decryptString(new byte[]{}, 97));
						// An empty display name falls back to the fallback name.
						nickname = params.getFallbackName();
					}
					callback.onVivoAccountLogin(
							DataMasker.mask(params.getUserName()),
							params.getExtUid(), nickname);
					// Runs once per registered listener, so with two listeners the pay response is
					// applied twice.
					PayManager.getInstance().applyPayResponse(params);
				} else if (evtType == 2) {
					callback.onVivoAccountLogout(code);
				} else {
					callback.onVivoAccountLoginCancel();
				}
			}
		}
	}

	private OrderManager getPayHelper() {
		return payHelper;
	}

	private VivoRealNameInfoCallback getRealNameInfoCallback() {
		return realNameInfoCallback;
	}

	private VivoCommunityCallback getCommunityCallback() {
		return communityCallback;
	}

	/**
	 * Counts assist-view retries in checkCallbackStatus, capped at MAX_RETRY_COUNT.
	 */
	private int retryCount;
	private static final int MAX_RETRY_COUNT = 5;

	private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
		// Fills account fields into payInfo before converting it to a map. For type 1 they come
		// from the cached login, whose ext uid also becomes the extra value. For type 2 the uid is
		// copied from the ext uid. Any other type only logs.
		String mode = StringDecryptor.decodeString(new byte[]{}, 97);
		String value = null;
		if (appType == 1) {
			RequestParams params = PluginCache.getInstance().getInfoByName(packageName);
			if (params != null) {
				value = params.getExtUid();
				payInfo.setUid(params.resolveValue());
				payInfo.setExtUid(params.getExtUid());
				payInfo.setToken(params.getToken());
			}
		} else if (appType == 2) {
			payInfo.setUid(payInfo.getExtUid());
		} else {
			LOG.e(StringDecryptor.decodeString(new byte[]{}, 114), StringDecryptor.decodeString(new byte[]{}, 94));
		}
		Map<String, String> params = payInfo.toMapParams();
		// The key is always added; its value stays null unless a type 1 cached login was found.
		params.put(mode, value);
		return params;
	}

	private VivoExitCallback setExitCallback(VivoExitCallback exitCallback) {
		return this.exitCallback = exitCallback;
	}

	private VivoExitCallback getExitCallback() {
		return exitCallback;
	}

	private void logPayInfo(VivoPayInfo payInfo) {
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 124), StringDecryptor.decodeString(new byte[]{}, 28) + payInfo);
	}

	private void reportPayEvent() {
		PayReporter.reportEvent(context, StringDecryptor.decodeString(new byte[]{}, 112),
				new String[]{StringDecryptor.decodeString(new byte[]{}, 2)});
	}

	private PayFlowController getSecretaryManager() {
		return secretaryManager;
	}

	private void jumpToForum() {
		// Routing depends on cached login and version code. For example, a cached login with 1600
		// sends the indirect command, with 1200 jumps by URL, and with 500 falls to the last
		// branch. No cached login with 1500 or more uses jump 2.
		int verCode = Helpers.getAppVersionCode(context, StringDecryptor.decryptString(new byte[]{}, 0));
		RequestParams params = PluginCache.getInstance().getInfoByName(packageName);
		boolean register = params != null;
		if (register && verCode >= 600) {
			if (verCode >= 1540) {
				JumpIndirectCommand command = new JumpIndirectCommand();
				command.setParams(VivoConstants.JumpType.FORUM);
				CommandClient.getInstance().sendCommandToServer(packageName, command);
			} else {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put(StringDecryptor.decodeString(new byte[]{}, 49), StringDecryptor.decodeString(new byte[]{}, 120));
				param.put(StringDecryptor.decryptString(new byte[]{}, 88), StringDecryptor.decodeString(new byte[]{}, 25));
				String pgk = packageName;
				String url = StringDecryptor.decodeString(new byte[]{}, 148);
				// The placeholder in the URL is replaced by the package name.
				String replacedUrl = url.replace(StringDecryptor.decodeString(new byte[]{}, 255), pgk);
				JumpUtils.jumpTo(getCurrentActivity(), replacedUrl, packageName, param);
			}
		} else if (!register && verCode >= 1500) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put(StringDecryptor.decryptString(new byte[]{}, 60), String.valueOf(true));
			JumpUtils.jumpTo(getCurrentActivity(), 2, packageName, param);
		} else {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put(StringDecryptor.decryptString(new byte[]{}, 34), String.valueOf(26));
			param.put(StringDecryptor.decodeString(new byte[]{}, 113), String.valueOf(true));
			Activity curActivity = getCurrentActivity();
			String pgk = context.getPackageName();
			JumpUtils.jumpToClientActivity(curActivity, StringDecryptor.decodeString(new byte[]{}, 96), pgk, param);
		}
	}

	private VivoPayCallback setPayCallback(VivoPayCallback payCallback) {
		return this.payCallback = payCallback;
	}

	private VivoPayInfo setPayInfo(VivoPayInfo payInfo) {
		return this.payInfo = payInfo;
	}

	private int setPayMode(int payMode) {
		return this.payMode = payMode;
	}

	private Activity setActivity(Activity activity) {
		return this.activity = activity;
	}

	private SignPayResultCallback setSignPayCallback(SignPayResultCallback payCallback) {
		return this.signPayCallback = payCallback;
	}

	private SignPayInfo setSignPayInfo(SignPayInfo payInfo) {
		return this.signPayInfo = payInfo;
	}

	private static int nextCallCount() {
		// Post-increment, so it returns the old value. Its callers in recharge run on the handler
		// thread.
		return callCounter++;
	}

	private VibrateStatusCallback setVibrateStatusCallback(VibrateStatusCallback vibrateStatusCallback) {
		return this.vibrateStatusCallback = vibrateStatusCallback;
	}

	private VivoCommunityCallback setCommunityCallback(VivoCommunityCallback communityCallback) {
		return this.communityCallback = communityCallback;
	}

	private VivoRealNameInfoCallback setRealNameInfoCallback(VivoRealNameInfoCallback callback) {
		return this.realNameInfoCallback = callback;
	}

	private HashSet setAccountCallbacks(HashSet accountCallbacks) {
		return this.accountCallbacks = accountCallbacks;
	}

	private void showRealNameDialog(int what) {
		// Callers check realNameCallback for null first; this reports, delivers, then clears it.
		PayReporter.reportEvent(context, StringDecryptor.decodeString(new byte[]{}, 114), new String[]{String.valueOf(what)});
		realNameCallback.onRealNameStatus(what);
		realNameCallback = null;
	}

	private void removePayCallback(String orderNo) {
		LOG.d(StringDecryptor.decodeString(new byte[]{}, 18), StringDecryptor.decryptString(new byte[]{}, 244) + orderNo);
		payCallbacks.remove(orderNo);
	}

	private Map<String, VivoCallback> getCallbackMap() {
		return callbackMap;
	}

	private void dismissProgress(Activity activity) {
		// Skips when the activity is gone or finishing, or when no dialog was ever created.
		if (activity == null || activity.isFinishing() || progressDialog == null) {
			return;
		}
		progressDialog.dismiss();
	}

	private void showProgress(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// A new non-cancelable dialog replaces the field on every call.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(ResourceText.getString(StringDecryptor.decryptString(new byte[]{}, 150)));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// After DELAY_MILLIS the dialog is dismissed regardless, and a toast follows when the
		// state is still not 0.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissProgress(activity);
				if (getSessionController() != null && getSessionController().getState() != 0) {
					Toast.makeText(getContext(), ResourceText.getString(StringDecryptor.decodeString(new byte[]{}, 44)), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}, DELAY_MILLIS);
	}

	private void registerSecretary() {
		RegisterSecretaryCommand command = new RegisterSecretaryCommand();
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
		// Marks registration so onMessageCountChanged starts forwarding counts.
		secretaryRegistered = true;
	}

	public void payOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
		payWithOrderNo(activity, payInfo, callback);
	}

	public void payWithOrderNo(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
		// A missing cp order number fails with -1. notifyPayCallback skips the callback when
		// fromOrderResultInfo gives a null result.
		if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
			notifyPayCallback(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
			return;
		}
		// Marks the order as pushed by the SDK before the normal pay flow runs.
		payInfo.setPushBySdk(true);
		pay(activity, payInfo, callback);
	}

	public void payWithOrderNoAndMode(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
		if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
			notifyPayCallback(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
			return;
		}
		payInfo.setPushBySdk(true);
		payWithMode(activity, payInfo, callback, mode);
	}

	public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
		// Needs an agreement number. Because it goes on through payWithOrderNo, a cp order number
		// is also required.
		if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
			notifyPayCallback(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
			return;
		}
		payInfo.setWithHoldPay(true);
		payWithOrderNo(activity, payInfo, callback);
	}

	public void pay(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
		if (payInfo == null) {
			return;
		}
		if (activity == null) {
			return;
		}
		// For type 2 the cached ext uid is updated at once, before the posted work runs.
		if (appType == 2) {
			PluginCache.getInstance().updateExtUid(payInfo.getExtUid());
		}
		postToHandler(new Runnable() {
			@Override
			public void run() {
				boolean available = isSessionAvailable();
				int type = 1;
				if (available) {
					pendingAction = -1;
					// When the second-number check fails, the pay stops without calling the
					// callback.
					if (payInfo.hasSecondNum() && !secretaryManager.checkPayActivity(activity)) {
						return;
					}
					if (secretaryManager.startPayWithInfo(activity, payInfo, callback, appType)) {
						reportPayEvent();
						// The callback is stored before the command is sent, so an early result
						// still finds it.
						payCallbacks.put(payInfo.getCallbackKey(), callback);
						JumpCommand command = null;
						int verCode = Helpers.getAppVersionCode(getContext(), StringDecryptor.decryptString(new byte[]{}, 52));
						// Jump choice: withhold gives 45. With no ext uid and no open id, versions
						// below 1500 give 27 after unit conversion and connector type 0, and
						// others give 39. Any other case gives 3 with buildPayParams.
						if (payInfo.isWithHoldPay()) {
							command = new JumpCommand(activity, 45, buildPayParams(payInfo));
						} else if (TextUtils.isEmpty(payInfo.getExtUid())
								&& TextUtils.isEmpty(payInfo.getAccessOpenid())) {
							if (verCode < 1500) {
								payInfo.unitConvert();
								Connector connector = sessionController.getConnector();
								if (connector instanceof RemotePluginClient) {
									((RemotePluginClient) connector).setAppType(0);
								}
								command = new JumpCommand(activity, 27, payInfo.toMapParams());
							} else {
								command = new JumpCommand(activity, 39, payInfo.toMapParams());
							}
						} else {
							if (verCode < 1500) {
								// Below version 1500, the connector gets appType, or 1 when
								// appType is -1.
								if (appType != -1) {
									type = appType;
								}
								Connector connector = sessionController.getConnector();
								if (connector instanceof RemotePluginClient) {
									((RemotePluginClient) connector).setAppType(type);
								}
							}
							Map<String, String> params = buildPayParams(payInfo);
							command = new JumpCommand(activity, 3, params);
						}
						logPayInfo(payInfo);
						CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
						PayReporter.reportPayInfo(activity, payInfo);
					}
				} else {
					// Offline: recorded as action 1; onConnectResult replays it and then clears
					// the stored fields.
					pendingAction = 1;
					setActivity(activity);
					setPayInfo(payInfo);
					setPayCallback(callback);
					showProgress(activity);
				}
			}
		});
	}

	public void payWithMode(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback, final int mode) {
		if (payInfo == null) {
			return;
		}
		if (activity == null) {
			return;
		}
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (isSessionAvailable()) {
					pendingAction = -1;
					boolean hasExtUid = !TextUtils.isEmpty(payInfo.getExtUid());
					if (payInfo.hasSecondNum() && !secretaryManager.checkPayActivity(activity)) {
						return;
					}
					// Like pay, except that the mode is added to the params and the ability check
					// also receives it and whether an ext uid is present.
					if (secretaryManager.startPayViaClient(activity, payInfo, callback, mode, appType, hasExtUid)) {
						reportPayEvent();
						payCallbacks.put(payInfo.getCallbackKey(), callback);
						JumpCommand command = null;
						if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
							if (Helpers.getAppVersionCode(getContext(),
									StringDecryptor.decodeString(new byte[]{}, 219)) < 1500) {
								payInfo.unitConvert();
								Map<String, String> params = payInfo.toMapParams();
								params.put(StringDecryptor.decryptString(new byte[]{}, 39), String.valueOf(mode));
								Connector connector = sessionController.getConnector();
								if (connector instanceof RemotePluginClient) {
									((RemotePluginClient) connector).setAppType(0);
									// Jumps 27 and 40 are built only when the connector is a
									// remote plugin client.
									command = new JumpCommand(activity, 27, params);
								}
							} else {
								Map<String, String> params = payInfo.toMapParams();
								params.put(StringDecryptor.decryptString(new byte[]{}, 119), String.valueOf(mode));
								command = new JumpCommand(activity, 39, params);
							}
						} else {
							Connector connector = sessionController.getConnector();
							Map<String, String> params = buildPayParams(payInfo);
							params.put(StringDecryptor.decodeString(new byte[]{}, 139), String.valueOf(mode));
							if (connector instanceof RemotePluginClient) {
								command = new JumpCommand(activity, 40, params);
							}
						}
						logPayInfo(payInfo);
						CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
						PayReporter.reportPayInfo(activity, payInfo);
					}
				} else {
					pendingAction = 2;
					setActivity(activity);
					setPayInfo(payInfo);
					setPayCallback(callback);
					setPayMode(mode);
					showProgress(activity);
				}
			}
		});
	}

	public void recharge(final Activity activity, final VivoRechargeInfo rechargeInfo, final VivoPayCallback callback) {
		if (activity == null) {
			return;
		}
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (isSessionAvailable()) {
					pendingAction = -1;
					// The trans number comes from the static counter and is also the key for the
					// stored callback.
					rechargeInfo.setTransNo(String.valueOf(nextCallCount()));
					Map<String, String> params = rechargeInfo.toMapParams();
					payCallbacks.put(rechargeInfo.getTransNo(), callback);
					params.put(StringDecryptor.decodeString(new byte[]{}, 157), String.valueOf(true));
					// Server versions below 622 fail at once with -1, and the stored callback is
					// removed again.
					if (Helpers.getAppVersionCode(activity,
							StringDecryptor.decodeString(new byte[]{}, 48)) < 622) {
						String transNo = rechargeInfo.getTransNo();
						OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
						notifyPayCallback(-1, info, payCallbacks.get(transNo));
						payCallbacks.remove(transNo);
						return;
					}
					JumpCommand command = new JumpCommand(activity, 13, params);
					CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
				} else {
					pendingAction = 3;
					setActivity(activity);
					UnionSdkManager.this.rechargeInfo = rechargeInfo;
					setPayCallback(callback);
					showProgress(activity);
				}
			}
		});
	}

	public void signPay(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
		// A null callback or activity returns silently. A null info reports -3 at once.
		if (callback == null) {
			return;
		}
		if (signPayInfo == null) {
			callback.onSignPayResult(-3, null);
			return;
		}
		if (activity == null) {
			return;
		}
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (isSessionAvailable()) {
					pendingAction = -1;
					// An invalid info reports -3, and a failed version check reports -1; neither
					// stores the callback.
					if (!signPayInfo.check()) {
						LOG.d(StringDecryptor.decodeString(new byte[]{}, 180), signPayInfo.toString());
						callback.onSignPayResult(-3, null);
						return;
					}
					if (!getSecretaryManager().checkPayVersion(activity)) {
						callback.onSignPayResult(-1, null);
						return;
					}
					// Stored by agreement number, the key onSignPayResult uses.
					getSignPayCallbacks().put(signPayInfo.getCpAgreementNo(), callback);
					// An empty uid is filled from the cached login when one exists.
					if (TextUtils.isEmpty(signPayInfo.getUid())) {
						RequestParams params = PluginCache.getInstance().getInfoByName(packageName);
						if (params != null) {
							signPayInfo.setUid(params.resolveValue());
						}
					}
					JumpCommand command = new JumpCommand(activity, 49, signPayInfo.toMapParams());
					CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
				} else {
					pendingAction = 5;
					setActivity(activity);
					setSignPayInfo(signPayInfo);
					setSignPayCallback(callback);
					showProgress(activity);
				}
			}
		});
	}

	public void callVivoUnion(final Context context, final String cpName, final String cpData, final VivoCallback callback) {
		LOG.d(StringDecryptor.decryptString(new byte[]{}, 201), StringDecryptor.decryptString(new byte[]{}, 52) + cpName);
		if (context == null) {
			return;
		}
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (isSessionAvailable()) {
					int verCode = Helpers.getAppVersionCode(context,
							StringDecryptor.decodeString(new byte[]{}, 234));
					// Server versions up to 640 answer at once with an empty data string, and the
					// callback is not stored.
					if (verCode <= 640) {
						callback.onCallbackResult(cpName, StringDecryptor.decryptString(new byte[]{}, 190), "");
						return;
					}
					getCallbackMap().put(cpName, callback);
					VivoUnionCommand command = new VivoUnionCommand();
					command.setCommandParams(cpName, cpData);
					CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
				}
			}
		});
	}

	public void onCallbackResult(String cpName, String retCode, String callbackData) {
		VivoCallback callback = getCallbackMap().get(cpName);
		if (callback != null) {
			callback.onCallbackResult(cpName, retCode, callbackData);
		}
		// Removed even when no callback was stored, so a result clears the name.
		getCallbackMap().remove(cpName);
	}

	public void gameVibrate(final int gameCommand) {
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (isSessionAvailable()) {
					// Both vibrate commands need the pay ability; without it they only log a
					// warning.
					if (secretaryManager.hasPayApkAbility()) {
						GameVibrateCommand command = new GameVibrateCommand();
						command.setEffectID(gameCommand);
						CommandClient.getInstance().sendCommandToServer(getContext().getPackageName(), command);
					} else {
						LOG.w(StringDecryptor.decryptString(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 23));
					}
				}
			}
		});
	}

	public void cancelVibrate() {
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (isSessionAvailable()) {
					if (secretaryManager.hasPayApkAbility()) {
						CancelVibrateCommand command = new CancelVibrateCommand();
						CommandClient.getInstance().sendCommandToServer(getContext().getPackageName(), command);
					} else {
						LOG.w(StringDecryptor.decodeString(new byte[]{}, 222), StringDecryptor.decryptString(new byte[]{}, 142));
					}
				}
			}
		});
	}

	public void showCoolLight(final int level) {
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (isSessionAvailable()) {
					// Uses the general ability check, unlike the vibrate commands.
					if (secretaryManager.hasApkAbility()) {
						ShowCoolLightCommand command = new ShowCoolLightCommand();
						command.setLevel(level);
						CommandClient.getInstance().sendCommandToServer(getContext().getPackageName(), command);
					} else {
						LOG.w(StringDecryptor.decodeString(new byte[]{}, 152), StringDecryptor.decodeString(new byte[]{}, 211));
					}
				}
			}
		});
	}

	public void queryVibrateStatus(final VibrateStatusCallback callback) {
		postToHandler(new Runnable() {
			@Override
			public void run() {
				// The callback is stored before the checks so onVibrateStatus can deliver 1 when
				// not ready or 2 when the ability is missing, and then clear it.
				setVibrateStatusCallback(callback);
				if (!isSessionAvailable()) {
					onVibrateStatus(1);
					return;
				} else if (!secretaryManager.hasPayApkAbility()) {
					onVibrateStatus(2);
					return;
				}
				QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
				CommandClient.getInstance().sendCommandToServer(getContext().getPackageName(), command);
			}
		});
	}

	public void dispatchCommandWithListener(final BaseCommand command, ResultCallback listener, String pkgName) {
		// The listener is replaced on every call, so only the latest receives results.
		vibrateListener = listener;
		AuthManager.getInstance().sendCommand(pkgName, command);
	}

	public void dispatchCommandWithPayListener(final BaseCommand command, PayResultListener listener, String pkgName) {
		payResultListener = listener;
		AuthManager.getInstance().sendCommand(pkgName, command);
	}

	public void removePayedOrder(String orderNo) {
		if (payHelper != null) {
			payHelper.removePayedOrder(orderNo);
		}
	}

	public void registerLogin(final Activity activity, final String token, final String ticket, final String mid,
							  final String nickName) {
		if (context == null) {
			return;
		}
		// Unlike the other entry points, this checks the connection on the calling thread. Only
		// the cache write and the command send are posted.
		if (isSessionAvailable()) {
			pendingAction = -1;
			final RequestParams params = new RequestParams();
			params.setToken(token);
			params.setUserName(ticket);
			params.setExtUid(mid);
			params.setExtraValue(nickName);
			handler.post(new Runnable() {
				@Override
				public void run() {
					PluginCache.getInstance().register(getContext().getPackageName(),
							params, null);
					RegisterLoginCommand command = new RegisterLoginCommand();
					command.setCommandParams(token, ticket, mid, nickName);
					CommandClient.getInstance().sendCommandToServer(getContext().getPackageName(), command);
				}
			});
		} else {
			// Offline: recorded as action 4 with its arguments stored for replay.
			pendingAction = 4;
			showProgress(activity);
			pendingUserName = token;
			this.activity = activity;
			pendingToken = ticket;
			pendingOpenId = mid;
			pendingExtra = nickName;
		}
	}

	/** The phone can't serve the online client: the queued calls go to the degrade client. */
	public void handleUnsupportedStartup() {
		ConfigManager.getInstance().enable();
	}

	public boolean isSelfCheck() {
		return selfCheck;
	}

	public void queryRealName(final Activity activity, final VivoRealNameInfoCallback callback) {
		if (activity == null) {
			return;
		}
		postToHandler(new Runnable() {
			@Override
			public void run() {
				if (isSessionAvailable()) {
					setRealNameInfoCallback(callback);
					int verCode = Helpers.getAppVersionCode(activity,
							StringDecryptor.decryptString(new byte[]{}, 219));
					// Versions from 1 to 639 fail at once. Version 0 still sends the query; for
					// example, 0 sends, 500 fails, 700 sends.
					if (verCode > 0 && verCode < 640) {
						if (getRealNameInfoCallback() != null) {
							getRealNameInfoCallback().onGetRealNameInfoFailed();
							setRealNameInfoCallback(null);
						}
					} else {
						GetRealNameInfoCommand command = new GetRealNameInfoCommand();
						CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
					}
				}
			}
		});
	}

	/**
	 * Time in milliseconds before showProgress dismisses its dialog and checks the connection
	 * again.
	 */
	private static final long DELAY_MILLIS = 3000;
}
