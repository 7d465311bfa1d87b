/*
 * Callbacks that ListenableTask.run calls on the worker thread, one before doWork and one after
 * it.
 */
package app.task;

public interface TaskListener {
    void onTaskStart(ListenableTask task);
    void onTaskFinish(ListenableTask task);
}
