/*
 * Tracks download tasks and hands each one to WorkManager as a unique FileDownloadWorker request,
 * keyed by an id hashed from the task's url. addTask records per-url flags and makes sure the task
 * has a key, then enqueueTask builds the target path, stores the TaskInfo in tasks and enqueues
 * the work with the task settings as input data. Progress comes back as DownloadEvent posts on the
 * EventBus, and onMessageEvent routes each one on the main thread to the TaskListener set by
 * addListener. cancelTask and removeTaskByName stop work by its id tag and clear the shared maps.
 */
package app.download.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import app.core.codec.StringDecryptor;
import app.notification.NotificationHelper;
import app.util.AdTimer;
import app.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载管理
 */
public class DownloadTaskManager {
    public Context context;
    /**
     * Holds the TaskInfo for each task id; enqueuing the same url again replaces the entry instead
     * of adding a second one.
     */
    public HashMap<Long, TaskInfo> tasks;
    /**
     * This map and showNotificationByName are keyed by the task url, not by id, and both are
     * filled in addTask.
     */
    public HashMap<String, Boolean> resumableByName;
    public HashMap<String, Boolean> showNotificationByName;
    /**
     * Holds at most one listener per task id, so a second addListener call for an id replaces the
     * first.
     */
    public HashMap<Long, TaskListener> listeners;

    public DownloadTaskManager(Context context) {
        this.context = context;

        tasks = new HashMap<>();
        resumableByName = new HashMap<>();
        showNotificationByName = new HashMap<>();
        listeners = new HashMap<>();

        // This registration is what lets onMessageEvent receive DownloadEvent posts, and it
        // happens once per instance.
        EventBus.getDefault().register(this);
    }

    public static DownloadTaskManager instance;

