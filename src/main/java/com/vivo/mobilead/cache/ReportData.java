/*
 * Gathers the reason, detail, ad id and report type of one report and turns them into a JSONObject
 * with four fixed keys. reason and detail start as empty strings, while adId and reportType stay
 * null until set.
 */
package com.vivo.mobilead.cache;

import com.vivo.mobilead.util.LogUtil;

import app.core.codec.StringDecryptor;

import org.json.JSONObject;

public class ReportData {

    private String reason;
    private String detail;
    private String adId;
    private String reportType;


    public ReportData() {
        reason = "";
        detail = "";
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * Returns null rather than throwing if building fails, so callers must check. Android's
     * JSONObject.put removes a key whose value is null, so an unset adId or reportType is absent
     * from the object.
     */
    public JSONObject toJson() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put(StringDecryptor.decrypt(new byte[]{}, 191), adId);
            object.put(StringDecryptor.decrypt(new byte[]{}, 22), reportType);
            object.put(StringDecryptor.decode(new byte[]{}, 141), reason);
            object.put(StringDecryptor.decrypt(new byte[]{}, 78), detail);
        } catch (Exception e) {
            object = null;
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 31), StringDecryptor.decode(new byte[]{}, 189) + e);
        }
        return object;
    }

}
