/*
 * HandlerThread whose one-argument constructor chooses background or default OS priority from
 * PriorityThread.priorityEnabled, read once when the thread is built; the two-argument form uses
 * the priority it is given.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import app.core.codec.StringDecryptor;

public class PriorityHandlerThread extends HandlerThread {

    private static final String TAG;

    static {
        TAG = null;
    }

    public PriorityHandlerThread(String name) {
        super(name, isPriorityEnabled(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    private static boolean isPriorityEnabled(String name) {
        // The flag and thread name are logged at debug level before the flag is returned.
        boolean isEnabled = PriorityThread.priorityEnabled;
        String msg = StringDecryptor.decode(new byte[]{}, 154) + isEnabled + StringDecryptor.decode(new byte[]{}, 100) + name;
        VLog.d(StringDecryptor.decode(new byte[]{}, 232), msg);
        return isEnabled;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }

}
