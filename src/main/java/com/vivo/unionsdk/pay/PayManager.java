/*
 * Singleton that runs one payment flow at a time through a pay page opened by AccountManager. A
 * start call resets per-payment state, stores the callback and pay info, fills the map from
 * VivoPayInfo.toMapParams with fixed entries, pay-info values and the stored config, appends it to
 * a base URL, marks the payment as running, opens the URL and reports. onResume reopens the same
 * URL and counts each reopening, setPayResult records a result, and finishPay uses up one count
 * per reopening before it hands the result (or a default one) to the callback, reports it and
 * resets. Config comes from setConfig or applyPayResponse and only release clears it.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

import app.core.codec.StringDecryptor;

public class PayManager {
    /**
     * Created lazily by the synchronized getInstance; the other methods are not synchronized.
     */
    private static PayManager instance;
    /**
     * Set only after a start call has built the URL; reset clears it.
     */
    private boolean paying;
    /**
     * Survives reset; it picks one of two values for a single URL parameter in both start methods.
     */
    private boolean testMode;
    /**
     * Survives reset and is read by addConfigParams; only release sets it to null.
     */
    private OrderInfo config;
    /**
     * Kept so onResume can reopen the same pay page.
     */
    private String payUrl;
    private VivoPayInfo payInfo;
    private VivoPayCallback callback;
    /**
     * Filled by setPayResult; a null here when finishPay runs leads to a default result with code
     * -1.
     */
    private OrderResultInfo orderResult;
    /**
     * Counts onResume reopenings; each makes finishPay return once without delivering.
     */
    private int pendingCount;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Clears per-payment state only; config, testMode and callback keep their values.
     */
    private void reset() {
        paying = false;
        orderResult = null;
        payUrl = null;
        payInfo = null;
        pendingCount = 0;
    }

    public boolean isPaying() {
        return paying;
    }

    public void release() {
        reset();
        config = null;
    }

    private void reportPayStart(Context context) {
        PayReporter.reportEvent(context, StringDecryptor.decode(new byte[]{}, 110), new String[0]);
    }

    /**
     * Replaces the config with whatever CookieHelper.parseOrderInfo returns for the string.
     */
    public void setConfig(String str) {
        config = CookieHelper.parseOrderInfo(str);
    }

    /**
     * A null argument is ignored; getTitle2 fills the first two OrderInfo arguments and getTitle
     * the third, and the same params go on to AccountManager.
     */
    public void applyPayResponse(RequestParams params) {
        if (params == null) return;
        config = new OrderInfo(params.getTitle2(), 
            params.getTitle2(), params.getTitle());
        AccountManager.getInstance().setAccountInfo(params);
    }

    public void startPay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        // Any earlier unfinished payment is dropped here, including its stored result and pending
        // count.
        reset();
        this.callback = callback;
        this.payInfo = info;
        PayReporter.reportPayInfo(activity, info);

        Map<String, String> params = info.toMapParams();
        params.put(StringDecryptor.decode(new byte[]{}, 75), StringDecryptor.decode(new byte[]{}, 3));
        String orderAmount = info.getOrderAmount();
        params.put(StringDecryptor.decode(new byte[]{}, 70), orderAmount);
        String productDesc = info.getProductDesc();
        params.put(StringDecryptor.decode(new byte[]{}, 95), productDesc);
        params.put(StringDecryptor.decode(new byte[]{}, 205), StringDecryptor.decode(new byte[]{}, 116));

        // TextUtils.isEmpty is true for null as well as "", so both cases take the first entry.
        if (TextUtils.isEmpty(info.getTransNo())) {
            params.put(StringDecryptor.decode(new byte[]{}, 123), StringDecryptor.decode(new byte[]{}, 204));
        } else {
            params.put(StringDecryptor.decode(new byte[]{}, 127), StringDecryptor.decode(new byte[]{}, 48));
        }

        // Entries put after this point replace any earlier entry with the same key, as Map.put
        // does.
        addConfigParams(params);
        String formatted = Helpers.formatPackageVersion(activity);
        params.put(StringDecryptor.decode(new byte[]{}, 37), formatted);
        params.put(StringDecryptor.decode(new byte[]{}, 157), StringDecryptor.decode(new byte[]{}, 192));
        String nav = testMode ? StringDecryptor.decode(new byte[]{}, 189) : StringDecryptor.decode(new byte[]{}, 100);
        params.put(StringDecryptor.decode(new byte[]{}, 139), nav);

        // The extra map is optional; a null map skips this step.
        Map<String, String> extra = info.getExtraMap();
        if (extra != null && extra.containsKey(StringDecryptor.decode(new byte[]{}, 108))) {
            String ext = extra.get(StringDecryptor.decode(new byte[]{}, 77));
            params.put(StringDecryptor.decode(new byte[]{}, 160), ext);
        }

        // payUrl and paying are set only once the URL exists, so a throw above leaves the state as
        // reset left it.
        String url = UrlHelpers.appendParams(StringDecryptor.decode(new byte[]{}, 188), params);
        payUrl = url;
        paying = true;

        // The URL is opened first and the start event is reported afterwards, with the application
        // context.
        AccountManager.getInstance().openUrlInClient(activity, url, 1);
        reportPayStart(activity.getApplicationContext());
    }

    /**
     * Does nothing when either the map or the config is null; otherwise it copies three config
     * values under fixed keys.
     */
    private void addConfigParams(Map<String, String> params) {
        if (params != null && config != null) {
            String title = config.getTitle();
            params.put(StringDecryptor.decode(new byte[]{}, 16), title);
            String pkg = config.getPkg();
            params.put(StringDecryptor.decode(new byte[]{}, 136), pkg);
            String title2 = config.getTitle2();
            params.put(StringDecryptor.decode(new byte[]{}, 177), title2);
        }
    }

    public void startPayWithType(Activity activity, VivoPayInfo info, VivoPayCallback callback, int payType) {
        reset();
        this.callback = callback;
        this.payInfo = info;
        PayReporter.reportPayInfo(activity, info);

        Map<String, String> params = info.toMapParams();
        params.put(StringDecryptor.decode(new byte[]{}, 194), StringDecryptor.decode(new byte[]{}, 210));
        // payType goes in as a decimal string, for example 2 becomes "2".
        String type = String.valueOf(payType);
        params.put(StringDecryptor.decode(new byte[]{}, 115), type);
        String orderAmount = info.getOrderAmount();
        params.put(StringDecryptor.decode(new byte[]{}, 253), orderAmount);
        String productDesc = info.getProductDesc();
        params.put(StringDecryptor.decode(new byte[]{}, 176), productDesc);
        params.put(StringDecryptor.decode(new byte[]{}, 253), StringDecryptor.decode(new byte[]{}, 149));

        if (TextUtils.isEmpty(info.getTransNo())) {
            params.put(StringDecryptor.decode(new byte[]{}, 203), StringDecryptor.decode(new byte[]{}, 209));
        } else {
            params.put(StringDecryptor.decode(new byte[]{}, 153), StringDecryptor.decode(new byte[]{}, 3));
        }

        addConfigParams(params);
        String formatted = Helpers.formatPackageVersion(activity);
        params.put(StringDecryptor.decode(new byte[]{}, 228), formatted);
        params.put(StringDecryptor.decode(new byte[]{}, 195), StringDecryptor.decode(new byte[]{}, 59));
        String nav = testMode ? StringDecryptor.decode(new byte[]{}, 162) : StringDecryptor.decode(new byte[]{}, 69);
        params.put(StringDecryptor.decode(new byte[]{}, 210), nav);

        String url = UrlHelpers.appendParams(StringDecryptor.decode(new byte[]{}, 249), params);
        payUrl = url;
        paying = true;

        AccountManager.getInstance().openUrlInClient(activity, url, 1);
        reportPayStart(activity.getApplicationContext());
    }

    /**
     * Runs only while a payment URL and pay info are stored; after two resumes, finishPay must be
     * called three times: the pending count goes 2 to 1, then 1 to 0, and the third call delivers.
     */
    public void onResume(Activity activity) {
        if (!TextUtils.isEmpty(payUrl) && payInfo != null) {
            pendingCount++;
            AccountManager.getInstance().openUrlInClient(activity, payUrl, 1);
        }
    }

    /**
     * Ignored when no payment is stored. The result is only recorded here and given to the
     * callback in finishPay, and a later call replaces an earlier one.
     */
    public void setPayResult(int resultCode, String cpOrderNumber, String transNo) {
        if (payInfo != null && callback != null) {
            String log = StringDecryptor.decode(new byte[]{}, 240) + resultCode
                    + StringDecryptor.decode(new byte[]{}, 98) + cpOrderNumber
                    + StringDecryptor.decode(new byte[]{}, 181) + transNo;
            LOG.d(StringDecryptor.decode(new byte[]{}, 152), log);
            OrderResultInfo result = new OrderResultInfo.Builder()
                    .transNo(transNo)
                    .cpOrderNumber(cpOrderNumber)
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(resultCode)
                    .build();
            orderResult = result;
        }
    }

    /**
     * Expects payInfo and callback from a start call whenever pendingCount is zero.
     */
    public void finishPay(Context context) {
        // Each reopening of the pay page consumes one finish call before the result is delivered.
        if (pendingCount > 0) {
            pendingCount--;
            return;
        }

        // With no recorded result, one is built from the stored pay info with result code -1.
        if (orderResult == null) {
            OrderResultInfo result = new OrderResultInfo.Builder()
                    .transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount())
                    .resultCode(-1)
                    .build();
            orderResult = result;
        }

        // reset comes last so that the report and the log can still read orderResult and payInfo.
        callback.onVivoPayResult(orderResult.getResultCode(), orderResult);
        reportPayResult(context, orderResult.getResultCode(), payInfo.getTransNo());

        String log = StringDecryptor.decode(new byte[]{}, 238) + orderResult.getResultCode()
                + StringDecryptor.decode(new byte[]{}, 64) + orderResult.getTransNo();
        LOG.d(StringDecryptor.decode(new byte[]{}, 199), log);
        reset();
    }

    /**
     * Sends one event with a three-element array: a fixed label, the result code as a string and
     * the transaction number.
     */
    private void reportPayResult(Context context, int resultCode, String transNo) {
        String resultStr = String.valueOf(resultCode);
        String[] params = new String[]{StringDecryptor.decode(new byte[]{}, 63), resultStr, transNo};
        PayReporter.reportEvent(context, StringDecryptor.decode(new byte[]{}, 137), params);
    }

    /**
     * Affects only URLs built by later start calls, not a payment already opened.
     */
    public void setTestMode(boolean bTestMode) {
        testMode = bTestMode;
    }
}
