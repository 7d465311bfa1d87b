/*
 * Provides the shared base for payment channels: subclasses implement init, pay and the type
 * getters, load fee configuration with initFeeInfo, and report back through onInitFinish and
 * onPayFinish. The constructor builds a consume listener that forwards ApiManager responses to
 * PayAgent.handlePayRequest, and initFeeInfo registers it with ApiManager before loading the fee
 * XML. onPayFinish records usage in an optional QuotaTracker and runs success bookkeeping when the
 * result code is 0. It then passes the request to PayAgent.startPayment and finally notifies an
 * optional PayFinishListener. The lifecycle hooks are empty defaults that subclasses may override.
 */
package com.payment.core.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.SdkManager;
import app.core.codec.StringDecryptor;
import app.ui.toast.ToastUtils;
import app.util.LogUtils;
import app.util.MainThreadRunner;
import app.util.TaskScheduler;
import api.callback.ResultListener;
import api.client.ApiManager;
import api.client.DeviceInfoUtil;
import api.client.PayAgent;
import api.client.PayRequest;
import api.client.QuotaTracker;
import api.client.XmlConfigStore;
import api.model.ProfileData;
import api.model.RequestConfig;

public abstract class BasePayChannel {

    /**
     * Optional callback, set through setOnBasePayFinish; it is invoked as the last step of
     * onPayFinish.
     */
    private PayFinishListener onBasePayFinish;
    /**
     * Stays null until initFeeInfo runs with a non-null context, and each such call replaces it
     * with a freshly loaded store.
     */
    public XmlConfigStore mFeeInfo = null;
    /**
     * This flag and mInitFinished are only set, both to true, in onInitFinish.
     */
    public boolean mIsInited;
    private boolean mInitFinished;

    public BasePayChannel() {
        this.mIsInited = false;
        this.mInitFinished = false;
        this.mPayAgentRecord = null;
        // Built once per instance; it does nothing itself and forwards each response to
        // PayAgent.handlePayRequest.
        this.mLaunchConsumeListener = new ApiManager.ConsumeListener() {
            @Override
            public void onResponse(RequestConfig requestConfig, ProfileData profileData) {
                PayAgent.getInstance().handlePayRequest(requestConfig, profileData);
            }
        };
    }

    /**
     * Dereferences mFeeInfo directly, so initFeeInfo must have succeeded first; it returns true
     * when any entries exist for the key.
     */
    public boolean haveFeeItem(String feeKey)
    {
        return this.mFeeInfo.findEntriesByKey(feeKey) != null;
    }

    public boolean haveFeeItem(String feeKey, int index)
    {
        // Before fee info is loaded this overload answers false instead of looking anything up.
        if (this.mFeeInfo == null)
            return false;
        return this.mFeeInfo.findEntry(feeKey, index) != null;
    }

    public boolean isInited() {
        return mIsInited;
    }

    public abstract int getPayAttribute();

    public void onStart(Activity activity)
    {
    }

    public abstract boolean init(Context context);

    public boolean initFeeInfo(Context context)
    {
        // Uses the file name that the subclass supplies through getFeeInfoFileName.
        return initFeeInfo(context, this.getFeeInfoFileName());
    }

    public boolean initFeeInfo(Context context, String fileName)
    {
        if (context == null)
            return false;
        // The listener is registered before loading, and the method returns true for any non-null
        // context; the load itself is not checked.
        ApiManager.getInstance().setListener(this.mLaunchConsumeListener);
        this.mFeeInfo = new XmlConfigStore();
        this.mFeeInfo.load(context, fileName);
        this.mFeeInfo.getEntryCount();
        return true;
    }

    public boolean isSupportLogin() {
        return false;
    }

    public void onDestroy(Activity activity)
    {
    }

    public void onNewIntent(Intent intent)
    {
    }

    public void onPause(Activity activity)
    {
    }

    public abstract void pay(Activity activity, PayRequest payRequest);

    public abstract int getPayType();

    public abstract String getFeeInfoFileName();

    public void onInitFinish() {
        // Subclasses signal the end of their own init through this method, which then hands this
        // channel to PayAgent.notifyPayAgent.
        this.mIsInited = true;
        this.mInitFinished = true;
        PayAgent.getInstance().notifyPayAgent(this);
    }

