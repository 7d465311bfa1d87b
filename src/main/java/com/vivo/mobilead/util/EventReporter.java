package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdReportParams;
import com.vivo.mobilead.model.constant.EventCode;

/**
 * The ad's own event reports (exposure with the view's bounds, clicks with their points, playback).
 * The event server is outside this project; the reports are logged.
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void reportExposureEvent(AdItem adItem, EventCode code, int left, int top, int right, int bottom,
                                           String sourceAppend) {
        LogUtil.info(TAG, code + " " + id(adItem) + " [" + left + "," + top + "," + right + "," + bottom + "] " + sourceAppend);
    }

    public static void reportEvent(AdItem adItem, EventCode code, String sourceAppend) {
        LogUtil.info(TAG, code + " " + id(adItem) + " " + sourceAppend);
    }

    public static void reportClickEvent(AdItem adItem, EventCode code, int downX, int downY, int upX, int upY,
                                        int rawDownX, int rawDownY, int rawUpX, int rawUpY,
                                        AdReportParams params, String sourceAppend, int clickSource) {
        LogUtil.info(TAG, code + " " + id(adItem) + " (" + downX + "," + downY + ")->(" + upX + "," + upY + ") "
                + sourceAppend + " " + clickSource);
    }

    private static String id(AdItem adItem) {
        return adItem == null ? null : adItem.getAdId();
    }

    /** A click without points (-999 where a point is unknown) of the given position, with its extra values. */
    public static void reportClick(AdItem adItem, EventCode code, int downX, int downY, int upX, int upY,
                                   int rawDownX, int rawDownY, int rawUpX, int rawUpY, String posId,
                                   java.util.Map<String, String> extras) {
        LogUtil.info(TAG, code + " " + id(adItem) + " (" + downX + "," + downY + ")->(" + upX + "," + upY + ") "
                + posId + " " + extras);
    }
}
