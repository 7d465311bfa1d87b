/*
 * Click handler that reports a tracking event, removes the pending download for the update URL,
 * then finishes the activity and ends the process. Forced and optional updates use different event
 * names and parameter keys, each carrying the stored state. The removal is skipped when no
 * download manager is set.
 */
package app.update.dialog;

import android.view.View;

import com.evtelin.EventTracker;

import app.core.codec.StringDecryptor;
import app.download.work.DownloadTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报事件、移除下载任务后结束页面并退出进程。
 */
public class ReportAndExitListener implements View.OnClickListener {
    public final ShowUpdateDialogTask task;
    public final int state;

    public ReportAndExitListener(ShowUpdateDialogTask task, int state) {
        this.task = task;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params;
        String eventName;
        if (this.task.updateInfo.isForced()) {
            params = new HashMap<>();
            int state = this.state;
            params.put(StringDecryptor.decode(new byte[]{}, 93), state);
            eventName = StringDecryptor.decryptString(new byte[]{}, 77);
        } else {
            params = new HashMap<>();
            int state = this.state;
            params.put(StringDecryptor.decryptString(new byte[]{}, 139), state);
            eventName = StringDecryptor.decryptString(new byte[]{}, 71);
        }
        EventTracker.trackEventWithParams(eventName, params);
        DownloadTaskManager downloadTaskManager = this.task.manager.downloadManager;
        if (downloadTaskManager != null) {
            downloadTaskManager.removeTaskByName(this.task.updateInfo.getUrl());
        }
        // The activity is finished first because System.exit(0) ends the whole process, so nothing
        // placed after it would run.
        this.task.activity.finish();
        System.exit(0);
    }
}