    public void onPayFinish(PayRequest payRequest)
    {
        // Usage is recorded for every finished request, whatever its result code, whenever a
        // tracker is set.
        if (this.mPayAgentRecord != null)
            this.mPayAgentRecord.recordUsage(payRequest);
        String orderId = payRequest.getOrderId();
        int payType = payRequest.getPayType();
        String message = StringDecryptor.decode(new byte[]{}, 35) + payType;
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 94), message);
        // Only result code 0 counts as success; other codes skip the bookkeeping but still reach
        // startPayment and the listener.
        if (payRequest.getResultCode() == 0)
            processPaySuccess(orderId, payType);
        PayAgent.getInstance().startPayment(payRequest);
        if (this.onBasePayFinish != null)
            this.onBasePayFinish.onPayFinish(payRequest);
    }

    private void processPaySuccess(final String orderId, int payType)
    {
        // Bookkeeping is skipped entirely while ApiManager reports throttling. Otherwise the order
        // ID is appended to one of two preference lists chosen by pay type: 10 and 11 go to the
        // first list, and 104, 106 and 107 go to the second. Any other type, such as 12, appends
        // nothing but continues to the checks below.
        if (ApiManager.getInstance().shouldThrottle())
            return;
        switch (payType)
        {
            case 10:
            case 11:
                ApiManager.getInstance().appendToPref(StringDecryptor.decode(new byte[]{}, 194), orderId);
                break;
            case 104:
            case 106:
            case 107:
                ApiManager.getInstance().appendToPref(StringDecryptor.decode(new byte[]{}, 220), orderId);
                break;
            default:
                break;
        }
        // If the order ID is already stored under this key, it is removed there and the method
        // returns, so no delayed retry is scheduled.
        if (ApiManager.getInstance().prefContains(StringDecryptor.decode(new byte[]{}, 128), orderId))
        {
            ApiManager.getInstance().removePrefValue(StringDecryptor.decode(new byte[]{}, 217), orderId);
            return;
        }
        // The retry is scheduled only when DeviceInfoUtil reports an unknown SIM operator.
        if (!DeviceInfoUtil.isSimOperatorUnknown())
            return;
        // After a 2000 ms delay, retryFetch is called for the order. Only a non-null config with
        // followRedirects set removes the order ID and clears the value stored under the config's
        // method.
        TaskScheduler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ApiManager.getInstance().retryFetch(orderId, new ResultListener()
                {
                    @Override
                    public void onResult(RequestConfig requestConfig, ProfileData profileData)
                    {
                        if ((requestConfig != null) && requestConfig.isFollowRedirects())
                        {
                            ApiManager.getInstance().removePrefValue(StringDecryptor.decode(new byte[]{}, 26), orderId);
                            ApiManager.getInstance().clearValue(requestConfig.getMethod(), orderId);
                        }
                    }
                });
            }
        }
                , 2000L);
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /**
     * Optional tracker; when it is null, onPayFinish skips usage recording.
     */
    public QuotaTracker mPayAgentRecord = null;

    private volatile ApiManager.ConsumeListener mLaunchConsumeListener;

    public PayFinishListener getOnBasePayFinish()
    {
        return this.onBasePayFinish;
    }

    public void setOnBasePayFinish(PayFinishListener payFinishListener)
    {
        this.onBasePayFinish = payFinishListener;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
    }

    public String getFeeInfoString()
    {
        // Like haveFeeItem(String), this needs mFeeInfo to be loaded.
        return this.mFeeInfo.getRawXml();
    }

    public String getMarketPackage()
    {
        // Channels with no market package keep this empty default.
        return "";
    }

    public XmlConfigStore getFeeInfo() {
        return this.mFeeInfo;
    }

    public boolean isInitFinished()
    {
        return this.mInitFinished;
    }

    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String zoneId, String zoneName, String partyName, int vipLevel, int balance, String extra)
    {
    }

    public void showText(final String text)
    {
        // Posting to the main thread lets callers on any thread show a toast, which uses
        // SdkManager's context rather than an activity.
        MainThreadRunner.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                ToastUtils.showToast(SdkManager.instance().getContext(), text);
            }
        });
    }

    public static abstract interface PayFinishListener
    {
        public abstract void onPayFinish(PayRequest payRequest);
    }
}
