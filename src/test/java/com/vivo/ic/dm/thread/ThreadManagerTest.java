/*
 * Checks which threads the download module's thread manager uses. post2 runs a task on a
 * PriorityHandlerThread that carries the given name, while execute hands the task to a pool whose
 * threads are PriorityThreads. Each task reports its own thread through a queue, and the test
 * polls that queue for up to five seconds.
 */
package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

    @Test
    public void postRunsOnTheNamedThreadAndExecuteOnThePool() throws Exception {
        BlockingQueue<Thread> ran = new ArrayBlockingQueue<>(2);
        ThreadManager.getInstance().post2(() -> ran.add(Thread.currentThread()), "dm-test");
        Thread named = ran.poll(5, TimeUnit.SECONDS);
        assertEquals("dm-test", named.getName());
        assertTrue(named instanceof PriorityHandlerThread);
        ThreadManager.getInstance().execute(() -> ran.add(Thread.currentThread()));
        assertTrue(ran.poll(5, TimeUnit.SECONDS) instanceof PriorityThread);
    }
}
