/*
 * Declares the operations that every SDK client offers the game: init, login and account
 * callbacks, several payment flows, recharge, role and order reporting, real-name queries,
 * vibration and light effects, community and jump navigation, and generic commands. VivoUnionSDK
 * calls these through the proxy that SdkInitializer returns. SdkCall objects reach the client
 * through doCall, with their name, context and callback.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** What an SDK client (built-in online, built-in offline, or a plugin's) does for the game. */
public interface ISdkClient {
    String getVersion();

    /**
     * Takes the config as a string map, together with two separate callbacks for SDK init and game
     * init.
     */
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkCallback, InitCallback callback);

    void getChannelInfo(ChannelInfoCallback callback);

    void doAuthentication(AuthenticCallback callback, Activity activity, String token);

    void jumpGameCenter(Activity activity);

    void registerLoginInfo(Activity activity, String a, String b, String c, String d);

    void payForGame(Activity activity, VivoPayInfo info, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo info, SignPayResultCallback callback);

    void payWithhold(Activity activity, VivoPayInfo info, VivoPayCallback callback);

    void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback);

    /**
     * Takes the same arguments as payV2, plus a feeType.
     */
    void payNowV2(Activity activity, VivoPayInfo info, VivoPayCallback callback, int feeType);

    void recharge(Activity activity, VivoRechargeInfo info, VivoPayCallback callback);

    void reportRoleInfo(VivoRoleInfo info);

    void sendCommand(Context context, String command, String param, VivoCallback callback);

    /**
     * SdkCall.call sends itself here through the proxy, so a named call waits in the same way as
     * any other API call.
     */
    void doCall(SdkCall call);

    void onPrivacyAgreed(Context context);

    void reset();

    void cancelVibrate();

    void gameVibrate(int mode);

    void showCoolLight(int mode);

    void onCrash(Throwable e);

    void jumpTo(VivoConstants.JumpType jumpType);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    /**
     * The only method that returns data directly; every other query answers through a callback.
     */
    RequestParams getUserInfo(String version);

    void login(Activity activity);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    /**
     * VivoUnionSDK.registerMissOrderEventHandler forwards its handler here.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * VivoUnionSDK.reportOrderComplete passes the game's list of trans numbers here.
     */
    void reportOrderComplete(List<String> orders, boolean hasSucc);

    /**
     * VivoUnionSDK.queryMissOrderResult passes an openId into this parameter.
     */
    void queryOrderResult(String orderNo);

    void exit(Activity activity, VivoExitCallback callback);

    void queryVibrateStatus(VibrateStatusCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    /**
     * Deprecated; getRealNameInfo is the real-name query that VivoUnionSDK exposes.
     */
    @Deprecated
    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);
}
