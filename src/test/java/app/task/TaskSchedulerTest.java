/*
 * Schedules a delayed task and dispatches a ListenableTask, then waits on a latch counted down by
 * both. It checks that the listener's start and finish wrap the work, and that the delayed task
 * runs off the main thread after at least 200 ms.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @Test
    public void backgroundTasksRunOffTheMainThreadAfterTheirDelay() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Two counts: one from the delayed task, one from onTaskFinish.
        CountDownLatch done = new CountDownLatch(2);
        long start = System.nanoTime();
        TaskScheduler.getInstance().executeDelayed(() -> {
            seen.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "worker");
            done.countDown();
        }, 200);
        ListenableTask task = new ListenableTask() {
            @Override
            public void doWork() {
                seen.add("work");
            }
        };
        task.listener = new TaskListener() {
            public void onTaskStart(ListenableTask t) { seen.add("start"); }
            public void onTaskFinish(ListenableTask t) { seen.add("finish"); done.countDown(); }
        };
        TaskScheduler.getInstance().dispatch(task, 1);
        TaskScheduler.getInstance().dispatch(task, 9); // not a pool: ignored
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(200));
        // The expected order puts the delayed task last, so all three listener entries must come
        // before its 200 ms delay ends; the second dispatch with 9 adds nothing.
        assertEquals(List.of("start", "work", "finish", "worker"), seen);
    }
}
