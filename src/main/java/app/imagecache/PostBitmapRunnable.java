/*
 * Hands one decoded bitmap to the owning FileLoadTask's callback when the handler runs it,
 * catching anything the callback throws so it stays inside run().
 */
package app.imagecache;

import android.graphics.Bitmap;

public class PostBitmapRunnable implements Runnable {
    private final Bitmap bitmap;
    private final FileLoadTask task;

    public PostBitmapRunnable(FileLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            task.callback.onSuccess(task.key, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
