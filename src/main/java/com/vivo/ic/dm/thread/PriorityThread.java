/*
 * Thread that lowers itself to background OS priority when it starts running, if the shared
 * priorityEnabled flag is set, and then runs normally; every constructor just passes its arguments
 * to Thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import app.core.codec.StringDecryptor;

public class PriorityThread extends Thread {
    /**
     * Each thread reads this as it starts, and PriorityHandlerThread reads it at construction, so
     * a change affects only threads started or built afterwards.
     */
    public static boolean priorityEnabled = false;

    private static final String TAG = StringDecryptor.decode(new byte[]{}, 196);

    @Override
    public void run() {
        if (priorityEnabled) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                // If setting the priority fails, the error is logged at info level and the thread
                // still runs its work.
                String msg = StringDecryptor.decode(new byte[]{}, 216) + e.getMessage();
                VLog.i(StringDecryptor.decode(new byte[]{}, 65), msg);
            }
        }
        super.run();
    }

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
    }

}
