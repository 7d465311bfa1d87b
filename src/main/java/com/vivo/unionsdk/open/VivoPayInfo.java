/*
 * Pay request the game builds through Builder, whose setters fill one shared instance. The SDK
 * then sets user fields such as uid, token and the withhold and push flags directly, and
 * toMapParams turns everything into a parameter map. The amount is held as text in fen until
 * unitConvert rewrites it in yuan. Extra parameters sit in their own map, which toMapParams uses
 * as the base.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** One order the game asks the SDK to pay (amount in fen), built with {@link Builder}. */
public class VivoPayInfo {
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String cpOrderNo;
    private String notifyUrl;
    private String vivoSignature;
    private String appId;
    private String extInfo;
    private String extUid;
    private String accessOpenid;
    private String cpAgreementNo;
    private String transNo;
    private String secondNum;
    private String expireTime;
    private String uid;
    private String token;
    private boolean withHoldPay;
    private boolean pushBySdk;
    /**
     * Filled by appendExtParams; toMapParams starts from a copy of it, so a named field with the
     * same key overrides an extra.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    /**
     * Setters write straight into the one instance that build returns; build does no checks.
     */
    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setProductName(String v) { info.productName = v; return this; }

        public Builder setProductDesc(String v) { info.productDesc = v; return this; }

        public Builder setOrderAmount(String v) { info.orderAmount = v; return this; }

        public Builder setCpOrderNo(String v) { info.cpOrderNo = v; return this; }

        public Builder setNotifyUrl(String v) { info.notifyUrl = v; return this; }

        public Builder setVivoSignature(String v) { info.vivoSignature = v; return this; }

        public Builder setAppId(String v) { info.appId = v; return this; }

        public Builder setExtInfo(String v) { info.extInfo = v; return this; }

        public Builder setExtUid(String v) { info.extUid = v; return this; }

        public Builder setTransNo(String v) { info.transNo = v; return this; }

        public Builder setCpAgreementNo(String v) { info.cpAgreementNo = v; return this; }

        public Builder setExpireTime(String v) { info.expireTime = v; return this; }

        public Builder appendExtParams(String key, String value) { info.extraMap.put(key, value); return this; }

        public VivoPayInfo build() { return info; }
    }

    public String getProductName() { return productName; }

    public String getProductDesc() { return productDesc; }

    public String getOrderAmount() { return orderAmount; }

    public String getCpOrderNo() { return cpOrderNo; }

    public String getTransNo() { return transNo; }

    public String getAppId() { return appId; }

    public String getExtUid() { return extUid; }

    public void setExtUid(String extUid) { this.extUid = extUid; }

    public String getAccessOpenid() { return accessOpenid; }

    public String getCpAgreementNo() { return cpAgreementNo; }

    public boolean isWithHoldPay() { return withHoldPay; }

    public void setWithHoldPay(boolean withHoldPay) { this.withHoldPay = withHoldPay; }

    public void setPushBySdk(boolean pushBySdk) { this.pushBySdk = pushBySdk; }

    public void setUid(String uid) { this.uid = uid; }

    public void setToken(String token) { this.token = token; }

    /**
     * True only when secondNum is neither null nor empty.
     */
    public boolean hasSecondNum() { return !TextUtils.isEmpty(secondNum); }

    public Map<String, String> getExtraMap() { return extraMap; }

    /** Key under which the pay callback waits: the game's order number, else the trans number. */
    public String getCallbackKey() { return TextUtils.isEmpty(cpOrderNo) ? transNo : cpOrderNo; }

    /** Older service apps take the amount in yuan: converts the fen amount once. */
    public void unitConvert() {
        try {
            // Worked example: "600" becomes "6.00" and "1" becomes "0.01", with Locale.US keeping
            // a dot as the decimal mark. Null or non-integer text, including an already converted
            // "6.00", throws and is left unchanged, so a second call changes nothing.
            orderAmount = String.format(java.util.Locale.US, "%.2f", Long.parseLong(orderAmount) / 100.0);
        } catch (Exception ignored) {
        }
    }

    public Map<String, String> toMapParams() {
        // Extras go in first, so a non-null named field overwrites an extra with the same key; a
        // null named field is skipped and leaves that extra in place.
        HashMap<String, String> map = new HashMap<>(extraMap);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "notifyUrl", notifyUrl);
        put(map, "vivoSignature", vivoSignature);
        put(map, "appId", appId);
        put(map, "extInfo", extInfo);
        put(map, "extUid", extUid);
        put(map, "uid", uid);
        put(map, "token", token);
        put(map, "transNo", transNo);
        put(map, "expireTime", expireTime);
        put(map, "cpAgreementNo", cpAgreementNo);
        // Both flags are always present, as "true" or "false".
        map.put("withHold", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    /**
     * Skips nulls, so unset fields are absent from the map rather than mapped to null; an empty
     * string is still put.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
