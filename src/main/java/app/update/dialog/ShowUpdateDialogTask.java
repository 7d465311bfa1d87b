/*
 * Shows an app update prompt on the UI, driven by the status string in the manager's UpdateInfo.
 * When the restore flag is set, run parses that status: 0 only re-enables logging in AdConfig, a
 * resolvable named layout hands off to UpdateDialogManager.showCustomDialog, and 1 or 2 build a
 * built-in non-cancelable dialog whose buttons get listener objects holding this task, the views
 * and the status. When the flag is clear, run instead schedules a DeferredActionRunnable two
 * seconds later through TaskScheduler. Any dismissal of the built-in dialog re-enables logging as
 * well.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtelin.EventTracker;
import com.yx.mtrzdy.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.config.model2.AdConfig;
import app.core.codec.StringDecryptor;
import app.ui.toast.DensityUtil2;
import app.util.AdTimer;
import app.util.TaskScheduler;

public class ShowUpdateDialogTask implements Runnable {
    public final Activity val$activity;
    public final DownloadTask val$downloadTask;
    public final UpdateDialogManager val$manager;
    public final boolean val$restore;
    /**
     * Holds the same reference as val$manager; run reads val$manager.
     */
    public final UpdateDialogManager manager;
    public final Activity activity;
    /**
     * Captured once at construction, whereas run fetches the UpdateInfo from the manager again on
     * each call, so the two can differ if the manager's info changes in between.
     */
    public final UpdateInfo updateInfo;
    /**
     * Always equal to val$restore.
     */
    public final boolean silent;

    public ShowUpdateDialogTask(UpdateDialogManager updateDialogManager, boolean restore, Activity activity, DownloadTask downloadTask) {
        this.val$manager = updateDialogManager;
        this.val$restore = restore;
        this.val$activity = activity;
        this.val$downloadTask = downloadTask;
        this.manager = updateDialogManager;
        this.activity = activity;
        this.updateInfo = UpdateDialogManager.getUpdateInfo(updateDialogManager);
        this.silent = restore;
    }

    @Override
    public void run() {
        if (this.val$restore) {
            // The null checks come first because Integer.parseInt below needs a status; a
            // non-numeric status still makes parseInt throw a NumberFormatException out of run.
            if (UpdateDialogManager.getUpdateInfo(this.val$manager) == null || UpdateDialogManager.getUpdateInfo(this.val$manager).getStatus() == null) {
                return;
            }
            final int parseInt = Integer.parseInt(UpdateDialogManager.getUpdateInfo(this.val$manager).getStatus());
            if (parseInt == 0) {
                AdConfig.getInstance().setLogEnabled(true);
                return;
            }
            Resources resources = this.val$activity.getResources();
            String packageName = this.val$activity.getPackageName();
            // getIdentifier returns 0 when no resource of that name and type exists, so only a
            // positive id selects the custom dialog and skips the built-in layout.
            int identifier = resources.getIdentifier(StringDecryptor.decode(new byte[0], 10), StringDecryptor.decode(new byte[0], 69), packageName);
            if (identifier > 0) {
                UpdateDialogManager.showCustomDialog(this.val$manager, this.val$activity, identifier, this.val$downloadTask, parseInt);
                return;
            }
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.val$activity).inflate(R.layout.tue, null);
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.gw6);
            TextView textView = (TextView) linearLayout.findViewById(R.id.tv_tittle);
            TextView textView2 = (TextView) linearLayout.findViewById(R.id.tv_desc);
            final TextView textView3 = (TextView) linearLayout.findViewById(R.id.tv_left_btn);
            TextView textView4 = (TextView) linearLayout.findViewById(R.id.tv_right_btn);
            final ProgressBar progressBar = (ProgressBar) linearLayout.findViewById(R.id.tv_bar);
            final Dialog dialog = new Dialog(this.val$activity, R.style.gz3);
            // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before
            // setContentView.
            dialog.requestWindowFeature(1);
            // Not cancelable, so back presses and outside touches do nothing and only the button
            // listeners or code can close it.
            dialog.setCancelable(false);
            // The width starts at 300dp and is cut to 90% of the screen if wider; for example
            // 300dp at density 3 is 900px, and on a 720px-wide screen it becomes 648px.
            int dpToPx = DensityUtil2.dpToPx(this.val$activity, 300.0f);
            if (dialog.getWindow() != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                if (dpToPx > displayMetrics.widthPixels) {
                    dpToPx = (displayMetrics.widthPixels * 9) / 10;
                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx, -2);
            // Gravity 17 is Gravity.CENTER.
            layoutParams.gravity = 17;
            dialog.setContentView(linearLayout, layoutParams);
            imageView.setImageDrawable(this.val$activity.getPackageManager().getApplicationIcon(this.val$activity.getApplicationInfo()));
            textView.setText(StringDecryptor.decode(new byte[0], 177));
            textView2.setMovementMethod(ScrollingMovementMethod.getInstance());
            textView2.setText(UpdateDialogManager.getUpdateInfo(this.val$manager).getDescription());
            if (parseInt == 1) {
                // An empty result or a path whose file is missing counts as not downloaded;
                // otherwise the task is marked ready, the path is stored as the left button's tag
                // and the bar is filled to 100 so the click listener can act on the file.
                final String stringOr = AdTimer.getStringOr(StringDecryptor.decryptString(new byte[0], 98), this.val$downloadTask.getSavePath(), "");
                if (TextUtils.isEmpty(stringOr) || !new File(stringOr).exists()) {
                    if (this.val$downloadTask.isForceUpdate()) {
                        this.val$downloadTask.setReady(false);
                        textView3.setText(StringDecryptor.decryptString(new byte[0], 76));
                    } else {
                        this.val$downloadTask.setReady(false);
                        textView3.setText(StringDecryptor.decode(new byte[0], 203));
                    }
                } else {
                    this.val$downloadTask.setReady(true);
                    textView3.setText(StringDecryptor.decryptString(new byte[0], 23));
                    textView3.setTag(stringOr);
                    progressBar.setProgress(100);
                }
                // The listener gets the left button, the title and the bar so it can update them
                // when clicked.
                textView3.setOnClickListener(new StatusClickListener(this, textView3, textView, progressBar, parseInt));
                textView4.setText(StringDecryptor.decode(new byte[0], 222));
                textView4.setOnClickListener(new ReportAndExitListener(this, parseInt));
            } else if (parseInt != 2) {
                return;
            } else {
                final String stringOr2 = AdTimer.getStringOr(StringDecryptor.decode(new byte[0], 0), this.val$downloadTask.getSavePath(), "");
                if (TextUtils.isEmpty(stringOr2) || !new File(stringOr2).exists()) {
                    if (this.val$downloadTask.isForceUpdate()) {
                        textView3.setText(StringDecryptor.decode(new byte[0], 219));
                        this.val$downloadTask.setReady(false);
                    } else {
                        textView3.setText(StringDecryptor.decode(new byte[0], 64));
                        this.val$downloadTask.setReady(false);
                    }
                } else {
                    progressBar.setProgress(100);
                    textView3.setText(StringDecryptor.decode(new byte[0], 120));
                    this.val$downloadTask.setReady(true);
                    textView3.setTag(stringOr2);
                }
                // Unlike status 1, both status 2 listeners get the dialog so they can dismiss it.
                textView3.setOnClickListener(new DismissAndCheckListener(this, dialog, textView3, progressBar, parseInt));
                textView4.setText(StringDecryptor.decryptString(new byte[0], 19));
                textView4.setOnClickListener(new ReportAndDismissListener(this, parseInt, dialog));
            }
            // The event is tracked with the numeric status just before the dialog appears.
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put(StringDecryptor.decryptString(new byte[0], 201), Integer.valueOf(parseInt));
            EventTracker.trackEventWithParams(StringDecryptor.decode(new byte[0], 14), hashMap);
            dialog.show();
            // Set after show, so it fires on any later dismissal and restores logging just like
            // status 0.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AdConfig.getInstance().setLogEnabled(true);
                }
            });
            return;
        }
        // Without the restore flag nothing is shown now; the work is deferred by 2000 ms.
        TaskScheduler.runDelayed(new DeferredActionRunnable(this), 2000L);
    }
}
