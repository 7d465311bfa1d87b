/*
 * Connects the payment channel base class to VivoUnionSDK for init, login, payment, missed-order
 * recovery, exit and real-name reporting. On init the code registers listeners, reads channel
 * info, installs exit and settings callbacks and the missed-order handler, starts login and
 * schedules a polling task. A pay request is stored in currentOrder and sent by a PayTask; if no
 * account id is saved yet, the task starts login instead, and the login listener builds a new
 * PayTask once accountLoggedIn is set. Results arrive through payCallback, onActivityResult or the
 * onResume timeout, and these set a result code and call onPayFinish, except the -100 code, which
 * queries missed orders instead. Transaction numbers from successful pays are cached through
 * ApiManager and reported complete once orderResultCallback sees the matching order.
 */
package com.vivo.unionpay.channel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talmetec.dispatch.AnalyticsDispatcher;
import com.payment.core.channel.BasePayChannel;
import com.gochtt.DeviceInfo;
import com.qq.e.base.IInApp;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;


import api.callback.ResultListener;
import api.client.ApiManager;
import api.client.ConfigListenerRegistry;
import api.client.PayAgent;
import api.client.PayRequest;
import api.client.XmlConfigStore;
import app.hook.instrument.InstrumentationInstaller;
import app.hook.instrument.LoginTipDialog;
import app.hook.instrument.ParamSigner;
import app.hook.instrument.PollingTask;
import app.login.account.LoginManager;
import app.callback.api.ResultDispatch;
import api.model.LabeledValue;
import api.model.ProfileData;
import api.model.RequestConfig;
import api.model.StringPair;
import app.bus.MessageDispatcher;
import sdk.core.app.base.bus.event.account.AccountListener;

