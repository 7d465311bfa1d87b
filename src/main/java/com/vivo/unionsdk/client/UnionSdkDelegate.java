/*
 * Puts the SDK interface in front of the UnionSdkManager singleton, passing most calls straight
 * through with their arguments unchanged. initSdk and registerOrderResultEventHandler first check
 * the inherited isOtherProcess flag, and in a secondary process they do not reach the manager.
 * getUserInfo reads PluginCache instead of the manager. fillRealNameInfo does nothing.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.info.PluginCache;
import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.core.codec.StringDecryptor;

/**
 * 代理{@link com.vivo.unionsdk.core.UnionSdkManager}，将SDK接口逻辑委托给UnionSdkManager处理
 */
public class UnionSdkDelegate extends BaseSdkClient {

	/**
	 * The base initSdk runs first. The manager is then given the inherited configInfo, not the raw
	 * map argument.
	 */
	@Override
	public void initSdk(Context content, String gameAppID, Map<String, String> configInfo, SdkInitCallback initCallback, InitCallback callback) {
		super.initSdk(content, gameAppID, configInfo, initCallback, callback);
		// A secondary process only logs, so the manager is never initialised there.
		if (isOtherProcess) {
			LOG.d(StringDecryptor.decryptString(new byte[]{},
					211), StringDecryptor.decryptString(new byte[]{},
					161));
		} else {
			UnionSdkManager.getInstance().initialize(content, gameAppID, false, this.configInfo);
		}

	}

	/**
	 * The token, openId, region and package name go to the manager unchanged.
	 */
	@Override
	public void registerLoginInfo(Activity currentActivity, String token, String openId, String region, String pkgName){
		UnionSdkManager.getInstance().registerLogin(currentActivity, token, openId, region, pkgName);
	}

	@Override
	public void reportRoleInfo(VivoRoleInfo roleInfo) {
		UnionSdkManager.getInstance().reportRoleInfo(roleInfo);
	}

	@Override
	public void payForGame(Activity currentActivity, VivoPayInfo payInfo,
			VivoPayCallback payCallback) {
		UnionSdkManager.getInstance().pay(currentActivity, payInfo, payCallback);
	}

	@Override
	public void paySign(Activity currentActivity, SignPayInfo payInfo,
			final SignPayResultCallback payCallback) {
		UnionSdkManager.getInstance().signPay(currentActivity, payInfo, payCallback);
	}

	@Override
	public void registerAccountCallback(Activity context,
			VivoAccountCallback callback) {
		UnionSdkManager.getInstance().addAccountCallback(context, callback);
	}

	/**
	 * The user info is looked up in the plugin cache by the version string, not through
	 * UnionSdkManager.
	 */
	@Override
	public RequestParams getUserInfo(String version) {
		return PluginCache.getInstance().getInfoByName(version);
	}

	@Override
	public void recharge(Activity currentActivity, VivoRechargeInfo info,
			VivoPayCallback payCallback) {
		UnionSdkManager.getInstance().recharge(currentActivity, info, payCallback);
	}

	@Override
	public void login(Activity activity) {
		UnionSdkManager.getInstance().startLogin(activity);
	}

	@Override
	public void registerSecretaryHandler(Context context,
			com.vivo.unionsdk.open.SecretaryHandler handler) {
		UnionSdkManager.getInstance().setSecretaryHandler(context, handler);
	}

	@Override
	public void payV2(Activity presentActivity, VivoPayInfo payInfo,
			VivoPayCallback payCallback) {
		UnionSdkManager.getInstance().payOrder(presentActivity, payInfo, payCallback);
	}

	@Override
	public void payNowV2(Activity presentActivity, VivoPayInfo payInfo,
			VivoPayCallback payCallback, int feeType) {
		UnionSdkManager.getInstance().payWithMode(presentActivity, payInfo, payCallback,feeType);
	}

	/**
	 * Releasing the manager's context is all that reset does here.
	 */
	@Override
	public void reset() {
		UnionSdkManager.getInstance().releaseContext();
	}

	/**
	 * In a secondary process the handler is dropped without error, so no missed-order events reach
	 * it.
	 */
	@Override
	public void registerOrderResultEventHandler(Context context, final MissOrderEventHandler handler) {
		if(isOtherProcess) {
			return;
		}
		UnionSdkManager.getInstance().registerMissOrderHandler(context, handler);
	}

	/**
	 * hasSucc is ignored. Only the order list reaches the manager.
	 */
	@Override
	public void reportOrderComplete(List<String> orders, boolean hasSucc) {
		UnionSdkManager.getInstance().shareOrders(orders);
	}

	/**
	 * Unlike the standalone client, no handler check is made here, so the manager's own behaviour
	 * applies.
	 */
	@Override
	public void queryOrderResult(String vivoOrderNum) {
		UnionSdkManager.getInstance().queryOrders(vivoOrderNum);
	}

	/**
	 * No null checks are made here. Null arguments reach the manager as given.
	 */
	@Override
	public void exit(Activity currentActivity, VivoExitCallback callback) {
		UnionSdkManager.getInstance().exit(currentActivity, callback);
	}

	/**
	 * The jump type is passed on, whereas the standalone client ignores it.
	 */
	@Override
	public void jumpTo(VivoConstants.JumpType jumpType) {
		UnionSdkManager.getInstance().jumpTo(jumpType);
	}

	@Override
	public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
		UnionSdkManager.getInstance().payWithhold(activity, payInfo, payCallback);
	}

	/**
	 * The command, its parameter and the callback are passed to callVivoUnion as given.
	 */
	@Override
	public void sendCommand(Context context, String command, String param, VivoCallback callback) {
		UnionSdkManager.getInstance().callVivoUnion(context, command, param, callback);
	}

	/**
	 * The mode value is not checked here. The manager receives it unchanged.
	 */
	@Override
	public void showCoolLight(int mode) {
		UnionSdkManager.getInstance().showCoolLight(mode);
	}

	@Override
	public void gameVibrate(int duration) {
		// The duration is passed on unchanged, and cancelVibrate below stops it through the same
		// manager.
		UnionSdkManager.getInstance().gameVibrate(duration);
	}

	@Override
	public void cancelVibrate() {
		UnionSdkManager.getInstance().cancelVibrate();
	}

	@Override
	public void queryVibrateStatus(VibrateStatusCallback callback) {
		// The status comes from the manager rather than the fixed value used by the standalone
		// client.
		UnionSdkManager.getInstance().queryVibrateStatus(callback);
	}

	@Override
	public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
		UnionSdkManager.getInstance().queryRealName(activity, callback);
	}

	/**
	 * 请求社区信息
	 */
	@Override
	public void requestCommunityInfo(VivoCommunityCallback callback){
		// The callback goes to the manager, whereas the standalone client answers at once with
		// false.
		UnionSdkManager.getInstance().requestCommunity(callback);
	}

	/**
	 * The body is empty, so the callback is never invoked.
	 */
	@Deprecated
	@Override
	public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
	}
}
