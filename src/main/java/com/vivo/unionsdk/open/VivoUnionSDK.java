/*
 * Static entry points the game calls. Each method except init looks up the proxy client from the
 * SdkInitializer singleton and forwards its arguments unchanged; init passes the context, app id
 * and config to that same singleton. Two methods forward under other names:
 * registerMissOrderEventHandler goes to registerOrderResultEventHandler, and queryMissOrderResult
 * goes to queryOrderResult.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;

/**
 * The SDK's public front. Every call goes to the proxy client, which queues it until the real client
 * (plugin, online or offline) is loaded by {@link #init}, then runs it on the UI thread.
 */
public class VivoUnionSDK {

    /**
     * Looked up again on every call rather than cached, so each API call reaches whatever proxy
     * the singleton holds at that moment.
     */
    private static ISdkClient client() {
        return SdkInitializer.getInstance().getProxyClient();
    }

    public static void init(Context context, String appId, VivoConfigInfo info) {
        SdkInitializer.getInstance().init(context, appId, info);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        client().payV2(activity, info, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        client().reportRoleInfo(info);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    public static void reportOrderComplete(List<String> transNos, boolean hasSucc) {
        // The list holds the trans numbers the game has finished with, and hasSucc is passed along
        // unchanged.
        client().reportOrderComplete(transNos, hasSucc);
    }

    public static void queryMissOrderResult(String openId) {
        // The openId is passed into the parameter that the client interface names orderNo.
        client().queryOrderResult(openId);
    }
}
