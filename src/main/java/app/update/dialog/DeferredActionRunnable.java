/*
 * Defers starting the download: when run, it passes the held task's manager, activity, update info
 * and silent flag to launchDownload.
 */
package app.update.dialog;

/**
 * 延迟执行下载启动。
 */
public class DeferredActionRunnable implements Runnable {
    public final ShowUpdateDialogTask task;

    public DeferredActionRunnable(ShowUpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UpdateDialogManager.launchDownload(this.task.manager, this.task.activity, this.task.updateInfo, this.task.silent);
    }
}
