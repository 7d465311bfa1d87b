package app.util;

/**
 * Posts work to the main thread.
 */
public final class MainThreadHandler {
    private MainThreadHandler() {
    }

    public static void post(Runnable task) {
        TaskScheduler.post(task);
    }
}
