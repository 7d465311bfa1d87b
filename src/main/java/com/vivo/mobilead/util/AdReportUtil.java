package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;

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
    public static void report(AdItem adItem, String sourceId, int type) {
        LogUtil.info(TAG, "report " + type + " " + (adItem == null ? null : adItem.getAdId()) + " " + sourceId);
    }

    // the reward video screen's reports (logged like the others)
    public static void reportImpression(AdItem adItem, String sourceAppend, String adId, String sdkVersion, int scene, String slot, int stage) {
        log("impression", adItem, sourceAppend + " " + scene + " " + slot + " " + stage);
    }

    public static void reportShowRequest(AdItem adItem, String sourceAppend, String adId, String sdkVersion, int scene, String slot) {
        log("show request", adItem, sourceAppend + " " + scene + " " + slot);
    }

    public static void reportExposure(AdItem adItem, String sourceAppend, String adId, String sdkVersion, int scene, String slot, int stage) {
        log("exposure", adItem, sourceAppend + " " + scene + " " + slot + " " + stage);
    }

    public static void reportDialogClick(AdItem adItem, String sourceAppend) {
        log("dialog click", adItem, sourceAppend);
    }

    public static void reportVideoStart(AdItem adItem, String sourceAppend, String adId, String sdkVersion) {
        log("video start", adItem, sourceAppend);
    }

    public static void reportVideoComplete(AdItem adItem, int position, int duration, int scene, String sourceAppend, String adId) {
        log("video complete", adItem, position + "/" + duration + " " + sourceAppend);
    }

    public static void reportVideoError(AdItem adItem, int scene, String sourceAppend, String adId) {
        log("video error", adItem, sourceAppend);
    }

    public static void reportVideoPlayed(AdItem adItem, String sourceAppend, String adId, String sdkVersion, long playedMs, String appPackage) {
        log("video played", adItem, playedMs + " " + sourceAppend);
    }

    public static void reportShakeData(AdItem adItem, String sourceAppend, double x, double y, double z) {
        log("shake", adItem, x + "," + y + "," + z);
    }

    public static void reportClose(AdItem adItem, String sourceAppend, String adId, int scene, int position, int reason) {
        log("close", adItem, position + " " + reason + " " + sourceAppend);
    }

    public static void reportCloseWithReason(AdItem adItem, String sourceAppend, String adId, int scene, int position, int reason,
                                             String closeType, int extra, String extraParams) {
        log("close", adItem, position + " " + reason + " " + closeType + " " + sourceAppend);
    }

    public static void reportCloseClick(AdItem adItem, String sourceAppend) {
        log("close click", adItem, sourceAppend);
    }

    public static void reportMonitor(AdItem adItem, String event, String traceId, String extra) {
        log("monitor", adItem, event + " " + traceId);
    }

    private static void log(String what, AdItem adItem, String detail) {
        LogUtil.info(TAG, what + " " + (adItem == null ? null : adItem.getAdId()) + " " + detail);
    }

    // the smart H5 page's reports
    public static void reportJsEvent(AdItem adItem, String event, String arg) {
        log("js " + event, adItem, arg);
    }

    public static void reportWebDownload(AdItem adItem, String posId, int automatic) {
        log("web download", adItem, posId + " " + automatic);
    }

    public static void reportDeepLink(AdItem adItem, int failed, int errorCode, String errorMessage, String posId,
                                      int x, int y, String traceId) {
        log("deeplink", adItem, failed + " " + errorCode + " " + errorMessage + " " + posId + " " + traceId);
    }
}