import sdk.core.app.base.util.LogUtil;
import app.util.SpStorage;
import app.util.ProcessUtil;
import app.config.model2.AdConfig;
import app.core.SdkManager;
import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPayChannel extends BasePayChannel {
    /**
     * Dialog shown when login is cancelled; created lazily by the cancel handler and reused for
     * later cancellations, each time with loginCallback as its listener.
     */
    public LoginTipDialog payManager;

    public VivoPayChannel () {
        Executors.newScheduledThreadPool(1);
    }


    /**
     * Returned by getPayAttribute.
     */
    public static final int PAY_ATTRIBUTE = 3;
    /**
     * Returned by getPayType.
     */
    public static final int PAY_TYPE_CODE = 107;

    public static final String DEFAULT_TAG = null;
    public static final String DEFAULT_NAME = null;

    /**
     * Set true on login success or cancel; the 15 second check in checkLoginStateAndPay reads it
     * to decide whether to call login a second time.
     */
    public boolean loginFinished;
    /**
     * Set true by PayTask.startPay when no account id is saved, meaning a pay is waiting on login;
     * onVivoAccountLogin then starts a new PayTask. init resets it to false.
     */
    public boolean accountLoggedIn;




    /**
     * True from pay until onPayFinish; onResume reads it to end a pay that is still pending one
     * second after the app comes back to the foreground.
     */
    public Boolean payInProgress = false;
    /**
     * The request being paid. pay stores it only when the channel is inited, and PayTask,
     * generateOrderNo and the result callbacks all read it, so they rely on pay having run first.
     */
    public PayRequest currentOrder = null;
    /**
     * Run every 200 ms by scheduler once startOrderPolling has scheduled it; its cancel listener
     * calls checkLoginStateAndPay.
     */
    public PollingTask orderQueue = new PollingTask();
    /**
     * Single-thread executor that runs orderQueue.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    //记录程序resume的次数
    public int resumeCount = 0;

    /**
     * Registered with SdkManager in startOrderPolling; whatever code it receives, it asks
     * orderQueue to stop.
     */
    public SdkManager.InitCallback2 resultCallback = new SdkManager.InitCallback2() {

        @Override
        public void onResult(int i) {
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 198), StringDecryptor.decryptString(new byte[]{}, 85));
            orderQueue.setStopRequested(true);
        }
    };

    /**
     * Listener given to the login tip dialog: the dispatch event records an analytics event and
     * calls login again, and the finished event ends the app.
     */
    public ResultDispatch loginCallback = new ResultDispatch() {

        @Override
        public void onDispatchEvent() {
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 248), StringDecryptor.decryptString(new byte[]{}, 55));
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 223), StringDecryptor.decryptString(new byte[]{}, 154));
            AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 231));
            VivoUnionSDK.login(SdkManager.getInstance().getTopActivity());
        }

        @Override
        public void onDispatchFinished() {
            // Closing the dialog without retrying terminates the app through ProcessUtil.killApp
            // on the top activity.
            ProcessUtil.killApp(SdkManager.getInstance().getTopActivity());
        }
    };

    /**
     * Registered with ApiManager in init. It acts only when the response config reports
     * isFollowRedirects true, looks up the cached pair for the order id carried in the note, and
     * reports that pair's second value as a completed order.
     */
    public ResultListener orderResultCallback = new ResultListener() {

        @Override
        public void onResult(RequestConfig httpResponseConfig, ProfileData object) {
            String msg = StringDecryptor.decryptString(new byte[]{}, 255) + httpResponseConfig.isFollowRedirects();
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 173), msg);
            if (!httpResponseConfig.isFollowRedirects()) {
                return;
            }
            // A null result object gives an empty order id, which is then looked up like any
            // other.
            String orderId = object != null ? object.getNote() : "";
            StringPair or = ApiManager.getInstance().findCachedResult(StringDecryptor.decryptString(new byte[]{}, 66), orderId);
            if (or != null) {
                String transNoMsg = or.getSecond();
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 5), StringDecryptor.decryptString(new byte[]{}, 5));
                // The second value is the transaction number cached by payCallback on success;
                // after reporting, it is removed from both the pref entry list and the cached
                // results so a later lookup for the same order finds nothing.
                VivoUnionSDK.reportOrderComplete(Arrays.asList(transNoMsg), true);

                ApiManager.getInstance().removeFromPref(StringDecryptor.decryptString(new byte[]{}, 111), transNoMsg);
                ApiManager.getInstance().removeCallback(StringDecryptor.decryptString(new byte[]{}, 151), transNoMsg);
            } else {
                // No cached pair means no payCallback success was recorded for this order id, so
                // nothing is reported.
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 170), StringDecryptor.decryptString(new byte[]{}, 144));
            }
        }
    };

    /**
     * These static helpers take the instance as a parameter and let inner and anonymous classes
     * reach its fields and methods; each one only reads a field, writes a field or forwards to an
     * instance method.
     */
    public static XmlConfigStore getFeeInfo(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.mFeeInfo;
    }

    public static PollingTask getOrderQueue(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.orderQueue;
    }

    public static boolean isAccountLoggedIn(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.accountLoggedIn;
    }

    public static VivoPayCallback getPayCallback(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.payCallback;
    }

    public static ResultDispatch getLoginCallback(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.loginCallback;
    }

    public static LoginTipDialog getPayManager(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.payManager;
    }

    /**
     * Stores the dialog and returns it, like the other setters here that return the value just
     * assigned.
     */
    public static LoginTipDialog payManager(VivoPayChannel vivoPayChannel, LoginTipDialog loginTipDialog) {
        vivoPayChannel.payManager = loginTipDialog;
        return loginTipDialog;
    }

    /**
     * Forwards to saveToken; the login listener passes the account name here, and that value is
     * what getSavedAccountId later reads back.
     */
    public static void saveAccountInfo(VivoPayChannel vivoPayChannel, String openId) {
        vivoPayChannel.saveToken(openId);
    }

    public static void openPackageSettings(VivoPayChannel vivoPayChannel) {
        vivoPayChannel.openAppDetails();
    }

    public static void queryMissedOrders(VivoPayChannel vivoPayChannel) {
        vivoPayChannel.queryMissOrder();
    }

    public static String createOrderNo(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.generateOrderNo();
    }

    public static void reportRealNameStatus(VivoPayChannel vivoPayChannel, boolean realName, int age) {
        vivoPayChannel.reportLoginStatus(realName, age);
    }

    public static boolean isLoginFinished(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.loginFinished;
    }

    public static PayRequest getCurrentOrder(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.currentOrder;
    }

    public static Boolean getPayInProgress(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.payInProgress;
    }

    public static boolean setLoginFinished(VivoPayChannel vivoPayChannel, boolean loginFinished) {
        vivoPayChannel.loginFinished = loginFinished;
        return loginFinished;
    }

    public static String readSavedAccountId(VivoPayChannel vivoPayChannel) {
        return vivoPayChannel.getSavedAccountId();
    }

    public static void runLoginCheck(VivoPayChannel vivoPayChannel) {
        vivoPayChannel.checkLoginStateAndPay();
    }

    /**
     * Passed to VivoUnionSDK.payV2 by PayTask. It maps the SDK code onto currentOrder: 0 becomes
     * result 0, -1 becomes 2, -100 starts a missed-order query without finishing, and any other
     * code becomes 1.
     */
    public VivoPayCallback payCallback = new VivoPayCallback() {

        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
            String msg = StringDecryptor.decryptString(new byte[]{}, 115) + orderResultInfo.getCpOrderNumber() + (StringDecryptor.decryptString(new byte[]{}, 116)) + resultCode;
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 198), msg);

            // Success path: besides setting the result, the transaction number is saved so
            // orderResultCallback can report it complete later.
            if (resultCode == 0) {
                currentOrder.setResultCode(0);
                currentOrder.setMessage(StringDecryptor.decryptString(new byte[]{}, 57));
                String orderIdMsg = (StringDecryptor.decryptString(new byte[]{}, 229)) + currentOrder.getOrderId();
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 26), orderIdMsg);
                // Stays empty when no result info is supplied, and that empty value is still
                // cached.
                String transNo = "";
                if (orderResultInfo != null) {
                    transNo = orderResultInfo.getTransNo();
                }
                ApiManager.getInstance().appendPrefEntry(StringDecryptor.decryptString(new byte[]{}, 130), transNo);
                // Caches the pair (order id, transaction number); orderResultCallback finds it by
                // order id and reports the transaction number.
                ApiManager.getInstance().cacheResult(StringDecryptor.decryptString(new byte[]{}, 103), new StringPair.StringPairBuilder().withFirst(currentOrder.getOrderId()).withSecond(transNo).build());
            } else if (resultCode == -1) {
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 105), StringDecryptor.decryptString(new byte[]{}, 232) + (orderResultInfo != null ? orderResultInfo.getProductPrice() : StringDecryptor.decryptString(new byte[]{}, 80)));
                currentOrder.setResultCode(2);
                currentOrder.setMessage(StringDecryptor.decryptString(new byte[]{}, 48));
            } else if (resultCode == -100) {
                queryMissOrder();
                return;
            } else {
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 20), StringDecryptor.decryptString(new byte[]{}, 203) + (orderResultInfo != null ? orderResultInfo.getProductPrice() : StringDecryptor.decryptString(new byte[]{}, 4)));
                currentOrder.setResultCode(1);
                currentOrder.setMessage(StringDecryptor.decryptString(new byte[]{}, 31));
            }
            // Reached by every branch except -100, and clears payInProgress through the override
            // below.
            onPayFinish(currentOrder);
        }
    };

    public static void queryRealNameInfo(VivoPayChannel vivoPayChannel) {
        vivoPayChannel.queryRealNameInfo();
    }

    public static boolean setAccountLoggedIn(VivoPayChannel vivoPayChannel, boolean accountLoggedIn) {
        vivoPayChannel.accountLoggedIn = accountLoggedIn;
        return accountLoggedIn;
    }

    /**
     * Does not exit at once: it registers with PayAgent a logout callback that kills this process
     * and calls System.exit(0). onExitConfirm runs that callback through runLogoutCallback.
     */
    public final void exitApp() {
        PayAgent.getInstance().setLogoutCallback(new Runnable() {

            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }




    @Override
    public String getFeeInfoFileName() {
        return StringDecryptor.decryptString(new byte[]{}, 255);
    }

    @Override
    public int getPayType() {
        return PAY_TYPE_CODE;
    }

    /**
     * payInProgress is set before the init check, and the failure path also goes through
     * onPayFinish, which clears it again. An uninited channel finishes with -2 without storing the
     * request. Otherwise the request must be stored before PayTask is built, because the PayTask
     * constructor reads currentOrder.
     */
    @Override
    public void pay(Activity activity, PayRequest request) {
        payInProgress = true;
        if (!isInited()) {
            request.setResultCode(-2);
            onPayFinish(request);
        } else {
            currentOrder = request;
            new PayTask().startPay();
        }
    }

    /**
     * For IInApp contexts, full setup runs only once: mIsInited is set before the setup steps, so
     * a later call returns true at once even if fee info failed to load the first time. The steps
     * run in order: result listener, instrumentation, privacy agreement, channel info, SDK
     * callbacks, login, polling, exit callback, then fee info.
     */
    @Override
    public boolean init(Context context) {
        // Non-IInApp contexts skip all SDK setup and only load fee info; this branch does not set
        // mIsInited.
        if (!(context instanceof IInApp)) {
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }
        if (isInited()) {
            return true;
        }
        mIsInited = true;
        accountLoggedIn = false;
        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 1), StringDecryptor.decryptString(new byte[]{}, 69));
        ApiManager.getInstance().addListener(orderResultCallback);
        InstrumentationInstaller.installDelayed(SdkManager.getInstance().getTopActivity());
        // Recorded before initChannelInfo and startVivoLogin, which both call into the SDK.
        LoginManager.getInstance().agreePrivacy(context);
        initChannelInfo();

        initSdk(SdkManager.getInstance().getApplication());
        startVivoLogin();
        startOrderPolling();

        exitApp();
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * Registers resultCallback, then schedules orderQueue with no initial delay and 200 ms between
     * the end of one run and the start of the next. The future is handed to the task so the task
     * can stop its own schedule.
     */
    public final void startOrderPolling() {
        SdkManager.getInstance().registerInitCallback(resultCallback);
        ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(orderQueue, 0L, 200L, TimeUnit.MILLISECONDS);
        orderQueue.setFuture(future);
        orderQueue.setListener(new PollingTask.CancelListener() {

            @Override
            public void onCancel() {
                checkLoginStateAndPay();
            }
        });
    }

    /**
     * Skips the SDK query when the stored boolean is already true. Otherwise it asks the SDK for
     * channel info; the callback stores a flag and the returned string, even when empty, and only
     * a non-empty string is passed to LoginManager.
     */
    public final void initChannelInfo() {
        boolean shouldReset = SpStorage.getBoolean(StringDecryptor.decryptString(new byte[]{}, 137), false);
        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 108), StringDecryptor.decryptString(new byte[]{}, 229) + shouldReset);
        if (shouldReset) {
            return;
        }
        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 155), StringDecryptor.decryptString(new byte[]{}, 6));
        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 170));
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {

            @Override
            public void onReadResult(String s) {
                SpStorage.putBoolean(StringDecryptor.decryptString(new byte[]{}, 134), true);
                SpStorage.putString(StringDecryptor.decryptString(new byte[]{}, 94), s);
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 18), StringDecryptor.decryptString(new byte[]{}, 217) + s);
                // Empty channel info is stored but not passed to LoginManager, and no second
                // analytics event is sent.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                LoginManager.getInstance().setChannelInfo(s);
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 105), StringDecryptor.decryptString(new byte[]{}, 82));
                AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 41));
            }
        });
    }

    /**
     * Sets the SDK manager's activity and installs PayAgent callbacks: the privilege callback
     * opens the app settings page, and the exit callback shows the SDK exit dialog. The
     * missed-order handler is registered inside a try, so any Throwable during registration is
     * logged as a warning and does not stop init.
     */
    public final void initSdk(Context context) {
        SdkManager.getInstance().setActivity(SdkManager.getInstance().getTopActivity());
        PayAgent.getInstance().setPrivilegeCallback(new Runnable() {

            @Override
            public void run() {
                openPackageSettings(VivoPayChannel.this);
            }
        });
        PayAgent.getInstance().setOpenExitGameCallback(new Runnable() {

            @Override
            public void run() {
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 58), StringDecryptor.decryptString(new byte[]{}, 228));
                // The exit dialog is posted to the UI thread of the top activity.
                SdkManager.getInstance().getTopActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        VivoUnionSDK.exit(SdkManager.getInstance().getTopActivity(), new VivoExitCallback() {

                            @Override
                            public void onExitCancel() {
                                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 21), StringDecryptor.decryptString(new byte[]{}, 129));
                            }

                            @Override
                            public void onExitConfirm() {
                                // Runs the logout callback from exitApp, which kills the process,
                                // and then also calls ProcessUtil.killApp.
                                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 6), StringDecryptor.decryptString(new byte[]{}, 33));
                                PayAgent.getInstance().runLogoutCallback();
                                ProcessUtil.killApp(SdkManager.getInstance().getTopActivity());
                            }
                        });
                    }
                });
            }
        });
        try {
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 103), StringDecryptor.decryptString(new byte[]{}, 57));
            // For each non-null entry with a non-empty price, the price is parsed as an int and
            // compared with the priority of every fee entry, and each match is queued as a new
            // PayRequest with result 0. For example, a price of "600" matches each fee entry whose
            // priority is 600. A price that is not a plain integer makes Integer.parseInt throw
            // NumberFormatException.
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {

                @Override
                public void process(List<OrderResultInfo> list) {
                    LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 181), StringDecryptor.decryptString(new byte[]{}, 84) + list);
                    // A null or empty list returns before anything is reported to the SDK.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    List<String> transNoList = new ArrayList<String>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 183), StringDecryptor.decryptString(new byte[]{}, 133) + list.get(i).getCpOrderNumber());
                            if (!TextUtils.isEmpty(list.get(i).getProductPrice())) {
                                for (XmlConfigStore.ConfigEntry entry : getFeeInfo(VivoPayChannel.this).getEntries()) {
                                    // 按计费点金额找到对应的支付点并补发
                                    if (entry.getPriority() == Integer.parseInt(list.get(i).getProductPrice())) {

                                        // Fee entry fields are copied into the request: key to
                                        // title, label to callbackUrl, priority to channel, value
                                        // to returnUrl. PayTask reads channel as the order amount.
                                        final PayRequest payRequest = new PayRequest();
                                        payRequest.setTitle(entry.getKey());
                                        payRequest.setCallbackUrl(entry.getLabel());
                                        payRequest.setChannel(entry.getPriority());
                                        payRequest.setReturnUrl(entry.getValue());

                                        payRequest.setResultCode(0);
                                        PayAgent.getInstance().queueOrder(payRequest);
                                    }
                                }
                                // The transaction number is added once per entry with a price,
                                // whether or not any fee entry matched it.
                                transNoList.add(list.get(i).getTransNo());
                            }
                        }
                    }
                    LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 201), StringDecryptor.decryptString(new byte[]{}, 174) + transNoList.size());
                    // Reports every collected transaction number complete in one call, including
                    // when the filtered list is empty.
                    VivoUnionSDK.reportOrderComplete(transNoList, true);
                }
            });
        } catch (Throwable t) {
            LogUtil.warn(StringDecryptor.decryptString(new byte[]{}, 5), StringDecryptor.decryptString(new byte[]{}, 217) + t);
        }
    }

    /**
     * Registers the account listener and starts login. On success it records the login, queries
     * real-name info and saves the name argument as the account id. If a pay was waiting on login,
     * it then builds a new PayTask for currentOrder.
     */
    public final void startVivoLogin() {
        Activity act = SdkManager.getInstance().getTopActivity();
        LoginManager.getInstance().startLogin(act, new AccountListener() {

            @Override
            public void onVivoAccountLogin(String openId, String name, String token) {

                // Set before the other steps so the 15 second retry in checkLoginStateAndPay sees
                // the login as finished.
                loginFinished = true;
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(token)) {
                    LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 24), StringDecryptor.decryptString(new byte[]{}, 165));
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 113));
                }
                addPayEvent(StringDecryptor.decryptString(new byte[]{}, 213), 0);
                queryRealNameInfo();
                saveAccountInfo(VivoPayChannel.this, name);
                if (isAccountLoggedIn(VivoPayChannel.this)) {
                    new PayTask().startPay();
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                addPayEvent(StringDecryptor.decryptString(new byte[]{}, 100), 1);
                loginFinished = true;
                if (getPayManager(VivoPayChannel.this) == null) {
                    payManager(VivoPayChannel.this, new LoginTipDialog(SdkManager.getInstance().getContext()));
                }
                getPayManager(VivoPayChannel.this).setListener(getLoginCallback(VivoPayChannel.this));
                getPayManager(VivoPayChannel.this).show();
            }

            @Override
            public void onVivoAccountLogout(int code) {
                // Logout only records an event with action 1; saved account data is left as it is.
                addPayEvent(StringDecryptor.decryptString(new byte[]{}, 69), 1);
            }
        });
    }

    /**
     * Writes the value to MMKV; startPay and queryMissOrder treat a non-empty value read by
     * getSavedAccountId as logged in.
     */
    public final void saveToken(String openId) {
        SpStorage.getMMKV().putString(StringDecryptor.decryptString(new byte[]{}, 101), openId);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    /**
     * Each result path ends here, so payInProgress is cleared before the base class handles the
     * result.
     */
    @Override
    public void onPayFinish(PayRequest request) {
        payInProgress = false;
        super.onPayFinish(request);
    }

    /**
     * On the first resume a missed-order query is posted 5 seconds later. On every resume with a
     * pay pending, a background thread waits one second and then, on the UI thread, ends the pay
     * with -2 if it is still pending. If payCallback finishes the pay within that second, the flag
     * is already false and nothing more happens.
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        resumeCount++;
        // 首次 resume 后延时查询一次丢单
        if (1 == resumeCount) {
            // Handler() binds to the looper of the thread calling onResume.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 149), StringDecryptor.decryptString(new byte[]{}, 159));
                    queryMissOrder();
                }
            }, 5000L);
        }

        if (payInProgress) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                        SdkManager.getInstance().getTopActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // 返回后仍在支付中，以 -2 结束本次支付
                                if (getPayInProgress(VivoPayChannel.this) && currentOrder != null) {
                                    currentOrder.setResultCode(-2);
                                    onPayFinish(currentOrder);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * With no saved account id it only logs, then still queries the SDK with the empty string.
     * Results come back through the missed-order handler registered in initSdk.
     */
    public final void queryMissOrder() {
        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 239), StringDecryptor.decryptString(new byte[]{}, 179));
        String openId = getSavedAccountId();
        if (TextUtils.isEmpty(openId)) {
            LogUtil.info(StringDecryptor.decryptString(new byte[]{}, 221), StringDecryptor.decryptString(new byte[]{}, 197));
        }
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    public final String getSavedAccountId() {
        // Returns an empty string when nothing is saved, which TextUtils.isEmpty callers treat as
        // not logged in.
        return SpStorage.getMMKV().getString(StringDecryptor.decryptString(new byte[]{}, 118), "");
    }

    /**
     * Handles only request code 10086, reading the result from a bundle extra. Success gives
     * result 0. On failure, a type equal to one fixed value gives 2 and any other type gives 1.
     * Every outcome then calls onPayFinish.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 114), StringDecryptor.decryptString(new byte[]{}, 2));
        if (requestCode == 10086) {
            Bundle bundle = data.getBundleExtra(StringDecryptor.decryptString(new byte[]{}, 236));
            String orderNo = bundle.getString(StringDecryptor.decryptString(new byte[]{}, 37));
            boolean success = bundle.getBoolean(StringDecryptor.decryptString(new byte[]{}, 32));
            String type = bundle.getString(StringDecryptor.decryptString(new byte[]{}, 225));
            bundle.getString(StringDecryptor.decryptString(new byte[]{}, 24));
            if (success) {
                currentOrder.setResultCode(0);
                currentOrder.setMessage(StringDecryptor.decryptString(new byte[]{}, 242));
                onPayFinish(currentOrder);
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 169), StringDecryptor.decryptString(new byte[]{}, 227) + orderNo);
            } else {
                if (StringDecryptor.decryptString(new byte[]{}, 30).equals(type)) {
                    LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 91), StringDecryptor.decryptString(new byte[]{}, 171) + orderNo);
                    currentOrder.setResultCode(2);
                    currentOrder.setMessage(StringDecryptor.decryptString(new byte[]{}, 15));
                } else {
                    LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 165), StringDecryptor.decryptString(new byte[]{}, 232) + orderNo);
                    currentOrder.setResultCode(1);
                    currentOrder.setMessage(StringDecryptor.decryptString(new byte[]{}, 25));
                }
                onPayFinish(currentOrder);
            }
        }
    }

    /**
     * Only an intent whose result extra equals one fixed value is passed on to
     * PayAgent.handlePayReturn; a null intent only reaches the base class.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String resultCode = intent.getStringExtra(StringDecryptor.decryptString(new byte[]{}, 215));
            if (StringDecryptor.decryptString(new byte[]{}, 22).equals(resultCode)) {
                PayAgent.getInstance().handlePayReturn();
            }
        }
    }

    /**
     * Wraps the event name and action code in one LabeledValue, which the registry receives
     * through onReset and then notifyListeners. This file uses action 0 after login success, 1
     * after cancel or logout, and 2 when checkLoginStateAndPay finds the secondary flag off.
     */
    public void addPayEvent(String event, int action) {
        LabeledValue vo = new LabeledValue(event, action);
        ConfigListenerRegistry.getInstance().onReset(vo);
        ConfigListenerRegistry.getInstance().notifyListeners(vo);
    }

    /**
     * One instance per pay attempt. The constructor derives cpOrderNo from currentOrder. startPay
     * either starts login or shows a progress dialog and, 500 ms later, builds a signed
     * VivoPayInfo and calls payV2.
     */
    public class PayTask {

        public ProgressDialog progressDialog;
        /**
         * Read from PayAgent config when the task is built; it is both a signed parameter and a
         * builder field.
         */
        public String appId = PayAgent.getInstance().getConfigValue(StringDecryptor.decryptString(new byte[]{}, 139));
        public String signingKey;
        public String cpOrderNo;
        public String vivoSignature;

        public PayTask() {
            PayAgent.getInstance().getConfigValue(StringDecryptor.decryptString(new byte[]{}, 137));
            // Key passed to ParamSigner.sign.
            signingKey = PayAgent.getInstance().getConfigValue(StringDecryptor.decryptString(new byte[]{}, 67));
            // Order numbers of 64 characters or more are cut to their first 60; for example 70
            // characters become 60, and 63 stay as they are.
            if ((cpOrderNo = createOrderNo(VivoPayChannel.this)).length() >= 64) {
                cpOrderNo = cpOrderNo.substring(0, 60);
            }
            Double.parseDouble(formatPrice(currentOrder.getChannel()));
            String amount = "" + currentOrder.getChannel();
            currentOrder.getReturnUrl();
            currentOrder.getReturnUrl();
            vivoSignature = null;
        }

        /**
         * Amounts of 100 or more are written as the value divided by 100, a separator, then the
         * tens and ones digits. For example, 1234 gives b=12, s=3, g=4, so the result is "12", the
         * separator, then "34". Amounts from 1 to 99 get one of two prefixes, and zero or negative
         * amounts give a fixed string.
         */
        public final String formatPrice(int money) {
            String price = String.valueOf(money);
            if (money > 0 && money < 10) {
                price = StringDecryptor.decryptString(new byte[]{}, 62) + money;
            } else if (10 <= money && money < 100) {
                price = StringDecryptor.decryptString(new byte[]{}, 165) + money;
            } else if (100 <= money) {
                int b = money / 100;
                int s = (money % 100) / 10;
                int g = money % 10;
                price = b + StringDecryptor.decryptString(new byte[]{}, 158) + s + g;
            } else {
                price = StringDecryptor.decryptString(new byte[]{}, 76);
            }

            return price;
        }

        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        public void startPay() {

            // Read again on every call, so a login completed in the meantime is seen.
            String openId = readSavedAccountId(VivoPayChannel.this);
            LogUtil.info(StringDecryptor.decryptString(new byte[]{}, 213), StringDecryptor.decryptString(new byte[]{}, 54) + openId);
            // accountLoggedIn is set so that onVivoAccountLogin builds a new PayTask after login;
            // this task is left unused.
            if (TextUtils.isEmpty(openId)) {
                // 尚未登录，先登录，登录成功后再发起支付
                LogUtil.info(StringDecryptor.decryptString(new byte[]{}, 95), StringDecryptor.decryptString(new byte[]{}, 75));
                VivoPayChannel.setAccountLoggedIn(VivoPayChannel.this, true);
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 189), StringDecryptor.decryptString(new byte[]{}, 116));
                AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 24));
                VivoUnionSDK.login(SdkManager.getInstance().getTopActivity());
            } else {
                // Shown on the SdkManager context and dismissed in the delayed runnable below, 500
                // ms later.
                progressDialog = ProgressDialog.show(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 31), StringDecryptor.decryptString(new byte[]{}, 107));
                // Computed once and used both as a signed parameter and as the builder's notify
                // URL.
                final String encText = DeviceInfo.encryptPayload(StringDecryptor.decryptString(new byte[]{}, 176), StringDecryptor.decryptString(new byte[]{}, 95));
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (getProgressDialog() != null) {
                            getProgressDialog().dismiss();
                        }
                        // Read again when the pay is sent and passed to the builder as the
                        // external uid.
                        String openId = readSavedAccountId(VivoPayChannel.this);

                        // The signature is computed only from this map, so keep its entries in
                        // step with the builder fields below; product name and description both
                        // use the return URL.
                        HashMap<String, String> keyValues = new HashMap<String, String>();
                        keyValues.put(StringDecryptor.decryptString(new byte[]{}, 140), appId);
                        keyValues.put(StringDecryptor.decryptString(new byte[]{}, 39), cpOrderNo);
                        keyValues.put(StringDecryptor.decryptString(new byte[]{}, 42), "" + currentOrder.getChannel());
                        keyValues.put(StringDecryptor.decryptString(new byte[]{}, 170), currentOrder.getReturnUrl());
                        keyValues.put(StringDecryptor.decryptString(new byte[]{}, 249), currentOrder.getReturnUrl());
                        keyValues.put(StringDecryptor.decryptString(new byte[]{}, 17), encText);
                        // Carries the device code, package name, order id and description. A
                        // JSONException is only printed, so a partly filled object can still be
                        // signed and sent.
                        JSONObject extInfo = new JSONObject();
                        try {
                            extInfo.put(StringDecryptor.decryptString(new byte[]{}, 221), DeviceInfo.getDeviceMacCode());
                            extInfo.put(StringDecryptor.decryptString(new byte[]{}, 186), DeviceInfo.getPackageName());
                            extInfo.put(StringDecryptor.decryptString(new byte[]{}, 57), currentOrder.getOrderId());
                            extInfo.put(StringDecryptor.decryptString(new byte[]{}, 141), currentOrder.getDescription());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        keyValues.put(StringDecryptor.decryptString(new byte[]{}, 236), extInfo.toString());
                        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 86), StringDecryptor.decryptString(new byte[]{}, 174) + extInfo.toString());
                        // Signed after extInfo is added, so the signature covers its final string
                        // form.
                        vivoSignature = ParamSigner.sign(keyValues, signingKey);
                        VivoPayInfo payInfo = new VivoPayInfo.Builder()
                                .setProductName(currentOrder.getReturnUrl())
                                .setProductDesc(currentOrder.getReturnUrl())
                                .setCpOrderNo(cpOrderNo)
                                .setNotifyUrl(encText)
                                .setOrderAmount("" + currentOrder.getChannel())
                                .setVivoSignature(vivoSignature)
                                .setAppId(appId)
                                .setExtInfo(extInfo.toString())
                                .setExtUid(openId)
                                .build();
                        LogUtil.warn(StringDecryptor.decryptString(new byte[]{}, 208), StringDecryptor.decryptString(new byte[]{}, 219) + payInfo.toMapParams().toString());
                        // The result comes back through payCallback.
                        VivoUnionSDK.payV2(SdkManager.getInstance().getTopActivity(), payInfo, getPayCallback(VivoPayChannel.this));
                    }
                }, 500L);
            }
        }
    }

    /**
     * Concatenates the formatted current time, the last three digits of the millisecond timestamp,
     * the first four characters of a formatted random number, a separator, the device unique id,
     * another separator and the persisted device id. A non-empty order description adds a
     * separator and the description. For a timestamp ending in 123, the second part is "123".
     * PayTask caps the result at 60 characters.
     */
    public final String generateOrderNo() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decryptString(new byte[]{}, 78));
        long timeStamp = System.currentTimeMillis();
        String uniqueTime = String.valueOf(timeStamp);
        String vivoOrderNum = "" + sdf.format(new Date(timeStamp));
        vivoOrderNum += uniqueTime.substring(uniqueTime.length() - 3, uniqueTime.length());
        // Masking with 0xffffffffL turns the int into a non-negative long from 0 to 4294967295;
        // for example -1 becomes 4294967295.
        vivoOrderNum += String.format(StringDecryptor.decryptString(new byte[]{}, 235), new Random().nextInt() & 0xffffffffL).substring(0, 4);
        vivoOrderNum += StringDecryptor.decryptString(new byte[]{}, 47);
        vivoOrderNum += DeviceInfo.getDeviceUniqueId();
        vivoOrderNum += StringDecryptor.decryptString(new byte[]{}, 188);
        vivoOrderNum += DeviceInfo.getPersistedDeviceId();
        // Reads currentOrder, so this runs only after pay has stored a request.
        if (currentOrder.getDescription() != null && !"".equals(currentOrder.getDescription())) {
            vivoOrderNum += StringDecryptor.decryptString(new byte[]{}, 78);
            vivoOrderNum += currentOrder.getDescription();
        }
        return vivoOrderNum;
    }

    /**
     * Builds an intent whose data URI contains the top activity's package name twice and starts it
     * from that activity; initSdk installs it as PayAgent's privilege callback.
     */
    public final void openAppDetails() {
        Activity act = SdkManager.getInstance().getTopActivity();
        Intent intent = new Intent(StringDecryptor.decryptString(new byte[]{}, 241));
        intent.setData(Uri.parse(StringDecryptor.decryptString(new byte[]{}, 108) + act.getPackageName() + StringDecryptor.decryptString(new byte[]{}, 88) + act.getPackageName()));
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 42), StringDecryptor.decryptString(new byte[]{}, 255));
        act.startActivity(intent);
    }

    /**
     * A successful query forwards the real-name flag and age to reportLoginStatus; a failed one
     * does nothing, so no status event is sent.
     */
    public final void queryRealNameInfo() {
        VivoUnionSDK.getRealNameInfo(SdkManager.getInstance().getTopActivity(), new VivoRealNameInfoCallback() {

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 44), StringDecryptor.decryptString(new byte[]{}, 204) + isRealName + StringDecryptor.decryptString(new byte[]{}, 35) + age);
                reportLoginStatus(isRealName, age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
            }
        });
    }


    /**
     * Only the account id, the level as a string and the role id reach the SDK, along with two
     * empty strings; the other parameters are not used.
     */
    @Override
    public void reportUserGameInfo(String accountId, String roleId, int level, String serverId,
            String serverName, String vip, int coin, int gold, String power) {

        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(accountId, "" + level, roleId, "", ""));
    }

    /**
     * A real-name user gets a different status from the default, and a user who is not real-name
     * gets an extra analytics event when the secondary flag is set. Ages 18 and up get one age
     * type; ages 1 to 17 get another type and an event only when the flag is set; other ages keep
     * the default. For example, age 16, real-name and flag set sends the real-name status, the
     * second age type and "16".
     */
    public final void reportLoginStatus(boolean realName, int age) {
        String status = StringDecryptor.decryptString(new byte[]{}, 180);
        boolean controllable = ProcessUtil.loadSecondaryFlag();
        if (realName) {
            status = StringDecryptor.decryptString(new byte[]{}, 80);
        } else if (controllable) {
            String msg = StringDecryptor.decryptString(new byte[]{}, 7);
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 218), msg);
            AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 37));
            status = StringDecryptor.decryptString(new byte[]{}, 180);
        }
        String ageType = StringDecryptor.decryptString(new byte[]{}, 68);
        if (age >= 18) {
            ageType = StringDecryptor.decryptString(new byte[]{}, 34);
        } else if (age < 18 && age > 0 && controllable) {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(StringDecryptor.decryptString(new byte[]{}, 35), StringDecryptor.decryptString(new byte[]{}, 204));
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 5), StringDecryptor.decryptString(new byte[]{}, 55));
            AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 209), paramMap);
            ageType = StringDecryptor.decryptString(new byte[]{}, 79);
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(StringDecryptor.decryptString(new byte[]{}, 216), status);
        paramMap.put(StringDecryptor.decryptString(new byte[]{}, 80), ageType);
        paramMap.put(StringDecryptor.decryptString(new byte[]{}, 95), StringDecryptor.decryptString(new byte[]{}, 239));
        // The age is added only when positive, so an age of zero or less sends no age value.
        if (age > 0) {
            paramMap.put(StringDecryptor.decryptString(new byte[]{}, 225), String.valueOf(age));
        }
        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 97), StringDecryptor.decryptString(new byte[]{}, 116));
        AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 228), paramMap);
    }

    // 配置的界面和默认启动界面都与当前界面不一致时返回 true
    public final boolean isNotMainActivity(Context context) {
        // The configured name comes from AdConfig's button text and is compared with the class
        // name of the context.
        String targetJsonStr = AdConfig.getInstance().getButtonText();
        String defaultJsonStr = resolveLauncherActivity(context);
        // 获取应用当前的界面
        String currentJsonStr = context != null ? context.getClass().getName() : "";
        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 199), StringDecryptor.decryptString(new byte[]{}, 147) + targetJsonStr
                + StringDecryptor.decryptString(new byte[]{}, 19) + currentJsonStr
                + StringDecryptor.decryptString(new byte[]{}, 164) + defaultJsonStr);
        boolean isSameActivity = targetJsonStr.equals(currentJsonStr) || defaultJsonStr.equals(currentJsonStr);
        LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 68), StringDecryptor.decryptString(new byte[]{}, 157) + isSameActivity);
        return !isSameActivity;
    }

    /**
     * Returns null for a null context or when the package cannot be found. Otherwise it queries
     * the activities in this package that match a fixed action and category, logs each one, and
     * returns the class name of the first.
     */
    public final String resolveLauncherActivity(Context context) {
        if (null == context) {
            return null;
        }
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null == packageinfo) {
            return null;
        }

        Intent intentObj = new Intent(StringDecryptor.decryptString(new byte[]{}, 57), null);
        intentObj.addCategory(StringDecryptor.decryptString(new byte[]{}, 157));
        intentObj.setPackage(packageinfo.packageName);

        List<ResolveInfo> rslist = context.getPackageManager().queryIntentActivities(intentObj, 0);
        for (ResolveInfo resolveInfo : rslist) {
            LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 86), StringDecryptor.decryptString(new byte[]{}, 182) + resolveInfo);
        }
        ResolveInfo resolveinfo = rslist.iterator().next();
        if (null != resolveinfo) {
            String packageName = resolveinfo.activityInfo.name;
            return packageName;
        }

        return null;
    }

    /**
     * Starts no pay itself. Outside the main process, or when the current activity is neither the
     * configured one nor the launcher, it only logs. On either of those activities, a set
     * secondary flag triggers login, and a clear flag records an event with action 2.
     */
    public final void checkLoginStateAndPay() {
        String target;
        String msg;
        if (!ProcessUtil.isMainProcess(SdkManager.getInstance().getContext())) {
            target = StringDecryptor.decryptString(new byte[]{}, 144);
            msg = StringDecryptor.decryptString(new byte[]{}, 102);
        } else {
            if (!isNotMainActivity(SdkManager.getInstance().getContext())) {
                boolean hasOperate = ProcessUtil.loadSecondaryFlag();
                String flagMsg = StringDecryptor.decryptString(new byte[]{}, 203) + hasOperate;
                LogUtil.info(StringDecryptor.decryptString(new byte[]{}, 75), flagMsg);
                if (hasOperate) {
                    LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 179), StringDecryptor.decryptString(new byte[]{}, 95));
                    AnalyticsDispatcher.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 5));
                    VivoUnionSDK.login(SdkManager.getInstance().getTopActivity());
                    // 15 秒后仍未收到登录结果则再次拉起登录
                    MessageDispatcher.getInstance().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!loginFinished) {
                                LogUtil.debug(StringDecryptor.decryptString(new byte[]{}, 247), StringDecryptor.decryptString(new byte[]{}, 122));
                                VivoUnionSDK.login(SdkManager.getInstance().getTopActivity());
                            }
                        }
                    }, 15000L);
                } else {
                    addPayEvent(StringDecryptor.decryptString(new byte[]{}, 164), 2);
                }
                return;
            }
            // Main process, but another activity is in front: only logs, with no login attempt.
            target = StringDecryptor.decryptString(new byte[]{}, 150);
            msg = StringDecryptor.decryptString(new byte[]{}, 76);
        }
        LogUtil.debug(target, msg);
    }
}
