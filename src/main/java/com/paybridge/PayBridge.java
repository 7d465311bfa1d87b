package com.paybridge;

import com.payment.core.channel.BasePayChannel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import api.client.PayAgent;
import api.client.PayRequest;
import api.client.XmlConfigStore;
import app.util.LogUtils;

/**
 * The game's order entry: turns an order (fee key, amount in hundredths, pay type, extra data,
 * return url) into a PayRequest and starts it through PayAgent; the game's trade-id and result
 * listeners are set here.
 */
public final class PayBridge {
    private static final String TAG = "PayBridge";

    private PayBridge() {
    }

    public static void orderPay(String tradeId, int money, int payType, String extra, String returnUrl) {
        PayRequest request = new PayRequest();
        request.setTitle(tradeId);
        request.setChannel(money);
        request.setPayType(payType);
        request.setExtra(extra);
        request.setCallbackUrl(returnUrl);
        BasePayChannel channel = PayAgent.getInstance().findChannel(payType);
        XmlConfigStore feeInfo = channel == null ? null : channel.getFeeInfo();
        XmlConfigStore.ConfigEntry entry = feeInfo == null ? null : feeInfo.findByKey(tradeId);
        if (entry != null) {
            request.setReturnUrl(entry.getValue());
            request.setDescription(entry.getLabel());
        }
        PayAgent.getInstance().pay(request);
    }

    /** An order given as JSON: its names are PayRequest's map names. */
    public static void orderPayJson(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            LogUtils.debug(TAG, "bad order: " + e);
            return;
        }
        PayAgent.getInstance().pay(new PayRequest(map));
    }

    public static int getDefaultPayType() {
        return PayAgent.getInstance().getDefaultPayType();
    }

    /** The default channel's pay attribute, or -1. */
    public static int getPayOperator() {
        BasePayChannel channel = PayAgent.getInstance().findChannel(getDefaultPayType());
        return channel == null ? -1 : channel.getPayAttribute();
    }

    /** The default channel's market: 0 when it names no store package, else 1. */
    public static int getMarketType() {
        BasePayChannel channel = PayAgent.getInstance().findChannel(getDefaultPayType());
        return channel == null || channel.getMarketPackage().length() == 0 ? 0 : 1;
    }

    public static void setTradeIdListener(PayAgent.PayListener listener) {
        PayAgent.getInstance().setPayListener(listener);
    }

    public static void setPayResultCallback(PayAgent.PayAgentListener listener) {
        PayAgent.getInstance().setPayAgentListener(listener);
    }
}
