/*
 * Runs the Runnable at once when called on the main thread; otherwise it posts it through
 * MainThreadHandler to run later.
 */
package app.util;

import android.os.Looper;

public class MainThreadRunner {

    /**
     * 运行在主线程中
     *
     * @param runnable callback
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadHandler.post(runnable);
        }
    }

}