    /**
     * Only the first caller's context is stored; later calls get the same instance whatever
     * context they pass.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (null == instance) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    /**
     * 加入队列并执行
     */
    public final long enqueueTask(TaskInfo task) {
        String taskKey = TaskInfo.getTaskKey(task);
        String directory = TaskInfo.getDirectory(task);
        String url = TaskInfo.getUrl(task);
        String fileName = "";
        // The file name is the url text after the last occurrence of a separator, taken only when
        // the url contains a given marker; otherwise it stays empty. If the separator is absent,
        // lastIndexOf gives -1 and substring(0) keeps the whole url.
        if (url.indexOf(StringDecryptor.decode(new byte[] {}, 246)) != -1) {
            fileName = url.substring(url.lastIndexOf(StringDecryptor.decryptString(new byte[] {}, 234)) + 1);
        }
        // replaceAll reads its first argument as a regular expression and strips every match from
        // the name.
        if (fileName.contains(StringDecryptor.decode(new byte[] {}, 159))) {
            fileName = fileName.replaceAll(StringDecryptor.decryptString(new byte[] {}, 253), "");
        }
        LogUtils.warn(StringDecryptor.decryptString(new byte[] {}, 83), StringDecryptor.decode(new byte[] {}, 34) + fileName);
        File downloadFile;
        // An empty directory, which is the TaskInfo default, falls back to the cache path; with an
        // empty fileName the File is the directory itself.
        if (!TextUtils.isEmpty(directory)) {
            downloadFile = new File(directory, fileName);
        } else {
            downloadFile = new File(getCachePath(context), fileName);
        }
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        // The cast keeps the low 32 bits of the url hash, so the id always lies in the int range
        // even though it is stored as a long.
        long taskId = (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & ~0L);
        // Enqueuing a known id again first cancels its work and drops its listener, so a listener
        // added for the earlier run must be added again.
        if (tasks.containsKey(taskId)) {
            cancelTask(taskId);
        }
        tasks.put(taskId, task);
        // Input for the worker: the path of downloadFile, which is the directory itself when no
        // file name was found, plus the id and every TaskInfo setting.
        Data data = new Data.Builder()
                .putString(StringDecryptor.decode(new byte[] {}, 99), url)
                .putString(StringDecryptor.decode(new byte[] {}, 158), downloadFile.getPath())
                .putLong(StringDecryptor.decryptString(new byte[] {}, 205), taskId)
                .putBoolean(StringDecryptor.decryptString(new byte[] {}, 239), TaskInfo.getShowNotification(task))
                .putInt(StringDecryptor.decode(new byte[] {}, 217), TaskInfo.getPriority(task))
                .putInt(StringDecryptor.decryptString(new byte[] {}, 106), TaskInfo.getConcurrency(task))
                .putBoolean(StringDecryptor.decryptString(new byte[] {}, 3), TaskInfo.getResumable(task))
                .putString(StringDecryptor.decryptString(new byte[] {}, 217), taskKey)
                .putString(StringDecryptor.decode(new byte[] {}, 146), TaskInfo.getCustomHeader(task))
                .build();
        // The id serves both as the tag that the cancel methods use and as the unique work name
        // below.
        OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(FileDownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(data)
                .build();
        // With KEEP, a request whose name matches unfinished work is ignored instead of replacing
        // that work.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, downloadRequest);
        AdTimer.recordEvent(StringDecryptor.decode(new byte[] {}, 103), StringDecryptor.decode(new byte[] {}, 235), String.valueOf(taskId));
        // Callers pass this id to addListener and cancelTask.
        return taskId;
    }

    public void addListener(long taskId, TaskListener iTaskListener) {
        listeners.put(taskId, iTaskListener);
    }

    /**
     * 获取下载的目录
     *
     * @param context 上下文
     * @return 应用程序下载文件保存的路径
     */
    public final String getCachePath(@NonNull Context context) {
        StringBuilder sb = new StringBuilder();

        // The external cache is preferred, and getCacheDir is used when getExternalCacheDir
        // returns null; a fixed suffix is appended in both cases.
        File externalFilesDir = context.getExternalCacheDir();
        if (externalFilesDir == null) {
            sb.append(context.getCacheDir().getPath());
        } else {
            sb.append(externalFilesDir.getPath());
        }
        sb.append(StringDecryptor.decode(new byte[] {}, 67));

        return sb.toString();
    }

    /**
     * Returns 0 and enqueues nothing for a null task. Otherwise it stores the url flags, gives the
     * task the current time in milliseconds as its key when the key is empty, and returns the id
     * from enqueueTask.
     */
    public long addTask(TaskInfo task) {
        long taskId = 0;
        if (null != task) {
            String url = TaskInfo.getUrl(task);
            resumableByName.put(url, TaskInfo.getResumable(task));
            showNotificationByName.put(url, TaskInfo.getShowNotification(task));
            if (TextUtils.isEmpty(TaskInfo.getTaskKey(task))) {
                task.setTaskKey(String.valueOf(System.currentTimeMillis()));
            }
            taskId = enqueueTask(task);
        }
        return taskId;
    }

    /**
     * Runs on the main thread, and events whose id has no listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent downloadEvent) {
        if (null != downloadEvent) {
            TaskListener taskListener = listeners.get(downloadEvent.getTaskId());
            if (null != taskListener) {
                taskListener.onEvent(downloadEvent);
            }
        }
    }

    /**
     * 取消下载
     */
    public final void cancelTask(long taskId) {
        // Cancels by the tag set in enqueueTask; unlike removeTaskByName, this leaves the TaskInfo
        // in tasks.
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    /**
     * 取消下载
     */
    public void removeTaskByName(String name) {
        // name is compared with each task url, and the first matching id is used.
        try {
            // If no url matches, tId stays 0, so work tagged "0" is cancelled and entries under id
            // 0 are removed.
            long tId = 0;
            if (null != tasks) {
                for (long taskId : tasks.keySet()) {
                    String url = TaskInfo.getUrl(tasks.get(taskId));
                    // 判断地址是否匹配
                    if (!TextUtils.isEmpty(url) && name.equals(url)) {
                        tId = taskId;
                        break;
                    }
                }
            }
            // 显示通知的任务需取消其通知
            if (null != showNotificationByName && showNotificationByName.containsKey(name) && showNotificationByName.get(name)) {
                // Cancels the notification keyed by the url, but only for tasks that asked to show
                // one.
                NotificationHelper.getInstance(context).cancelByKey(name);
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(tId));
            if (null != listeners && listeners.containsKey(tId)) {
                listeners.remove(tId);
            }
            if (null != tasks && tasks.containsKey(tId)) {
                tasks.remove(tId);
            }
            if (null != resumableByName && resumableByName.containsKey(name)) {
                resumableByName.remove(name);
            }
            if (null != showNotificationByName && showNotificationByName.containsKey(name)) {
                showNotificationByName.remove(name);
            }
        } catch (IllegalArgumentException ex) {
            // Nothing to remove.
        }
    }

    /**
     * Receives the DownloadEvents whose task id it was registered for through addListener,
     * delivered on the main thread.
     */
    public interface TaskListener {
        void onEvent(DownloadEvent downloadEvent);
    }

    /**
     * Holds the settings for one download, built from a url and adjusted through setters that
     * return this for chaining; the static getters read the settings for DownloadTaskManager.
     */
    public static class TaskInfo {
        public String url;
        /**
         * Priority and concurrency default to 1, and directory and customHeader default to empty;
         * an empty directory means the cache path is used.
         */
        public String directory = "";
        public String taskKey;
        public int priority = 1;
        public int concurrency = 1;
        public String customHeader = "";
        public boolean resumable;
        public boolean showNotification;

        public static String getUrl(TaskInfo task) {
            return task.url;
        }

        public static String getDirectory(TaskInfo task) {
            return task.directory;
        }

        public static String getTaskKey(TaskInfo task) {
            return task.taskKey;
        }

        public static int getPriority(TaskInfo task) {
            return task.priority;
        }

        public static int getConcurrency(TaskInfo task) {
            return task.concurrency;
        }

        public static String getCustomHeader(TaskInfo task) {
            return task.customHeader;
        }

        public static boolean getResumable(TaskInfo task) {
            return task.resumable;
        }

        public static boolean getShowNotification(TaskInfo task) {
            return task.showNotification;
        }

        public TaskInfo setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public TaskInfo setTaskKey(String taskKey) {
            this.taskKey = taskKey;
            return this;
        }

        public TaskInfo setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskInfo setCustomHeader(String customHeader) {
            this.customHeader = customHeader;
            return this;
        }

        public TaskInfo setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public TaskInfo setConcurrency(int concurrency) {
            this.concurrency = concurrency;
            return this;
        }

        public TaskInfo(String url) {
            super();
            this.url = url;
        }
    }
}
