/*
 * Click handler that first closes the update dialog and then acts on the update type. Type 0 goes
 * straight to refreshing the install view. Type 1 first tries a deep link for this app's package,
 * and type 2 first tries to open the update URL. Any other type stops after dismissing. When the
 * type 1 or type 2 attempt reports success, the install view is left alone; otherwise control
 * falls through to refreshInstallView.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.platform.DeviceInfo;

import app.core.codec.StringDecryptor;
import app.util.AdTimer;
import app.util.LogUtils;

/**
 * 关闭对话框，按更新类型处理后刷新安装视图。
 */
public class DismissAndCheckListener implements View.OnClickListener {
    public final ShowUpdateDialogTask task;
    public final Dialog dialog;
    public final TextView statusView;
    public final ProgressBar progressBar;
    /**
     * Passed unchanged to refreshInstallView.
     */
    public final int index;

    public DismissAndCheckListener(ShowUpdateDialogTask task, Dialog dialog, TextView statusView, ProgressBar progressBar, int index) {
        this.task = task;
        this.dialog = dialog;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        String fileUrl = this.task.updateInfo.getUrl();
        // The path is built from the URL before branching, so every route that reaches the refresh
        // uses the same value.
        String safeSavePath = AdTimer.normalize(StringDecryptor.decryptString(new byte[]{}, 141), fileUrl, "");
        if (this.task.updateInfo.getType() != 0) {
            if (this.task.updateInfo.getType() == 1) {
                LogUtils.warn(StringDecryptor.decode(new byte[]{}, 170), StringDecryptor.decryptString(new byte[]{}, 9));
                DeviceInfo.initialize(this.task.activity);
                if (DeviceInfo.tryLaunchDeepLink(this.task.activity.getPackageName())) {
                    return;
                }
            } else if (this.task.updateInfo.getType() != 2) {
                return;
            } else {
                LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 35), StringDecryptor.decryptString(new byte[]{}, 85));
                if (DeviceInfo.openUri(this.task.updateInfo.getUrl())) {
                    return;  // 如果成功打开链接，直接返回，不执行后续操作
                }
            }
        }
        this.task.manager.refreshInstallView(this.task.activity, safeSavePath, this.task.updateInfo, this.statusView, this.progressBar, this.index);
    }
}
