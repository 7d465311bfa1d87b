/*
 * Click handler that reports a tracking event, removes the pending download and closes the dialog,
 * in that order. Forced and optional updates use different event names and parameter keys, but
 * both carry the stored state value. The download removal is skipped when the manager has no
 * download manager.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;

import com.evtelin.EventTracker;

import app.core.codec.StringDecryptor;
import app.download.work.DownloadTaskManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报事件、移除下载任务并关闭对话框。
 */
public class ReportAndDismissListener implements View.OnClickListener {
    public final ShowUpdateDialogTask task;
    /**
     * Sent as the only parameter of the tracked event.
     */
    public final int state;
    public final Dialog dialog;

    public ReportAndDismissListener(ShowUpdateDialogTask task, int state, Dialog dialog) {
        this.task = task;
        this.state = state;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> params;
        String eventName;
        if (this.task.updateInfo.isForced()) {
            params = new HashMap<>();
            int state = this.state;
            params.put(StringDecryptor.decryptString(new byte[]{}, 245), state);
            eventName = StringDecryptor.decryptString(new byte[]{}, 152);
        } else {
            params = new HashMap<>();
            int state = this.state;
            params.put(StringDecryptor.decryptString(new byte[]{}, 209), state);
            eventName = StringDecryptor.decryptString(new byte[]{}, 161);
        }
        EventTracker.trackEventWithParams(eventName, params);
        DownloadTaskManager downloadTaskManager = this.task.manager.downloadManager;
        if (downloadTaskManager != null) {
            // The task name used for removal is the update URL.
            downloadTaskManager.removeTaskByName(this.task.updateInfo.getUrl());
        }
        this.dialog.dismiss();
    }
}
