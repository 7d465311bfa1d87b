/*
 * Runs downloads as in-memory tasks with increasing ids. start records a task and runs it, pause
 * and cancel only change its status, and resume runs it again. Each run bumps the task's
 * generation and queues work on a thread pool. That work holds the task's lock and goes ahead only
 * if no newer run has started, so two runs never write one file at once. init must come first,
 * because start needs the context it stores.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.dm.cache.ConfigCache;
import com.vivo.ic.dm.cache.PortalChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The download manager's front. init() readies what its downloads rest on: the shared config
 * cache and the captive-portal state of the current network (PortalChecker asks isInit() first).
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private volatile boolean init;
    private Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();
    private volatile DownloadListener listener;

    /** Hears each download's status (Downloads.Impl codes) and bytes. */
    public interface DownloadListener {
        void onStatus(long id, String url, int status, long currentBytes, long totalBytes);
    }

    private static final class Task {
        final long id;
        final String url;
        final File file;
        volatile int status = Downloads.Impl.STATUS_PENDING;
        /**
         * Each run bumps this number. A run whose number no longer matches skips its work, or
         * stops and ends silently.
         */
        final AtomicInteger generation = new AtomicInteger();

        Task(long id, String url, File file) {
            this.id = id;
            this.url = url;
            this.file = file;
        }
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        ConfigCache.getInstance().attach(context);
        // This is set after the config cache is attached and before the portal check, which
        // depends on it being true.
        init = true;
        PortalChecker.getInstance().ensureChecked(context.getApplicationContext());
    }

    public boolean isInit() {
        return init;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** The folder downloads are written to. */
    public File getDownloadDir(Context context) {
        return new File(context.getFilesDir(), "downloads");
    }

    /** Starts a download of values' uri into the download folder (file named by the hint); returns its id. */
    public long start(ContentValues values) {
        String url = values.getAsString(Downloads.Impl.COLUMN_URI);
        String hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        // A missing context, url or name throws before any task is recorded.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(hint)) {
            throw new IllegalArgumentException("download without uri or file name");
        }
        Task task = new Task(nextId.getAndIncrement(), url, new File(getDownloadDir(context), hint));
        tasks.put(task.id, task);
        run(task);
        return task.id;
    }

    /** The id of a download of url that is still known, or -1. */
    public long getId(String url) {
        // With two downloads of one url, whichever the map yields first wins.
        for (Task task : tasks.values()) {
            if (task.url.equals(url)) {
                return task.id;
            }
        }
        return -1L;
    }

    public void pause(long id) {
        Task task = tasks.get(id);
        // Only the status changes here. The running loop sees it before its next write and
        // returns, which keeps the partial file for resume.
        if (task != null && !Downloads.Impl.isStatusSuccess(task.status)) {
            task.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
        }
    }

    public void resume(long id) {
        Task task = tasks.get(id);
        // Paused (193 to 196) and failed (400 to 599) downloads run again. A running or finished
        // download is left alone, and a canceled one is no longer in the map.
        if (task != null && (Downloads.Impl.isStatusPause(task.status) || Downloads.Impl.isStatusError(task.status))) {
            run(task);
        }
    }

    /** Stops and forgets a download; a finished file stays for the installer. */
    public void cancel(long id) {
        Task task = tasks.remove(id);
        if (task != null && !Downloads.Impl.isStatusSuccess(task.status)) {
            task.status = Downloads.Impl.STATUS_CANCELED;
            task.file.delete();
        }
    }

    private void run(final Task task) {
        // The status is set before the work is queued, so a pause that comes before the work
        // starts still stops it at its first buffer.
        task.status = Downloads.Impl.STATUS_RUNNING;
        // Example: resuming after a pause makes generation 2. An old loop still on generation 1
        // returns at its next buffer, and only then does the new run get the lock.
        final int gen = task.generation.incrementAndGet();
        executor.execute(() -> {
            synchronized (task) {
                if (task.generation.get() == gen) {
                    download(task, gen);
                }
            }
        });
    }

    /** Fetches the rest of the file (a range request when part of it is on disk). */
    private void download(Task task, int gen) {
        File dir = task.file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // A missing file has length 0, so a first run sends no Range header.
        long done = task.file.length();
        Request.Builder request = new Request.Builder().url(task.url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                finish(task, gen, Downloads.Impl.STATUS_HTTP_DATA_ERROR, done, -1);
                return;
            }
            // Only 206 means the range was honoured. Any other success starts again from zero and
            // overwrites the file. Example: with 1000 bytes on disk, a 206 with length 500 gives a
            // total of 1500, while a 200 with length 1500 gives done 0 and a total of 1500.
            boolean append = response.code() == 206;
            if (!append) {
                done = 0;
            }
            long length = response.body().contentLength();
            long total = length < 0 ? -1 : done + length;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(task.file, append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // A pause, a cancel or a newer run ends the loop here without calling finish,
                    // so the status that caller set is kept.
                    if (task.status != Downloads.Impl.STATUS_RUNNING || task.generation.get() != gen) {
                        notifyStatus(task, done, total);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    notifyStatus(task, done, total);
                }
            }
            finish(task, gen, Downloads.Impl.STATUS_SUCCESS, done, total);
        } catch (IOException e) {
            // This also covers a file that cannot be opened or written. It reports the bytes
            // written so far and an unknown total.
            finish(task, gen, Downloads.Impl.STATUS_HTTP_DATA_ERROR, done, -1);
        }
    }

    /** Ends a run of the download; a run that a newer one replaced ends silently. */
    private void finish(Task task, int gen, int status, long done, long total) {
        if (task.generation.get() != gen) {
            return;
        }
        // A pause or cancel that arrived after the last check keeps its status and is not
        // overwritten.
        if (task.status == Downloads.Impl.STATUS_RUNNING) {
            task.status = status;
        }
        notifyStatus(task, done, total);
    }

    private void notifyStatus(Task task, long done, long total) {
        // The listener is read into a local once, so a concurrent setListener(null) cannot cause a
        // call on null.
        DownloadListener l = listener;
        if (l != null) {
            l.onStatus(task.id, task.url, task.status, done, total);
        }
    }
}
