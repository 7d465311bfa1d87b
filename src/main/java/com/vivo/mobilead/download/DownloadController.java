/*
 * Drives one ad app's download and install and keeps the attached DownloadView buttons and a
 * progress notification in step with it. Taps arrive at onStatusUpdate, which picks start, pause,
 * resume or install from the status field; download callbacks come back through applyStatus,
 * updateProgress, updateStatus, restart and cancelWithStatus. Once the installer is launched,
 * either the DownloadCenter action listener or a 15-minute main-thread timeout finishes the flow
 * through install or resetState, which clear the views and drop this controller from
 * DownloadCenter. The status and installState fields are plain fields that both main-thread and
 * worker-thread tasks read and write.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.AdAppDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.provider.FileProviderUtil;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.InstallConfig;
import com.vivo.mobilead.unified.base.view.DownloadView;
import com.vivo.mobilead.util.AdJumpUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.codec.StringDecryptor;

public class DownloadController {

    private AdItem adItem;
    private String packageName;
    /**
     * Set by start2 from an existing download, or by startDownload from a new one; stays 0 until
     * then, and a resolved value of -1 means no existing download was found.
     */
    private long downloadId;
    private String appName;
    private String url;
    private String downloadUrl;
    /**
     * Copy-on-write, so main-thread loops can iterate while other threads add, remove or clear
     * views; addListener keeps entries unique.
     */
    private final CopyOnWriteArrayList<DownloadView> listeners = new CopyOnWriteArrayList<DownloadView>();
    /**
     * Counts retryTask runs; cancelDownload sets it back to 0.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * 190 is the value that isStatusIdle and canStart treat as idle, and every give-up or install
     * path writes it back.
     */
    private int status = 190;
    /**
     * These four flags stop onStatusUpdate from repeating an action while one is pending;
     * applyStatus clears resuming, pausing and starting.
     */
    private final AtomicBoolean installing = new AtomicBoolean(false);
    private final AtomicBoolean resuming = new AtomicBoolean(false);
    private final AtomicBoolean pausing = new AtomicBoolean(false);
    private final AtomicBoolean starting = new AtomicBoolean(false);
    /**
     * 0 before the installer is launched, 1 once startInstall launched it, 2 after install() ran;
     * getDisplayState maps these to 4, 6 and 7 when the status is success.
     */
    private int installState = 0;
    /**
     * Overwritten by onStatusUpdate before a start or resume and sent with the start and show
     * reports.
     */
    private int mode = 9;
    private int type = 1;
    private String deviceInfo;
    /**
     * Each flag is set by the first call to its report method, so later calls return early.
     */
    private volatile boolean showReported = false;
    private volatile boolean statusReported = false;
    private volatile boolean playReported = false;

    /**
     * Run 15 seconds after cancelWithStatus; it counts its own runs and gives up after the fourth
     * retry.
     */
    private SafeRunnable retryTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Example: runs one to four see counts 1 to 4 and start a new download; the fifth run
            // sees 5 and gives up.
            if (retryCounter.incrementAndGet() <= 4) {
                retryDownload();

            } else {
                // 放弃操作并给出提示
                ThreadUtils2.runOnMain(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (DownloadView view : listeners) {
                            view.setInstallText(StringDecryptor.decryptString(new byte[]{}, 102));
                        }
                        showToast(url);
                    }
                });

                // Back to idle, then cancelDownload also resets the counter to 0, and the views
                // and DownloadCenter entry are dropped so no later update reaches them.
                status = 190;
                cancelDownload();

                listeners.clear();
                DownloadCenter.getInstance().remove(downloadUrl);
            }
        }
    };

    /**
     * Registered by startInstall; when DownloadCenter delivers the action, the install is treated
     * as done.
     */
    private DownloadCenter.ActionListener actionListener = new DownloadCenter.ActionListener() {
        @Override
        public void onAction(Context context, Intent intent) {
            status = 190;
            // Cancelling the timeout keeps it from later running install or resetState a second
            // time.
            ThreadUtils2.cancelMainTask(timeoutTask);
            install();
        }
    };

    /**
     * Posted by scheduleTimeout; if no action arrived within 15 minutes, the install counts as
     * done only when the package can be opened, otherwise the controller is reset.
     */
    private Runnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.cancelMainTask(timeoutTask);
            DownloadCenter.getInstance().markActive(downloadUrl);
            if (AdJumpUtil.canOpenApp(AdManager2.getInstance().getContext(), packageName)) {
                install();
            } else {
                resetState();
            }
        }
    };

    /**
     * A null item leaves every field unset, and a missing app detail leaves the package, name and
     * URL fields null; later calls pass these nulls on.
     */
    public DownloadController(AdItem item) {
        if (item == null) {
            return;
        }
        this.adItem = item;
        AdAppDetail detail = item.getAppDetail();
        if (detail != null) {
            this.packageName = detail.getPackageName();
            this.appName = detail.getAppName();
            this.url = detail.getUrl();
            this.downloadUrl = detail.getDownloadUrl();
        }

        this.deviceInfo = DeviceUtil.getDeviceInfo();
    }

    private void scheduleTimeout() {
        // 15 * 60 * 1000 = 900000 ms.
        long timeoutMillis = 15 * 60 * 1000L;
        ThreadUtils2.postMainDelayed(timeoutTask, timeoutMillis);
    }

    /**
     * A finished, valid download whose installer was never launched gets it launched now; if the
     * installer was already launched, the timeout's openability check runs at once instead of
     * waiting.
     */
    public void restore() {
        if (isFinished(status) && installState == 0) {
            startInstall();
        } else if (installState == 1) {
            status = 190;
            ThreadUtils2.cancelMainTask(timeoutTask);
            DownloadCenter.getInstance().markActive(downloadUrl);
            if (AdJumpUtil.canOpenApp(AdManager2.getInstance().getContext(), packageName)) {
                install();
            } else {
                resetState();
            }
        }
    }

    /**
     * Skipped once the download is finished and the APK is valid; the resume runs on a worker
     * thread, while the start report is sent at once on the caller's thread with the current mode.
     */
    public void resume2() {
        if (isFinished(status)) {
            return;
        }
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        AdReportUtil.reportStart(adItem, mode, deviceInfo);
    }

    /**
     * Same guard as resume2; the pause itself runs on a worker thread.
     */
    public void pause2() {
        if (isFinished(status)) {
            return;
        }
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Looks up an existing download for this package and URL on a worker thread; if one exists it
     * is resumed and shown with status 192, otherwise a new download is started and a toast with
     * the URL is shown on the main thread.
     */
    public void start2() {
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadHelper.resolveDownloadId(packageName, downloadUrl);

                if (downloadId != -1L) {
                    // resume2 posts a further worker task, so the resume may run after applyStatus
                    // below.
                    resume2();
                    applyStatus(192);
                }
                else {
                    startDownload();
                    ThreadUtils2.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(url);
                        }
                    });
                }
            }
        });
    }

    /**
     * Clearing the three guard flags lets the next onStatusUpdate act again; the view text changes
     * only for 192 or a paused status, and other values just update the field.
     */
    public void applyStatus(int newStatus) {
        starting.set(false);
        resuming.set(false);
        pausing.set(false);
        status = newStatus;
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (newStatus == 192) {
                    for (DownloadView view : listeners) {
                        view.setInstallText(StringDecryptor.decode(new byte[]{}, 219));
                    }
                } else if (Downloads.Impl.isStatusPause(status)) {
                    for (DownloadView view : listeners) {
                        view.setInstallText(StringDecryptor.decryptString(new byte[]{}, 14));
                    }
                }
            }
        });
    }

    /**
     * Enqueues a new download with the package name, a hash of the download URL, the integer 3 and
     * the URL itself, then keeps the returned id; on an exception the id keeps its previous value.
     */
    private void startDownload() {
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecryptor.decode(new byte[]{}, 197), packageName);
            values.put(StringDecryptor.decode(new byte[]{}, 147), StringDecryptor.decode(new byte[]{}, 111));
            values.put(StringDecryptor.decode(new byte[]{}, 254), DownloadHelper.hashOf(downloadUrl));
            values.put(StringDecryptor.decode(new byte[]{}, 119), Integer.valueOf(3));
            values.put(StringDecryptor.decode(new byte[]{}, 222), downloadUrl);
            this.downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
        }
    }

    /**
     * Marks success, updates the views, reports the install, sets installState to 1 and opens the
     * system installer; only after that does it register the action listener and start the
     * 15-minute timeout.
     */
    public void startInstall() {
        try {
            status = 200;
            final String apkPath = DownloadHelper.getApkPath(AdManager2.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMain(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (DownloadView view : listeners) {
                        view.setInstallText(StringDecryptor.decryptString(new byte[]{}, 0));
                    }
                }
            });
            AdReportUtil.reportInstall(adItem);
            installState = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                openInstaller(AdManager2.getInstance().getContext(), apkPath );
            }
            else {
                openFile(AdManager2.getInstance().getContext(), apkPath);
            }
            DownloadCenter.getInstance().removeOthers();
            DownloadCenter.getInstance().registerListener(downloadUrl, actionListener);

            scheduleTimeout();
        } catch (Exception e) {
        }
    }

    /**
     * Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25 percent; a total of zero or less only
     * updates the text, which avoids a division by zero.
     */
    public void updateProgress(long currentBytes, long totalBytes) {
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadView view : listeners) {
                    String txt = view.getText().toString();
                    // Views already showing this particular text are left as they are.
                    if (!StringDecryptor.decryptString(new byte[]{}, 186).equals(txt)) {
                        view.setInstallText(StringDecryptor.decryptString(new byte[]{}, 18));
                    }
                }
                if (totalBytes <= 0) {
                    return;
                }
                long percent = currentBytes * 100 / totalBytes;
                Notifier.getInstance().showProgress(percent, appName);
            }
        });
    }

    /**
     * Final step of a successful install: clears the cached download on a worker thread, reports
     * result 1, then detaches every view and this controller from DownloadCenter.
     */
    private void install() {
        installState = 2;
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadView view : listeners) {
                    view.setInstallText(StringDecryptor.decode(new byte[]{}, 168));
                }
            }
        });
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadHelper.clearCache(downloadUrl);
            }
        });
        AdReportUtil.reportInstallResult(adItem, 1);
        listeners.clear();
        DownloadCenter.getInstance().remove(downloadUrl);
    }

    public void reportShow() {
        if (showReported) {
            return;
        }
        showReported = true;
        AdReportUtil.reportShow(adItem, mode, type, deviceInfo);
    }

    /**
     * The parameter shadows the field; only the value passed in is reported.
     */
    public void reportStatus(int status) {
        if (statusReported) {
            return;
        }
        statusReported = true;
        AdReportUtil.reportStatus(adItem, 0, status, deviceInfo);
    }

    public void reportPlay() {
        if (playReported) {
            return;
        }
        playReported = true;
        AdReportUtil.reportStatus(adItem, 1, -1, deviceInfo);
    }

    /**
     * Stores the new status, sets one fixed text on every view and sends a status-update report.
     */
    public void updateStatus(int newStatus) {
        status = newStatus;
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadView view : listeners) {
                    view.setInstallText(StringDecryptor.decode(new byte[]{}, 86));
                }
            }
        });
        AdReportUtil.reportStatusUpdate(adItem, deviceInfo);
    }

    /**
     * The provider authority is this app's package name plus a fixed suffix; the read grant lets
     * the installer open the content URI, and NEW_TASK is needed when the context is not an
     * activity.
     */
    public void openInstaller(Context mContext, String filePath) {
        Uri uri = FileProviderUtil.getUriForFile(mContext, mContext.getPackageName() + StringDecryptor.decode(new byte[]{}, 193), new File(filePath));
        Intent intent = new Intent(StringDecryptor.decryptString(new byte[]{}, 24));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, StringDecryptor.decryptString(new byte[]{}, 36));
        mContext.startActivity(intent);
    }

    /**
     * Pre-API-24 path: the APK is handed over as a plain path URI.
     */
    private void openFile(Context context, String apkPath) {
        Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 228));
        intent.setDataAndType(Uri.parse(StringDecryptor.decode(new byte[]{}, 140) + apkPath),
                StringDecryptor.decode(new byte[]{}, 48));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void removeListener(DownloadView view) {
        if (view == null) {
            return;
        }
        listeners.remove(view);
    }

    /**
     * Resets the retry count, cancels the download on a worker thread and removes the progress
     * notification on the main thread.
     */
    public void cancelDownload() {
        retryCounter.set(0);

        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Notifier.getInstance().cancel();
            }
        });
    }

    /**
     * Checks run in this order: success, pause, downloading, error, and anything else starts a
     * download; mode 14 leaves a running download unpaused.
     */
    public void onStatusUpdate(int mode, int type) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!installing.get()) {
                // The flag is set and cleared around a synchronous startInstall call.
                installing.set(true);
                startInstall();
                installing.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(status)) {
            if (!resuming.get()) {
                resuming.set(true);
                this.mode = mode;
                resume2();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            if (mode != 14) {
                if (!pausing.get()) {
                    pausing.set(true);
                    pause2();
                }
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMain(new Runnable() {
                @Override
                public void run() {
                    for (DownloadView view : listeners) {
                        view.setInstallText(StringDecryptor.decode(new byte[]{}, 163));
                    }
                }
            });
        } else {
            if (!starting.get()) {
                // starting stays true until applyStatus clears it; type is stored only after
                // start2 has posted its worker task.
                starting.set(true);
                this.mode = mode;
                start2();
                this.type = type;
            }
        }
    }

    /**
     * Nothing is shown when the content is empty or no context is available; the fixed text is
     * appended after the content.
     */
    public void showToast(String content) {
        Context context = AdManager2.getInstance().getContext();
        if (!TextUtils.isEmpty(content) && context != null) {
            Toast.makeText(context, content + StringDecryptor.decryptString(new byte[]{}, 105), Toast.LENGTH_SHORT).show();
        }
    }

    public void showErrorToast(String content) {
        Context context = AdManager2.getInstance().getContext();
        if (!TextUtils.isEmpty(content) && context != null) {
            Toast.makeText(context, StringDecryptor.decode(new byte[]{}, 225) + content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Install not confirmed: installState goes back to 0, result 0 is reported and the views and
     * DownloadCenter entry are dropped.
     */
    private void resetState() {
        installState = 0;
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadView view : listeners) {
                    view.setInstallText(StringDecryptor.decode(new byte[]{}, 197));
                }
            }
        });
        AdReportUtil.reportInstallResult(adItem, 0);
        listeners.clear();
        DownloadCenter.getInstance().remove(downloadUrl);
    }

    /**
     * Starts a brand-new download on a worker thread without looking up an existing id first.
     */
    public void retryDownload() {
        ThreadUtils2.runOnWorker(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    /**
     * Stores the given status and updates the views and notification on the main thread; the
     * cancel and cache clear run on the caller's thread before the retry is scheduled.
     */
    public void cancelWithStatus(int status) {
        this.status = status;
        ThreadUtils2.runOnMain(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadView view : listeners) {
                    view.setInstallText(StringDecryptor.decode(new byte[]{}, 48));
                }
                Notifier.getInstance().cancel();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadHelper.clearCache(downloadUrl);
        // 15s后重启
        ThreadUtils2.replaceWorkerDelayed(retryTask, 15 * 1000);
    }

    public void addListener(DownloadView view) {
        if (view == null) {
            return;
        }
        if (listeners.contains(view)) {
            return;
        }
        listeners.add(view);
    }

    /**
     * An APK that fails the security-key check is cancelled with status 495, which schedules a
     * retry; the check is skipped when there is no ad item or app detail.
     */
    public void restart(int status) {
        if (adItem != null) {
            AdAppDetail detail = adItem.getAppDetail();
            if (detail != null && !DownloadHelper.isAppValid(AdManager2.getInstance().getContext(), downloadUrl, detail.getSecurityKey())) {
                cancelWithStatus(495);
                return;
            }
        }

        DownloadHelper.reset();
        this.status = status;
        // Whatever the auto-install setting, cancelDownload then resets the retry count and
        // cancels the notification.
        if (InstallConfig.getInstance().isAutoInstall()) {
            startInstall();
        }
        cancelDownload();
    }

    public void release()
    {

    }

    /**
     * True for idle, paused or successful status, the states from which a user action may
     * continue.
     */
    public boolean canStart() {
        return status == 190
                || Downloads.Impl.isStatusPause(status)
                || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Uses the given status, not the field, and needs both a success status and a valid APK for
     * this URL and security key.
     */
    public boolean isFinished(int s) {
        boolean isApkInstalled = false;
        if (adItem != null && adItem.getAppDetail() != null) {
            isApkInstalled = DownloadHelper.isAppValid(AdManager2.getInstance().getContext(), downloadUrl, adItem.getAppDetail().getSecurityKey());
        }

        return isApkInstalled && Downloads.Impl.isStatusSuccess(s);
    }

    /**
     * Example: a paused status gives 2, a running non-idle status gives 3, idle gives 1; a success
     * status with an installState outside 0 to 2 also falls through to 1.
     */
    public int getDisplayState() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installState == 2) {
                return 7;
            } else if (installState == 1) {
                return 6;
            } else if (installState == 0) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status != 190) {
            return Downloads.Impl.isDownloading(status) ? 3 : 1;
        }

        return 1;
    }

    public boolean isStatusIdle() {
        return status == 190;
    }
}
