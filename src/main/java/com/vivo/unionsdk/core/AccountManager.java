/*
 * Process-wide holder of account login callbacks and activity foreground state. init captures the
 * application context once and hooks activity lifecycle events, which track the last resumed
 * filtered activity and a foreground flag for each class. Callbacks are keyed by activity class
 * name, so a later registration from the same class replaces the earlier one, and a callback is
 * dropped when an activity of its class is destroyed. dispatchAccountResult saves a login flag and
 * the account data, then sends the result to every callback as login, logout or cancel, and
 * reports the login and cancel outcomes. Dispatching and reporting use the context, package name
 * and app type set by init.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.AccountStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

/**
 * 账号管理
 */
public class AccountManager {
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still share
     * one instance.
     */
    private static AccountManager instance;
    private Context context;
    private String packageName;
    private int appType;
    /**
     * The last resumed activity that passed ActivityFilter; it is cleared only when that same
     * instance is destroyed, so it can still refer to a paused or stopped activity.
     */
    private Activity currentActivity = null;
    /**
     * Keyed by canonical class name; stays null until the first registration.
     */
    private HashMap<String, VivoAccountCallback> accountCallbacks;
    private RequestParams accountInfo;// 当前账号的相关信息
    /**
     * Only a filtered resume sets this true, and any other lifecycle event of any activity resets
     * it to false.
     */
    private boolean loggedIn;// 最近恢复的界面是否为通过过滤的界面
    /**
     * Entries are never removed, so a class stays in the map with false after it is paused.
     */
    private HashMap<String, Boolean> activityLoginStates = new HashMap<>();// 记录各界面是否处于前台

    public RequestParams getAccountInfo() {
        return accountInfo;
    }

    /**
     * Two instances of one class share a single entry, so pausing either one sets the class to
     * false.
     */
    public boolean hasLoggedInActivity() {
        return activityLoginStates.containsValue(true);
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     * @param configInfo
     */
    public void init(Context context, VivoConfigInfo configInfo) {
        // Only the first call takes effect; later calls only log a warning, keep the first
        // configuration and do not register lifecycle callbacks a second time.
        if (this.context == null) {
            // The application context is stored here, and the cast to Application in the
            // registration call below depends on that.
            this.context = context.getApplicationContext();
            packageName = this.context.getPackageName();
            appType = configInfo.getAppType();
            LOG.i(StringDecryptor.decryptString(new byte[]{},125), StringDecryptor.StringTableReader(new byte[]{},37) + packageName + StringDecryptor.decryptString(new byte[]{},6) + appType);
            registerLifecycleCallbacks((Application) this.context);
        } else {
            LOG.w(StringDecryptor.StringTableReader(new byte[]{},51), StringDecryptor.StringTableReader(new byte[]{},25));
        }
    }

    /**
     * 注册账号登录回调
     *
     * @param activity
     * @param accountCallback
     */
    public void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback) {
        // A null activity is ignored; a null callback is stored but skipped during dispatch.
        if (activity == null)
            return;
        if (accountCallbacks == null) {
            accountCallbacks = new HashMap<String, VivoAccountCallback>();
        }
        // 按界面类名保存回调
        accountCallbacks.put(activity.getClass().getCanonicalName(), accountCallback);
    }


