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

    /** A click on an ad's info-bar link (app detail, privacy, permissions). */
    public static void reportClick(com.vivo.ad.model.AdItem adItem, String sourceId) {
        LogUtil.info(TAG, "click " + (adItem == null ? null : adItem.getAdId()) + " " + sourceId);
    }

    /** The native-express ad's reports through the third-party network (ids as strings; logged). */
    public static void reportRequest(String mediaId, String requestId, String event, int count, int type, int scene,
                                     int source, int bidding, boolean valid) {
        LogUtil.info(TAG, "request " + event + " " + requestId + " " + source + " " + valid);
    }

    public static void reportResponse(String mediaId, String requestId, String event, String positionId, int type,
                                      int scene, int result, int code, String msg, int source, boolean valid) {
        LogUtil.info(TAG, "response " + event + " " + requestId + " " + positionId + " " + result + " " + code + " " + msg);
    }

    public static void reportExposure(String event, String source, String positionId, String requestId, String mediaId,
                                      long durationMs, int scene, boolean valid) {
        LogUtil.info(TAG, "exposure " + event + " " + positionId + " " + requestId + " " + durationMs);
    }

    public static void reportClick(String event, String source, String positionId, String requestId, String mediaId,
                                   int scene, boolean auto, boolean valid) {
        LogUtil.info(TAG, "click " + event + " " + positionId + " " + requestId);
    }

    public static void reportAdEvent(String event, String adType, String adId, String requestId, String extra,
                                     int scene, boolean bidding) {
        LogUtil.info(TAG, "event " + event + " " + adType + " " + adId + " " + requestId);
    }

    public static void reportEvent(com.vivo.ad.model.AdItem adItem, com.vivo.mobilead.model.constant.EventCode code, String extra) {
        LogUtil.info(TAG, "event " + code + " " + (adItem == null ? null : adItem.getAdId()));
    }

    /** HTTP DNS gave no address for a request's host. */
    public static void reportHttpDnsMiss(String requestTag, String adId, String adToken, String reportUrl) {
        LogUtil.info(TAG, "http dns miss " + requestTag + " " + adId);
    }

    /** The user gave a reason (by id) in an ad's feedback dialog. */
    public static void reportFeedback(com.vivo.ad.model.AdItem adItem, String reasonId, String sourceId) {
        LogUtil.info(TAG, "feedback " + reasonId + " " + (adItem == null ? null : adItem.getAdId()) + " " + sourceId);
    }
}
