package com.vivo.mobilead.util;

/**
 * The SDK's event reports. The report server is outside this project and its address is not
 * shipped, so a report is logged here.
 */
public class AdReportUtil {
    private static final String TAG = "AdReportUtil";

    public static void report(String action, String category, String label, String extra) {
        LogUtil.info(TAG, "report " + action + " " + category + " " + label + " " + extra);
    }

    /** HTTP DNS gave no address for a request's host. */
    public static void reportHttpDnsMiss(String requestTag, String adId, String adToken, String reportUrl) {
        LogUtil.info(TAG, "http dns miss " + requestTag + " " + adId);
    }

    /** An event (type) of an ad on a page of the given source. */
    public static void report(com.vivo.ad.model.AdItem adItem, String sourceId, int type) {
        LogUtil.info(TAG, "report " + type + " " + (adItem == null ? null : adItem.getAdId()) + " " + sourceId);
    }
}
