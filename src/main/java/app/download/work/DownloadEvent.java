/*
 * Carries the state of one download task, keyed by its task id, as a plain message that
 * DownloadTaskManager receives from the EventBus and passes to the listener registered for that
 * id. Each constructor fills a different subset of the public fields, and the getters read them
 * back.
 */
package app.download.work;

public class DownloadEvent {
    public long taskId;
    public int progress;
    public String message;
    public int total;

    /**
     * Fields that a constructor does not set keep Java defaults: 0 for the numbers and null for
     * message.
     */
    public DownloadEvent(long taskId, int progress, int total, long size) {
        this.taskId = taskId;
        this.progress = progress;
        this.total = total;
    }

    public DownloadEvent(long taskId, int progress, String message) {
        this.taskId = taskId;
        this.progress = progress;
        this.message = message;
    }

    public DownloadEvent(long taskId, int progress, int total, int state) {
        this.taskId = taskId;
        this.progress = progress;
        this.total = total;
    }

    public DownloadEvent(long taskId, int progress, int code, String message) {
        this.taskId = taskId;
        this.progress = progress;
    }

    public long getTaskId() {
        return this.taskId;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getMessage() {
        return this.message;
    }

    public int getTotal() {
        return this.total;
    }
}
