/*
 * Turns the SDK's ad events into reports. The first report, reportRequest, reportResponse, the
 * string-id reportExposure and reportClick, reportAdEvent, reportEvent and reportHttpDnsMiss only
 * write a line to LogUtil. Every other method builds name/value pairs and hands them to send. send
 * logs too and, when RequestUrls.REPORT_URL is non-empty, posts a form to it on a worker thread
 * through one shared OkHttp client. Callers never wait for or hear the network result; a failed
 * post is only logged.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's event reports. The report server is outside this project and its address is not
 * shipped: a report is logged, and sent to the report url setting (RequestUrls.REPORT_URL) when one is set.
 */
public class AdReportUtil {
    /**
     * Log tag for every line this class writes, so all report lines can be filtered together.
     */
    private static final String TAG = "AdReportUtil";
    /**
     * One client for all posts, so they share OkHttp's connection pool and dispatcher instead of
     * each report building its own.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Only a log line: no form is built or posted here, whatever REPORT_URL holds.
     */
    public static void report(String action, String category, String label, String extra) {
        LogUtil.info(TAG, "report " + action + " " + category + " " + label + " " + extra);
    }

    /** The native-express ad's reports through the third-party network (ids as strings; logged). */
    public static void reportRequest(String mediaId, String requestId, String event, int count, int type, int scene,
                                     int source, int bidding, boolean valid) {
        // Like every string-id method here, this only logs; nothing reaches the report url.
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

    /** One play of an ad video ended with the given status (1 = played to the end). */
    public static void reportVideoPlay(com.vivo.ad.model.AdItem adItem, String sourceAppend, String token, String requestId,
                                       int playStatus, long playDuration, int scene, String extra, Object reserved) {
        // Status and duration go as decimal text, e.g. status 1 after 15000 ms of play becomes "1"
        // and "15000".
        send("video_play", adItem, "source", sourceAppend, "status", String.valueOf(playStatus),
                "duration", String.valueOf(playDuration), "scene", String.valueOf(scene));
    }

    /** An event (type) of an ad on a page of the given source. */
    public static void report(AdItem item, String sourceId, int type) {
        // Sent under the plain event name "event", so the receiver tells these apart only by the
        // type field.
        send("event", item, "source", sourceId, "type", String.valueOf(type));
    }

    /** The user started or resumed the app download of an ad. */
    public static void reportStart(AdItem item, int mode, String deviceInfo) {
        send("download_start", item, "mode", String.valueOf(mode), "device", deviceInfo);
    }

    /** The installer of the downloaded app was opened. */
    public static void reportInstall(AdItem item) {
        send("install", item);
    }

    /** The downloaded app was installed (1) or not within the wait (0). */
    public static void reportInstallResult(AdItem item, int result) {
        send("install_result", item, "result", String.valueOf(result));
    }

    public static void reportShow(AdItem item, int mode, int type, String deviceInfo) {
        send("show", item, "mode", String.valueOf(mode), "type", String.valueOf(type), "device", deviceInfo);
    }

    public static void reportStatus(AdItem item, int kind, int status, String deviceInfo) {
        send("status", item, "kind", String.valueOf(kind), "status", String.valueOf(status), "device", deviceInfo);
    }

    public static void reportStatusUpdate(AdItem item, String deviceInfo) {
        send("status_update", item, "device", deviceInfo);
    }

    public static void reportClick(AdItem item, String sourceId) {
        // Same event name "click" as the three-argument-info overload below; the two differ only
        // in the fields they add.
        send("click", item, "source", sourceId);
    }

    public static void reportCloseClick(AdItem item, String source) {
        // Shares the name "close" with reportClose and reportCloseWithReason, but carries only the
        // source.
        send("close", item, "source", source);
    }

    /** The reward video view asked to show the ad. */
    public static void reportShowRequest(AdItem item, String sourceAppend, String adId, String sdkVersion, int scene, String slot) {
        send("show_request", item, "source", sourceAppend, "pos", adId, "sdk", sdkVersion, "scene", String.valueOf(scene), "slot", slot);
    }

    public static void reportImpression(AdItem item, String sourceAppend, String adId, String sdkVersion, int scene, String slot, int playStage) {
        send("impression", item, "source", sourceAppend, "pos", adId, "sdk", sdkVersion, "scene", String.valueOf(scene), "slot", slot, "stage", String.valueOf(playStage));
    }

    public static void reportExposure(AdItem item, String sourceAppend, String adId, String sdkVersion, int scene, String slot, int stage) {
        send("exposure", item, "source", sourceAppend, "pos", adId, "sdk", sdkVersion, "scene", String.valueOf(scene), "slot", slot, "stage", String.valueOf(stage));
    }

    public static void reportDialogClick(AdItem item, String sourceAppend) {
        send("dialog_click", item, "source", sourceAppend);
    }

    /** The ad was closed at the given play position. */
    public static void reportClose(AdItem item, String sourceAppend, String adId, int scene, int position, int closeType) {
        // Position and close type go as decimals, e.g. position 3000 with type 2 gives "3000" and
        // "2".
        send("close", item, "source", sourceAppend, "pos", adId, "scene", String.valueOf(scene), "position", String.valueOf(position), "type", String.valueOf(closeType));
    }

    public static void reportCloseWithReason(AdItem item, String sourceAppend, String adId, int scene, int position, int closeType, String reason, int stage, String extra) {
        // A null reason or extra is sent as the text "null", since send passes every value through
        // String.valueOf.
        send("close", item, "source", sourceAppend, "pos", adId, "scene", String.valueOf(scene), "position", String.valueOf(position),
                "type", String.valueOf(closeType), "reason", reason, "stage", String.valueOf(stage), "extra", extra);
    }

    /** A dialog over the ad was dismissed: where (x, y) and the skip time or shake distance. */
    public static void reportDismiss(AdItem item, String sourceTag, double x, double y, double value) {
        // Doubles go as Java's decimal text, e.g. x 120 becomes "120.0".
        send("dismiss", item, "source", sourceTag, "x", String.valueOf(x), "y", String.valueOf(y), "value", String.valueOf(value));
    }

    public static void reportShakeData(AdItem item, String sourceAppend, double x, double y, double rawX) {
        send("shake", item, "source", sourceAppend, "x", String.valueOf(x), "y", String.valueOf(y), "rawX", String.valueOf(rawX));
    }

    public static void reportMonitor(AdItem item, String event, String traceId, String extra) {
        send("monitor", item, "name", event, "trace", traceId, "extra", extra);
    }

    public static void reportVideoStart(AdItem item, String sourceAppend, String adId, String sdkVersion) {
        send("video_start", item, "source", sourceAppend, "pos", adId, "sdk", sdkVersion);
    }

    public static void reportVideoError(AdItem item, int scene, String sourceAppend, String adId) {
        send("video_error", item, "scene", String.valueOf(scene), "source", sourceAppend, "pos", adId);
    }

    public static void reportVideoComplete(AdItem item, int position, int duration, int scene, String sourceAppend, String adId) {
        send("video_complete", item, "position", String.valueOf(position), "duration", String.valueOf(duration),
                "scene", String.valueOf(scene), "source", sourceAppend, "pos", adId);
    }

    public static void reportVideoPlayed(AdItem item, String sourceAppend, String adId, String sdkVersion, long played, String appPackage) {
        send("video_played", item, "source", sourceAppend, "pos", adId, "sdk", sdkVersion, "played", String.valueOf(played), "package", appPackage);
    }

    // the smart H5 page's reports
    public static void reportJsEvent(AdItem item, String event, String arg) {
        // The H5 event name is prefixed, e.g. event "download" is sent as "js_download", so each
        // page event has its own report name.
        send("js_" + event, item, "arg", arg);
    }

    public static void reportWebDownload(AdItem item, String posId, int automatic) {
        send("web_download", item, "pos", posId, "auto", String.valueOf(automatic));
    }

    public static void reportDeepLink(AdItem item, int failed, int errorCode, String errorMessage, String posId,
                                      int x, int y, String traceId) {
        send("deeplink", item, "failed", String.valueOf(failed), "code", String.valueOf(errorCode),
                "message", errorMessage, "pos", posId, "trace", traceId);
    }

    /** Logs the report and posts it (event, ad id, token, then name/value pairs) to the report url. */
    private static void send(String event, AdItem item, String... pairs) {
        // Every form starts with the event field; the rest are added in call order.
        final FormBody.Builder form = new FormBody.Builder().add("event", event);
        // A null item still posts, just without adId and token.
        if (item != null) {
            // String.valueOf turns a null token into the text "null" rather than failing.
            form.add("adId", String.valueOf(item.getAdId())).add("token", String.valueOf(item.getToken()));
        }
        // Reads pairs two at a time; an odd last entry is dropped, e.g. 5 entries give i = 0 and
        // 2, and i = 4 stops because 5 < 5 is false.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // A null value is sent as "null", the same as for the token.
            form.add(pairs[i], String.valueOf(pairs[i + 1]));
        }
        // Logged before the url check, so every report leaves a log line even when nothing is
        // posted.
        LogUtil.info(TAG, "report " + event + " " + (item == null ? "" : item.getAdId()));
        final String url = RequestUrls.REPORT_URL;
        // A null or empty report url ends the report here, after logging.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The post runs on a worker, so the caller, such as the splash view's attach handler,
        // never blocks on the network.
        ThreadUtils2.runOnWorker(() -> {
            // execute() is synchronous on the worker; try-with-resources closes the response and
            // frees its connection, and the answer code is only logged.
            try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
                LogUtil.info(TAG, "report " + event + " answered " + response.code());
            } catch (Exception e) {
                LogUtil.info(TAG, "report " + event + " not sent: " + e);
            }
        });
    }

    /** The user gave a reason (by id) in an ad's feedback dialog. */
    public static void reportFeedback(com.vivo.ad.model.AdItem adItem, String reasonId, String sourceId) {
        send("feedback", adItem, "reason", reasonId, "source", sourceId);
    }

    /** A click on an area of a template (asset key, the click's points and result). */
    public static void reportAreaClick(AdItem item, com.vivo.mobilead.model.AdClickInfo info, String assetsKey, String sdkVersion,
                                       String extra, int errorCode, String slot) {
        // info must not be null, as its fields are read directly; scene, x, y and clickResult go
        // as decimals.
        send("area_click", item, "source", info.sourceAppend, "pos", info.adId, "asset", assetsKey, "sdk", sdkVersion,
                "scene", String.valueOf(info.scene), "x", String.valueOf(info.x), "y", String.valueOf(info.y),
                "result", String.valueOf(info.clickResult), "extra", extra, "code", String.valueOf(errorCode), "slot", slot);
    }

    /** What a click on the ad led to (info.clickResult) and where it was. */
    public static void reportClickResult(AdItem item, int area, com.vivo.mobilead.model.AdClickInfo info, String sdkVersion,
                                         boolean failed, String eventTime, int uiType) {
        // An area of -1 means use the click info's own area: area -1 with info.area 3 sends "3",
        // while area 5 sends "5".
        send("click_result", item, "source", info.sourceAppend, "pos", info.adId, "sdk", sdkVersion,
                "area", String.valueOf(area == -1 ? info.area : area), "x", String.valueOf(info.x), "y", String.valueOf(info.y),
                "result", String.valueOf(info.clickResult), "failed", String.valueOf(failed), "time", eventTime,
                "ui", String.valueOf(uiType));
    }

    /** A click of the page (screen on or off) and what it led to. */
    public static void reportClick(AdItem item, int screenStatus, com.vivo.mobilead.model.AdClickInfo info, String scene,
                                   boolean auto, String from) {
        // info must not be null; scene is already text and goes as given, while screen, source,
        // result and auto are turned into text.
        send("click", item, "screen", String.valueOf(screenStatus), "pos", info.posId, "trace", info.traceId,
                "source", String.valueOf(info.source), "result", String.valueOf(info.clickResult), "scene", scene,
                "auto", String.valueOf(auto), "from", from);
    }
}
