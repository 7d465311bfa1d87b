/*
 * Click handler for an update dialog button that leaves the dialog open and acts on the update
 * type. Type 0 goes straight to refreshing the download view. Type 1 first tries a deep link for
 * this app's package, type 2 first tries to open the update URL, and any other type does nothing.
 * A successful type 1 or type 2 attempt ends the click there. A failed one falls through to
 * refreshDownloadView, which, unlike the install refresh, also receives the action view.
 */
package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.platform.DeviceInfo;

import app.core.codec.StringDecryptor;
import app.util.AdTimer;
import app.util.LogUtils;

/**
 * 更新对话框按钮的点击监听：按更新类型处理后刷新下载视图。
 */
public class StatusClickListener implements View.OnClickListener {
    public final ShowUpdateDialogTask task;
    public final TextView statusView;
    public final TextView actionView;
    public final ProgressBar progressBar;
    public final int index;

    public StatusClickListener(ShowUpdateDialogTask task, TextView statusView, TextView actionView, ProgressBar progressBar, int index) {
        this.task = task;
        this.statusView = statusView;
        this.actionView = actionView;
        this.progressBar = progressBar;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        String fileUrl = this.task.updateInfo.getUrl();
        // Computed before branching so that every route to the refresh uses the same path.
        String safeSavePath = AdTimer.normalize(StringDecryptor.decryptString(new byte[]{}, 15), fileUrl, "");
        if (this.task.updateInfo.getType() != 0) {
            if (this.task.updateInfo.getType() == 1) {
                LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 64), StringDecryptor.decryptString(new byte[]{}, 7));
                String packageName = this.task.activity.getPackageName();
                DeviceInfo.initialize(this.task.activity);
                if (DeviceInfo.tryLaunchDeepLink(packageName)) {
                    return;
                }
            } else if (this.task.updateInfo.getType() != 2) {
                return;
            } else {
                LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 16), StringDecryptor.decode(new byte[]{}, 151));
                if (DeviceInfo.openUri(this.task.updateInfo.getUrl())) {
                    return;  // 如果成功打开链接，直接返回，不执行后续操作
                }
            }
        }
        this.task.manager.refreshDownloadView(this.task.activity, safeSavePath, this.task.updateInfo, this.statusView, this.actionView, this.progressBar, this.index);
    }
}
