package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yx.mtrzdy.vivo.R;

import java.io.File;

import app.core.codec.StringDecryptor;
import app.download.work.DownloadTaskManager;
import app.util.AdTimer;
import app.util.FileOpenHelper;

/**
 * Offers an app update: the dialog of ShowUpdateDialogTask, or a download that starts by itself;
 * the downloaded package's path is kept under its URL, and the package is opened to install.
 */
public class UpdateDialogManager {
    public DownloadTaskManager downloadManager;
    private UpdateInfo updateInfo;

    /** Offers the update over the activity: with restore the dialog, else the download shortly. */
    public void showUpdate(Activity activity, UpdateInfo info, boolean restore) {
        updateInfo = info;
        activity.runOnUiThread(new ShowUpdateDialogTask(this, restore, activity, new DownloadTask(info.getUrl(), info.isForced())));
    }

    static UpdateInfo getUpdateInfo(UpdateDialogManager manager) {
        return manager.updateInfo;
    }

    /** The game's own dialog layout, with the views of layout tue that it has. */
    static void showCustomDialog(final UpdateDialogManager manager, final Activity activity, int layoutId, DownloadTask task, final int status) {
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        final Dialog dialog = new Dialog(activity, R.style.gz3);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        final TextView left = view.findViewById(R.id.tv_left_btn);
        final TextView title = view.findViewById(R.id.tv_tittle);
        final ProgressBar bar = view.findViewById(R.id.tv_bar);
        TextView desc = view.findViewById(R.id.tv_desc);
        if (desc != null) {
            desc.setText(manager.updateInfo.getDescription());
        }
        if (left != null) {
            left.setOnClickListener(v -> manager.refreshDownloadView(activity, AdTimer.getStringOr(PATHS, task.getSavePath(), ""),
                    manager.updateInfo, left, title, bar, status));
        }
        View right = view.findViewById(R.id.tv_right_btn);
        if (right != null) {
            right.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }

    static void launchDownload(UpdateDialogManager manager, Activity activity, UpdateInfo info, boolean silent) {
        manager.download(activity, info, !silent, null, null);
    }

    /** Optional update, dialog closed: installs the package, downloading it first when missing. */
    public void refreshInstallView(Activity activity, String path, UpdateInfo info, TextView statusView, ProgressBar progressBar, int status) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            FileOpenHelper.openFile(activity, new File(path));
        } else {
            download(activity, info, true, statusView, progressBar);
        }
    }

    /** Forced update, dialog open: the same, with the download's progress in the dialog. */
    public void refreshDownloadView(Activity activity, String path, UpdateInfo info, TextView statusView, TextView actionView, ProgressBar progressBar, int status) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            FileOpenHelper.openFile(activity, new File(path));
        } else {
            download(activity, info, false, statusView, progressBar);
        }
    }

    // the tag that DismissAndCheckListener reads the package's path under
    private static final String PATHS = StringDecryptor.decryptString(new byte[]{}, 141);

    private void download(final Activity activity, final UpdateInfo info, boolean notify, final TextView statusView, final ProgressBar progressBar) {
        downloadManager = DownloadTaskManager.getInstance(activity);
        long taskId = downloadManager.addTask(new DownloadTaskManager.TaskInfo(info.getUrl()).setShowNotification(notify));
        downloadManager.addListener(taskId, event -> {
            if (progressBar != null && event.getProgress() >= 0) {
                progressBar.setProgress(event.getProgress());
            }
            if (event.getProgress() == 100 && event.getMessage() != null) {
                AdTimer.putString(PATHS, info.getUrl(), event.getMessage());
                if (statusView != null) {
                    statusView.setTag(event.getMessage());
                }
                FileOpenHelper.openFile(activity, new File(event.getMessage()));
            }
        });
    }
}