    /**
     * 账号结果派发
     *
     * @param retCode
     * @param accountInfo
     * @param reason
     */
    public void dispatchAccountResult(int retCode, RequestParams accountInfo, int reason) {
        // 标记登录状态
        if (context != null) {
            // Skipped until init has set the context.
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            // True only for retCode 0 with account data; commit writes synchronously before the
            // callbacks run.
            boolean isLogin = retCode == 0 && accountInfo != null;
            sharedPreferences.edit().putBoolean(StringDecryptor.StringTableReader(new byte[]{},212), isLogin).commit();
        }
        if (accountInfo != null) {
            // Saved whenever data is present, whatever the retCode.
            AccountStore.getInstance(context).saveAccountInfo(accountInfo.resolveValue());
        }
        if (accountCallbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> item : accountCallbacks
                    .entrySet()) {
                VivoAccountCallback accountCallback = item
                        .getValue();
                if (accountCallback == null)
                    continue;
                // For a non-null key the String check always passes, so every non-null key is
                // logged.
                if (!(item.getKey() == null || !(item.getKey() instanceof String))) {
                    LOG.d(StringDecryptor.decryptString(new byte[]{},138), StringDecryptor.StringTableReader(new byte[]{},112) + item.getKey());
                }
                LOG.d(StringDecryptor.StringTableReader(new byte[]{},83), (StringDecryptor.StringTableReader(new byte[]{},203)) + accountCallback.toString());
                // Branch choice: retCode 0 with data gives login, 2 gives logout with the reason,
                // and anything else gives cancel. For example, retCode 0 with null data goes to
                // cancel and reports retCode 0 with no openId. Reporting happens inside the loop,
                // so with two callbacks one login is reported twice.
                if (retCode == 0 && accountInfo != null) {
                    // 先回调结果
                    accountCallback.onVivoAccountLogin(accountInfo.getOpenId(),
                            accountInfo.getAuthToken(), accountInfo.getUserName());
                    // 后上报
                    reportLoginState(retCode, accountInfo.resolveValue(), accountInfo.getAuthToken());
                } else if (2 == retCode) {
                    // 账号退出登录状态
                    accountCallback.onVivoAccountLogout(reason);
                } else {
                    // 取消登录的通知
                    accountCallback.onVivoAccountLoginCancel();
                    // The cancel path passes no openId or token.
                    reportLoginState(retCode, null, null);
                }
            }
        }
    }

    /**
     * 上报登录状态
     *
     * @param retCode
     * @param openId
     * @param authToken
     */
    private void reportLoginState(int retCode, String openId,
                                  String authToken) {
        String invokeResult;
        // 0 maps to one result string and every other value except 2 maps to another; 2 gives
        // null, and dispatch never reports 2.
        if (retCode == 0) {
            invokeResult = StringDecryptor.StringTableReader(new byte[]{},186);
        } else if (2 != retCode) {
            invokeResult = StringDecryptor.StringTableReader(new byte[]{},71);
        } else {
            invokeResult = null;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(StringDecryptor.StringTableReader(new byte[]{},15), StringDecryptor.StringTableReader(new byte[]{},182));
        hashMap.put(StringDecryptor.StringTableReader(new byte[]{},171), invokeResult);
        hashMap.put(StringDecryptor.StringTableReader(new byte[]{},76), StringDecryptor.decryptString(new byte[]{},149));
        // Uses the package name and app type captured by init.
        PayReporter.reportWithAppInfoAndTag(hashMap, context, appType, packageName, openId, authToken);
    }

    /**
     * 通知账号id相关信息
     *
     * @param accountId
     */
    public void notifyAccountName(String accountId) {
        // 账号id相关信息
        PayReporter.reportEvent(context, StringDecryptor.StringTableReader(new byte[]{},194),
                new String[]{TextUtils.isEmpty(accountId) ? StringDecryptor.decryptString(new byte[]{},227)
                        : StringDecryptor.decryptString(new byte[]{},192)});
    }

    /**
     * 外部打开一个网页
     *
     * @param activity
     * @param url
     * @param retCode
     */
    public void openUrlInClient(Activity activity, String url, int retCode) {
        // URLUtil.isNetworkUrl accepts only http and https URLs; anything else, including null,
        // returns with no jump.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.StringTableReader(new byte[]{},65), String.valueOf(1001));
        params.put(StringDecryptor.StringTableReader(new byte[]{},152), url);
        params.put(StringDecryptor.StringTableReader(new byte[]{},36), String.valueOf(retCode));
        // Prefers the tracked foreground activity and falls back to the caller's activity.
        Activity targetActivity = currentActivity;
        if (targetActivity == null) {
            targetActivity = activity;
        }
        // The package name comes from the argument, so activity must be non-null even when a
        // tracked activity exists.
        String packageName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(targetActivity,
                StringDecryptor.decryptString(new byte[]{},155), packageName, params);
    }

    /**
     * 设置当前账号信息
     *
     * @param accountInfo
     */
    public void setAccountInfo(RequestParams accountInfo) {
        this.accountInfo = accountInfo;
    }


    /**
     * 监听界面生命周期，记录当前界面及各界面的前台状态
     *
     * @param application
     */
    private void registerLifecycleCallbacks(Application application) {
        // These callbacks fire for every activity in the application, filtered or not.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                loggedIn = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                loggedIn = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
                loggedIn = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Unfiltered activities neither become current nor get marked as in the
                // foreground.
                if (!ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                    return;
                }
                currentActivity = activity;
                loggedIn = true;
                // 记录界面进入前台
                activityLoginStates.put(activity.getClass().getCanonicalName(), true);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Applied to any class, so unfiltered classes can gain entries that stay false and
                // never affect hasLoggedInActivity.
                loggedIn = false;
                // 记录界面离开前台
                activityLoginStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                loggedIn = false;
                // Only the exact tracked instance clears currentActivity. The callback removal
                // below works by class name, so destroying any instance drops that class's
                // callback even while another instance of it is alive.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                // 释放回调
                if (null != accountCallbacks)
                    accountCallbacks.remove(activity.getClass().getCanonicalName());
            }

            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
                loggedIn = false;
            }
        });
    }
}
