/*
 * Parses a JSON notice list into memory once, then shows the notices one at a time as dialogs that
 * cannot be cancelled, over the SDK's current activity. parseNotices fills itemsById and the
 * descending array sortedIds. showNextNotice takes the head of sortedIds, picks the matching item
 * and removes both, then uses values stored per id to show it now or skip to the next one.
 * showDialog runs after a one-second scheduled delay. Its button either exits the whole app or
 * calls showNextNotice again, so the chain goes on until no items or ids remain. All of this state
 * lives in the fields of the shared instance.
 */
package app.login.notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.mtrzdy.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bus.inject.ServiceLocator;
import app.sdk.core.base.inject.report.AnalyticsReporter;
import app.util.AdTimer;
import app.util.LogUtils;
import app.util.MainThreadRunner;
import app.util.TaskScheduler;
import app.config.model2.AdConfig;
import app.core.SdkManager;
import app.core.codec.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialogHelper {
    /**
     * Besides tagging log lines, logTag is the first argument of every AdTimer read and write
     * below, so changing it changes where the once, daily and count records are kept.
     */
    public static String logTag = StringDecryptor.decode(new byte[]{}, 184);
    /**
     * The single shared instance, created lazily by getInstance, so the parsed notices and the
     * queue persist between calls.
     */
    public static NoticeDialogHelper instance;
    public TextView tipView;
    public TextView titleView;
    public Dialog dialog;
    public Button confirmButton;

    /**
     * Set after the first parseNotices call, even when the input was empty or not valid JSON, so
     * later calls never parse again.
     */
    public boolean hasLoaded;
    public HashMap<String, NoticeItem> itemsById = new HashMap<>();
    /**
     * During parsing this collects ids in JSON order; showNextNotice later rebuilds it from
     * sortedIds so that its head is the largest remaining value.
     */
    public List<Integer> pendingIds = new ArrayList<>();
    /**
     * Ids in descending order; showNextNotice removes one value from the front on each call.
     */
    public Integer[] sortedIds;
    public Object[] rawIds;
    /**
     * The scheduled runnables read this field when they run, not when they are scheduled, so they
     * show whatever item was picked last.
     */
    public NoticeItem currentItem;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NoticeDialogHelper getInstance() {
        if(instance==null) {
            instance = new NoticeDialogHelper();
        }
        return instance;
    }

    // 解析到本地
    public final void parseNotices(String data) {
        // Already loaded: nothing is parsed again.
        if(hasLoaded){
        }else {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject object = new JSONObject(data);
                    byte[] marker = new byte[] { 51, 114, 72, 87, 118, 57, 71, 102, 56, 73, 84, 116, 106, 117, 115, 61, 10 };
                    // Elements are only read when the serialized object contains the decoded
                    // marker text; otherwise itemsById stays empty, but hasLoaded is still set.
                    if (object.toString().contains(StringDecryptor.decryptString(marker, 178))) {
                        JSONArray requestObj = object.optJSONObject(StringDecryptor.decode(new byte[]{}, 95)).optJSONArray(StringDecryptor.decode(new byte[]{}, 237));

                        LogUtils.info(logTag, StringDecryptor.decryptString(new byte[]{}, 197) + requestObj.length());
                        //解析到本地内存
                        for (int i = 0; i < requestObj.length(); i++) {
                            NoticeItem item = new NoticeItem();
                            JSONObject jsonObject = requestObj.optJSONObject(i);
                            item.setTitle(jsonObject.optString(StringDecryptor.decode(new byte[]{}, 27), StringDecryptor.decode(new byte[]{}, 24)));
                            item.setContent(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 72), ""));
                            item.setLink(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 228), StringDecryptor.decryptString(new byte[]{}, 52)));
                            item.setId(Integer.parseInt(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 106), StringDecryptor.decryptString(new byte[]{}, 83))));
                            int code = Integer.parseInt(jsonObject.optString(StringDecryptor.decode(new byte[]{}, 115), StringDecryptor.decryptString(new byte[]{}, 15)));
                            item.setErrorCode(code);
                            //最大次数控制
                            if (code == 1003) {
                                //maxCount
                                item.setMaxCount(Integer.parseInt(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 135), StringDecryptor.decode(new byte[]{}, 80))));
                            }
                            item.setPriority(Integer.parseInt(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 40), StringDecryptor.decode(new byte[]{}, 59))));
                            //map
                            itemsById.put(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 86), StringDecryptor.decode(new byte[]{}, 2)), item);
                            pendingIds.add(Integer.parseInt(jsonObject.optString(StringDecryptor.decryptString(new byte[]{}, 141), StringDecryptor.decryptString(new byte[]{}, 81))));
                        }
                        // Converts the collected ids to an Integer array so they can be sorted in
                        // place.
                        rawIds = pendingIds.toArray();
                        sortedIds = toIntegerArray(rawIds);
                        LogUtils.info(logTag, StringDecryptor.decryptString(new byte[]{}, 224) + rawIds.length + StringDecryptor.decode(new byte[]{}, 143)+sortedIds.length);
                        // 排序（从大到小）
                        for (int i = 0; i < sortedIds.length; i++) {
                            for (int j = i + 1; j < sortedIds.length; j++) {
                                if (sortedIds[i] < sortedIds[j]) {
                                    int tmp = sortedIds[i];
                                    sortedIds[i] = sortedIds[j];
                                    sortedIds[j] = tmp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            hasLoaded = true;
        }

    }

    // 显示 弹出框
    public void showDialog(final NoticeItem item,final String json) {
        // Without an activity there is nothing to attach to. Below API 17, isDestroyed() in the
        // next check is not available.
        final Activity currentActivity = SdkManager.instance().getCurrentActivity();
        if(currentActivity==null||Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1){
            return;
        }

            // A dialog cannot be attached to an activity that is finishing or already destroyed.
            if (currentActivity == null || currentActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && currentActivity.isDestroyed())) {
                return;
            }
            // Reports the notice's id through reportEvent before anything is shown.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put(StringDecryptor.decode(new byte[]{}, 88), item.getId());
            paramsMap.put(StringDecryptor.decode(new byte[]{}, 101), StringDecryptor.decryptString(new byte[]{}, 114));
            reportEvent(currentActivity, paramsMap);

            AdConfig.getInstance().hideSystemUi(currentActivity);
            dialog = new Dialog(currentActivity, R.style.twp);
            // Back presses and outside touches don't close the dialog, so the button is the only
            // way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            RelativeLayout rootView;

            // The tick count from AdConfig chooses which of the two layouts is used; both layouts
            // must hold the ids looked up below.
            if (AdConfig.getInstance().getTickCount() == 0) {
                rootView = (RelativeLayout) currentActivity.getLayoutInflater().inflate(R.layout.v57, null);
            } else {
                rootView = (RelativeLayout) currentActivity.getLayoutInflater().inflate(R.layout.u_3, null);
            }

            tipView = (TextView) rootView.findViewById(R.id.login_notice_tip);
            titleView = (TextView) rootView.findViewById(R.id.login_notice_title);
            confirmButton = (Button) rootView.findViewById(R.id.login_notice_confirm);

            tipView.setText(item.getContent());
            titleView.setText(item.getTitle());
            //TextView滚动
            tipView.setMovementMethod(ScrollingMovementMethod.getInstance());

            // Button type 1 uses one string resource and type 2 the other. Any other type keeps
            // the layout's own text, and a click then only cancels the dialog.
            if (item.getButtonType() == 1) {
                confirmButton.setText(R.string.j8c);
            } else if (item.getButtonType() == 2) {
                confirmButton.setText(R.string.bn0);
            }



            //判断按钮是退出 还是下一张
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getButtonType() == 1) {
                        exitApp();
                    } else if (item.getButtonType() == 2) {
                        showNextNotice(json);
                    }

                    dialog.cancel();
                }
            });

            //居中显示
            dialog.setContentView(rootView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // Replaces the container's layout params so it fills the width, wraps its height and
            // sits centred in the RelativeLayout root.
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            linearLayout.setLayoutParams(params);
            dialog.show();
        }


        //彻底退出应用
    public final void exitApp() {
        // Exits in three steps: remove the app's tasks, finish the current activity, then end the
        // process.
        Activity activity = SdkManager.instance().getCurrentActivity();
        ActivityManager am = (ActivityManager) activity.getSystemService(StringDecryptor.decode(new byte[]{}, 95));
        //1.关闭所有activity包括主界面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            if (appTaskList != null) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    LogUtils.info(logTag, StringDecryptor.decryptString(new byte[]{}, 185) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
            }
        }

        //2.关闭主界面
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // Ends the process with status 0 after the activities have been asked to finish.
        System.exit(0);
    }

    // 显示下一条
    public void showNextNotice(final String json) {
        // Closes any notice already on screen before choosing the next one.
        if(dialog!=null){
            dialog.dismiss();
        }
        // Only parses on the first call; later calls reuse the state already in memory.
        parseNotices(json);
        // Stops when the map has no items left, the marker is missing or the queue is empty.
        if (!hasNotices(json)||sortedIds.length<=0) {
            return;
        }
        // Example: sortedIds [7,5,3] gives the list [7,5,3], and its head 7 is the largest
        // remaining value.
        pendingIds =new ArrayList<>(Arrays.asList(sortedIds));
        //得到优先级最大的id
        currentItem = null;
        // Keeps the item whose error code equals the head value; if several match, the last one
        // visited in HashMap order wins.
        for (Map.Entry<String, NoticeItem> entry : itemsById.entrySet()) {
            NoticeItem item = entry.getValue();
            if (item.getErrorCode() == pendingIds.get(0).intValue()) {
                currentItem = item;
            }
        }
        LogUtils.info(logTag, StringDecryptor.decode(new byte[]{}, 72) + pendingIds);
        // Drops the head, so [7,5,3] becomes [5,3] and the next call looks at 5.
        pendingIds.remove(0);
        sortedIds = toIntegerArray(pendingIds.toArray());
        LogUtils.info(logTag, StringDecryptor.decryptString(new byte[]{}, 69) + sortedIds);
        if (currentItem != null) {
            // Removes the chosen item so that hasNotices turns false once every item has been
            // taken.
            itemsById.remove(currentItem.getId());
            LogUtils.info(logTag, StringDecryptor.decryptString(new byte[]{}, 147) + currentItem.getId() + StringDecryptor.decode(new byte[]{}, 174)+currentItem.getAction());
            //是否需要弹
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    switch(currentItem.getAction()) {
                        // Checks a stored flag keyed by the item id; once it is set, this item is
                        // skipped from then on.
                        case 1001:// 一次
                            if(!AdTimer.getBoolean(logTag, StringDecryptor.decryptString(new byte[]{}, 247)+ currentItem.getId(), false)){
                                AdTimer.putBoolean(logTag,StringDecryptor.decryptString(new byte[]{}, 114) + currentItem.getId(), true);
                                TaskScheduler.schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(currentItem,json);
                                    }
                                },1000L);
                            }else{
                                showNextNotice(json);
                            }

                            break;
                        // Stores the calendar day-of-year per id. Example: stored 45 and today 46
                        // means the dialog shows and 46 is stored; a second call on day 46 skips.
                        case 1002://每天
                            int tempDay = AdTimer.getInt(logTag,StringDecryptor.decode(new byte[]{}, 8) + currentItem.getId(), -1);
                            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                            if (tempDay==-1||tempDay!=today) {
                                AdTimer.putInt(logTag, StringDecryptor.decryptString(new byte[]{}, 194) + currentItem.getId(), today);
                                LogUtils.info(logTag,StringDecryptor.decode(new byte[]{}, 84)+AdTimer.getInt(logTag,StringDecryptor.decode(new byte[]{}, 197),0));
                                TaskScheduler.schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(currentItem,json);
                                    }
                                },1000L);
                            }else{
                                showNextNotice(json);
                            }
                            break;
                        // Keeps a counter per id. With maxCount 3, the dialog shows while the
                        // stored value is 0, 1 or 2, then skips.
                        case 1003:// 多次
                            int temp = AdTimer.getInt(logTag,StringDecryptor.decryptString(new byte[]{}, 51) + currentItem.getId(),0);
                            if (temp<currentItem.getMaxCount()) {
                                AdTimer.putInt(logTag, StringDecryptor.decode(new byte[]{}, 100) + currentItem.getId(), temp+1);
                                LogUtils.info(logTag,StringDecryptor.decode(new byte[]{}, 41)+AdTimer.getInt(logTag,StringDecryptor.decode(new byte[]{}, 66)+currentItem.getId(),0));
                                TaskScheduler.schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog(currentItem,json);
                                    }
                                },1000L);
                            }else{
                                showNextNotice(json);
                            }
                            break;

                    }
                }
            });


        }
    }

    //是否包含公告
    public boolean hasNotices(String notice) {
        // Returns false for empty text, invalid JSON, JSON without the decoded marker, or an empty
        // item map.
        if (TextUtils.isEmpty(notice)) {
            LogUtils.debug(logTag, StringDecryptor.decryptString(new byte[]{}, 55));
            return false;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(notice);
            if (jsonObject.toString().contains(StringDecryptor.decode(new byte[]{}, 60))) {
                return itemsById.isEmpty()?false:true;
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Casts each element to Integer; an element of any other type throws ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] objs) {
        Integer[] ints = new Integer[objs.length];
        for(int i=0;i<objs.length;i++){
            ints[i]=(Integer)objs[i];
        }
        return ints;
    }

    /**
     * Sends the event with its parameters only when ServiceLocator has a reporter; otherwise the
     * event is dropped silently.
     */
    public static void reportEvent(Context context,HashMap<String,String> paramsMap) {
        AnalyticsReporter stringFormatter = ServiceLocator.stringFormatter;
        if (stringFormatter != null) {
            stringFormatter.report(context, StringDecryptor.decode(new byte[]{}, 22), paramsMap);
        }
    }
}
