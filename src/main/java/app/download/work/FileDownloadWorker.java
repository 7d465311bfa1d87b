/*
 * Runs one download as a WorkManager job. doWork reads the task's url, path, id, flags and title
 * from its input data and calls download. download issues an OkHttp GET, with a Range header to
 * resume an existing file, streams the body to disk, and posts DownloadEvent progress on EventBus,
 * repeating it in NotificationHelper when notify is set. Each attempt ends with a success or
 * failure event, and the worker's result follows download's return value.
 */
package app.download.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.codec.StringDecryptor;
import app.notification.NotificationHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads one task of DownloadTaskManager: the URL of its input to its path, progress as
 * DownloadEvents on EventBus and, when the task asks for it, in a notification.
 */
public class FileDownloadWorker extends Worker {

    public FileDownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // the keys that DownloadTaskManager.enqueueTask writes
        Data input = getInputData();
        // Keys come from StringDecryptor so they match the ones the manager writes; a missing long
        // or boolean reads as 0 or false.
        String url = input.getString(StringDecryptor.decode(new byte[] {}, 99));
        String path = input.getString(StringDecryptor.decode(new byte[] {}, 158));
        long taskId = input.getLong(StringDecryptor.decryptString(new byte[] {}, 205), 0);
        boolean notify = input.getBoolean(StringDecryptor.decryptString(new byte[] {}, 239), false);
        boolean resumable = input.getBoolean(StringDecryptor.decryptString(new byte[] {}, 3), false);
        String title = input.getString(StringDecryptor.decryptString(new byte[] {}, 217));
        return download(getApplicationContext(), url, new File(path), taskId, notify, resumable, title)
                ? Result.success() : Result.failure();
    }

    /** Downloads url to dest; true when the whole body was written. */
    static boolean download(Context context, String url, File dest, long taskId, boolean notify, boolean resumable, String title) {
        NotificationHelper notifications = notify ? NotificationHelper.getInstance(context) : null;
        try {
            // the manager makes the path as a folder; the file takes its place
            if (dest.isDirectory()) {
                // The path is removed as a directory so the file can be created there.
                dest.delete();
            }
            // Resumes only when asked to and a file already exists. Example: a 4000-byte file
            // sends Range bytes=4000-.
            long start = resumable && dest.isFile() ? dest.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (start > 0) {
                request.header("Range", "bytes=" + start + "-");
            }
            if (notifications != null) {
                notifications.showNotification(title, dest.getName(), url, 1, 1);
            }
            try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // The failure event carries the HTTP code and message.
                    EventBus.getDefault().post(new DownloadEvent(taskId, -1, response.code(), response.message()));
                    return false;
                }
                // Only a 206 means the server honoured the range; a 200 sends the whole body, so
                // the file is rewritten from 0.
                boolean append = response.code() == 206;
                long done = append ? start : 0;
                // Example: start 4000 and content length 6000 give a total of 10000; an unknown
                // length gives -1, and progress then stays at 0.
                long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
                int percent = -1;
                File parent = dest.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(dest, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Example: 2500 of 10000 bytes gives 25. An event is posted only when the
                        // percent changes, so a known-length download sends at most 101 progress
                        // events.
                        int now = total > 0 ? (int) (done * 100 / total) : 0;
                        if (now != percent) {
                            percent = now;
                            EventBus.getDefault().post(new DownloadEvent(taskId, percent, 100, done));
                            if (notifications != null) {
                                notifications.updateProgress(percent, url);
                            }
                        }
                    }
                }
            }
            if (notifications != null) {
                notifications.completeDownload(dest, url);
            }
            EventBus.getDefault().post(new DownloadEvent(taskId, 100, dest.getPath()));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            EventBus.getDefault().post(new DownloadEvent(taskId, -1, -1, String.valueOf(e.getMessage())));
            return false;
        }
    }
}
