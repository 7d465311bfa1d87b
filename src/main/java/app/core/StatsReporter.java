/*
 * Static reporting helpers turn level changes, single values and attribute maps into events for
 * EventAgent, and also fetch remote configuration with a background POST. reportEvent, reportValue
 * and reportEventWithParams all end in sendEvent, which copies the attributes and hands them to
 * EventAgent.trackEventWithParams. setReportLevel keeps process-wide static state: the highest
 * level reported so far and the session start time. It sets the start time on the first accepted
 * level and uses it to compute a rounded duration attribute. Neither static field is synchronized.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.tracker.EventAgent;

import java.util.HashMap;
import java.util.Map;

import app.net.http.HttpResponse;
import app.net.http.RequestSender;
import app.task.TaskScheduler;
import sdk.core.lib.common.util.LaunchTracker;
import app.util.LogUtils;
import app.util.SpStorage;
import app.core.codec.StringDecryptor;

/**
 * 数据统计上报接口
 */
public final class StatsReporter {

    /**
     * Session开始时间
     */
    public static long sessionStartMillis;

    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * 已上报数值等级
     */
    public static int reportLevel = -1;

    /**
     * 请求指定url，在子线程执行并回调结果
     *
     * @param url      请求地址
     * @param callback 结果回调，失败时回调空字符串
     */
    public static void fetchRemoteConfig(final String url, final ResultCallback callback) {
        LogUtils.log(StringDecryptor.decode(new byte[]{
        }, 120), StringDecryptor.decode(new byte[]{
        }, 223) + url);
        // The request runs on the TaskScheduler, so the callback runs on that worker thread, not
        // on the caller's thread.
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RequestSender pr = new RequestSender();
                HttpResponse response = pr.sendPost(url, "");
                // Any status other than 200, including other 2xx codes, counts as failure and
                // delivers an empty string; a null callback is skipped in both branches.
                if (response.getCode() == 200) {
                    LogUtils.log(StringDecryptor.decode(new byte[]{
                    }, 233), StringDecryptor.decode(new byte[]{
                    }, 67) + response.getBody());
                    if (null != callback) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (null != callback) {
                        callback.onResult("");
                    }
                    LogUtils.log(StringDecryptor.decode(new byte[]{
                    }, 133), StringDecryptor.decode(new byte[]{
                    }, 161));
                }
            }
        });

    }

    /**
     * 上报参数数值
     */
    public static void reportValue(String paramName, String paramValue) {

        // Builds a one-entry map keyed by the parameter name, and that name is also used as the
        // event name.
        Map<String, String> eventExt = new ArrayMap<>(1);
        eventExt.put(paramName, paramValue);
        StatsReporter.reportEventWithParams(paramName, eventExt);
    }

    /**
     * 设置上报统计等级，
     * 仅当要上报的等级大于之前上报的等级时，才上报该等级对应的事件
     */
    public static void setReportLevel(int level) {

        // Levels must rise. With reportLevel at 2, calls with 1 or 2 return here and only 3 or
        // more go through. The initial -1 lets level 0 pass, but 0 maps to no event.
        if (level <= reportLevel) {
            return;
        }
        reportLevel = level;

        /**
         * 记录Session开始时间
         */
        if (0 == sessionStartMillis) {
            sessionStartMillis = System.currentTimeMillis();
        }

        // Levels 1 to 3 map to decoded event names. Any other level keeps the empty name and
        // reports nothing, although reportLevel and the session start were already updated above.
        String event = "";
        switch (reportLevel) {
            case 1:
                event = StringDecryptor.decode(new byte[]{
                }, 102);
                break;
            case 2:
                event = StringDecryptor.decode(new byte[]{
                }, 236);
                break;
            case 3:
                event = StringDecryptor.decode(new byte[]{
                }, 29);
                break;
            default:
                break;
        }
        if (event.length() > 0) {
            Map<String, String> eventExt = new ArrayMap<>(1);
            String abi = Build.CPU_ABI;

            eventExt.put(StringDecryptor.decode(new byte[]{
            }, 26), abi);
            long duration = System.currentTimeMillis() - sessionStartMillis;
            // Durations above 600000 ms are capped at 600000, a negative duration (clock set back)
            // becomes -1, and others are floored to 100 ms, e.g. 12345 becomes 12300.
            duration = duration > 600000 ? 600000 : duration < 0 ? -1 : duration / 100 * 100;
            eventExt.put(StringDecryptor.decode(new byte[]{
            }, 79), duration + "");
            // When the event matches this decoded name, an extra event with the same attributes is
            // sent before the main one.
            if (event.equals(StringDecryptor.decode(new byte[]{
            }, 129))) {
                StatsReporter.reportEventWithParams(StringDecryptor.decode(new byte[]{
                }, 236), eventExt);
            }
            StatsReporter.reportEventWithParams(event, eventExt);

            /**
             * 首次上报次数
             */
            if (TextUtils.equals(event, StringDecryptor.decode(new byte[]{
            }, 60))) {
                // The stored count gates the first-launch report. Only when it reads 0 does the
                // code write 1 to storage and report the time since first launch.
                int sentCount = SpStorage.getInt(StringDecryptor.decode(new byte[]{
                }, 67), 0);
                if (0 == sentCount) {
                    Map<String, String> params = new HashMap<String, String>();
                    String millis = LaunchTracker.current().getMillisSinceFirstLaunch() + "";
                    params.put(StringDecryptor.decode(new byte[]{
                    }, 163), millis);
                    SpStorage.putInt(StringDecryptor.decode(new byte[]{
                    }, 144), 1);
                    StatsReporter.reportEventWithParams(StringDecryptor.decode(new byte[]{
                    }, 106), params);
                }

            }
        }
    }

    public static long getSessionStartMillis() {
        return sessionStartMillis;
    }

    /**
     * 发送事件
     *
     * @param eventName  事件名
     * @param attributes 属性参数
     */
    public static void sendEvent(String eventName, Map<String, String> attributes, boolean persisted) {
        // Copies into a fresh HashMap so EventAgent gets its own map; a null attribute map becomes
        // an empty one.
        Map<String, String> initAttributes = new HashMap<>();
        if (null != attributes) {
            for (String key : attributes.keySet()) {
                initAttributes.put(key, attributes.get(key));
            }
        }
        LogUtils.log(StringDecryptor.decode(new byte[]{
        }, 11), StringDecryptor.decode(new byte[]{
        }, 114) + eventName);
        EventAgent.trackEventWithParams(eventName, initAttributes);
    }

    /**
     * 调用SDK接口发送事件
     */
    public static void reportEvent(String eventName) {
        // The event name serves as both the single attribute key and its value.
        reportValue(eventName, eventName);
    }

    /**
     * 调用SDK接口发送事件
     *
     * @param eventName  事件名
     * @param attributes 属性参数
     */
    public static void reportEventWithParams(String eventName, Map<String, String> attributes) {
        sendEvent(eventName, attributes, false);
    }
}
