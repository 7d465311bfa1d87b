/*
 * Adapts the AnalyticsAdapter hooks onto the SessionTracker singleton. Application and activity
 * lifecycle callbacks feed its session state, and level, account, parameter and upload calls are
 * passed straight through to it. The three event overloads funnel into one: the id-only form
 * supplies an empty label, the label form builds a one-entry map keyed by the id, and the map form
 * copies it into an Object-valued map and reports through the static trackEvents. Errors in the
 * event path are caught and printed rather than thrown to the caller, and the payment, item and
 * profile hooks have empty bodies.
 */
package com.evtelin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.AnalyticsAdapter;
import app.device.timer.SessionTracker;
import app.util.LogUtils;
import app.core.codec.StringDecryptor;

/**
 * 统计分析模块的外观类
 *
 * 封装所有事件统计、活跃度跟踪和崩溃上报功能。
 */
public class AnalyticsBridge extends AnalyticsAdapter
{
    // region 生命周期管理

    @Override
    public void applicationAttachBaseContext(Application base)
    {
        // Hands the Application object to the tracker at base-context time, ahead of the
        // first-launch save made in applicationOnCreate.
        SessionTracker.getInstance().initApplication(base);
    }

    @Override
    public void applicationOnCreate(Application app)
    {
        SessionTracker.getInstance().saveFirstLaunchTime();
    }

    @Override
    public boolean init(Context context)
    {
        SessionTracker.getInstance().init(context);
        // Reports success unconditionally; nothing returned by the tracker is checked.
        return true;
    }

    // endregion

    // region 活跃度跟踪

    @Override
    public void onCreate(Activity activity)
    {
        // Activity creation only refreshes the last-active mark, while resume and pause pass the
        // Activity itself to the tracker.
        SessionTracker.getInstance().updateLastActive();
    }

    @Override
    public void onResume(Activity activity)
    {
        SessionTracker.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onPause(Activity activity)
    {
        SessionTracker.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onDestroy(Activity activity)
    {
        // Destroying an activity pauses collection.
        SessionTracker.getInstance().pauseCollect();
    }

    // endregion

    // region 事件统计

    @Override
    public void event(Context context, String id)
    {
        // The empty label makes the next overload skip the attribute entry, so the event is
        // reported with an empty map.
        event(context, id, "");
    }

    @Override
    public void event(Context context, String id, String label)
    {
        try
        {
            HashMap<String, String> attr = new HashMap<String, String>();
            // With id "level_end" and label "win" the map becomes {level_end=win}; a null or empty
            // label leaves it empty.
            if (!TextUtils.isEmpty(label))
            {
                attr.put(id, label);
            }

            // Delegates to the synchronized map overload.
            event(context, id, attr);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Holds this instance's lock, and trackEvents then takes the class lock, so reports made
     * through here are serialized.
     */
    @Override
    public synchronized void event(Context context, String id, HashMap<String, String> attributes)
    {
        try
        {
            // The copy widens the values from String to Object, as trackEvents requires; a null
            // attributes map makes putAll throw, and the catch below handles it.
            HashMap<String, Object> temp = new HashMap<String, Object>();
            temp.putAll(attributes);
            trackEvents(id, temp);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            // Also logs through LogUtils, with the exception appended to the message.
            LogUtils.debug(StringDecryptor.decryptString(new byte[] {}, 37), StringDecryptor.decryptString(new byte[] {}, 101) + e);
        }
    }

    // endregion

    // region 关卡事件

    @Override
    public void startLevel(String level)
    {
        // Level outcomes are coded as 0 for start, 1 for finish and -1 for failure, and a start
        // sends an empty event string.
        SessionTracker.getInstance().reportAction(0, level, "");
    }

    @Override
    public void finishLevel(String level, String event)
    {
        SessionTracker.getInstance().reportAction(1, level, event);
    }

    @Override
    public void failLevel(String level, String event)
    {
        SessionTracker.getInstance().reportAction(-1, level, event);
    }

    // endregion

    // region 配置与扩展

    @Override
    public void setDebugMode(boolean debug)
    {
    }

    @Override
    public void setAccountId(String id)
    {
        SessionTracker.getInstance().saveUserId(id);
    }

    /**
     * 同步上报事件
     */
    public synchronized static void trackEvents(String id, Map<String, Object> data)
    {
        // Static and synchronized on the class, so reports from every caller and instance go
        // through one at a time.
        SessionTracker.getInstance().reportEvent(id, data);
    }

    @Override
    public void trackCustomParameter(String parameter)
    {
        // The custom parameter is stored as the tracker's app key.
        SessionTracker.getInstance().setAppKey(parameter);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> parameter)
    {
        // Common parameters are handed over as extra report data.
        SessionTracker.getInstance().reportExtra(parameter);
    }

    @Override
    public void crashUpload(String exceptionStack, HashMap<String, Object> reportData)
    {
        // Crash stacks and their data are sent as a JSON event.
        SessionTracker.getInstance().sendJsonEvent(exceptionStack, reportData);
    }

    @Override
    public void realTimeUpload(String uploadStack, HashMap<String, Object> reportData)
    {
        // Real-time uploads use the tracker's separate real-time send.
        SessionTracker.getInstance().sendRealtimeEvent(uploadStack, reportData);
    }

    // endregion

    // region 其他平台功能（空实现）

    @Override
    public void eventValue(Context context, String id, HashMap<String, String> attributes, int value)
    {
    }

    @Override
    public void setOpenGLContext(GL10 gl)
    {
    }

    @Override
    public void profileSignIn(String userId)
    {
    }

    @Override
    public void profileSignIn(String provider, String userId)
    {
    }

    @Override
    public void profileSignOff()
    {
    }

    @Override
    public void setPlayerLevel(int level)
    {
    }

    @Override
    public void pay(double cash, double coin, int source)
    {
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int source)
    {
    }

    @Override
    public void buy(String item, int amount, double price)
    {
    }

    @Override
    public void use(String item, int amount, double price)
    {
    }

    @Override
    public void bonus(String item, int amount, double price, int source)
    {
    }

    @Override
    public void bonus(double coin, int source)
    {
    }

    /**
     * Like the other hooks in this region, this accepts the call and records nothing.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {

    }

    // endregion
}
