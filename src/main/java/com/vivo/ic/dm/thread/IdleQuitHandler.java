/*
 * Handler for a named thread that keeps one delayed quit message pending and asks ThreadManager to
 * end the thread after ten seconds with no new work. A send scheduled later than any earlier one
 * updates lastScheduledTime and removes the pending quit. After each dispatched message,
 * checkIdleTimeout arms the quit again unless a later message is still waiting. When the quit
 * runs, the thread is released through ThreadManager.quitHandler and the handler stops arming it.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.core.codec.StringDecryptor;

// Handler that asks ThreadManager to quit its thread once no message arrived for IDLE_TIMEOUT_MS.
public class IdleQuitHandler extends Handler {
    private static final String TAG;
    private static final boolean DEBUG;
    private static final int IDLE_TIMEOUT_MS;
    private static final int QUIT_WHAT;
    private final String threadName;
    private boolean quitted = false;
    /**
     * Latest uptime for which a non-quit message was scheduled; it starts at -1, which is below
     * any uptime.
     */
    private long lastScheduledTime = -1;

    public IdleQuitHandler(String name, Looper looper) {
        super(looper);
        this.threadName = name;
        this.log(StringDecryptor.decode(new byte[]{}, 107));
    }

    private void checkIdleTimeout() {
        if (quitted) return;

        long now = SystemClock.uptimeMillis();
        long delay = now - lastScheduledTime;
        this.log(StringDecryptor.decode(new byte[]{}, 98) + delay + StringDecryptor.decode(new byte[]{}, 53));
        // A negative delay means a message is still waiting. For example, now 3000 and
        // lastScheduledTime 5000 give -2000, and that message's own dispatch will arm the quit.
        if (delay >= 0) {
            removeMessages(QUIT_WHAT);
            sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        this.log(StringDecryptor.decode(new byte[]{}, 74) + msg.what);
        super.dispatchMessage(msg);
        checkIdleTimeout();
    }

    @Override
    public void handleMessage(Message msg) {
        this.log(StringDecryptor.decode(new byte[]{}, 230) + msg.what);
        if (msg.what == QUIT_WHAT) {
            synchronized (ThreadManager.getInstance()) {
                // a message sent since this quit was set keeps the thread; ThreadManager posts under the same lock
                if (lastScheduledTime > msg.getWhen() - IDLE_TIMEOUT_MS) {
                    return;
                }
                ThreadManager.getInstance().quitHandler(threadName);
            }
            removeMessages(QUIT_WHAT);
            // Stops checkIdleTimeout from arming another quit after the looper has been told to
            // quit.
            quitted = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        this.log(StringDecryptor.decode(new byte[]{}, 177) + msg.what);
        // Quit messages are left out, so arming the timeout is not counted as activity and does
        // not remove itself.
        if (msg.what != QUIT_WHAT) {
            //由于是后延timeout,因此比本次时间更大的才更新；另一方面，不去管更小的延时消息
            if (lastScheduledTime < uptimeMillis) {
                lastScheduledTime = uptimeMillis;
                removeMessages(QUIT_WHAT);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String msg) {
        String formatted = threadName + StringDecryptor.decode(new byte[]{}, 241) + msg;
        VLog.d(StringDecryptor.decode(new byte[]{}, 171), formatted);
    }

    static {
        DEBUG = true;
        TAG = null;
        QUIT_WHAT = -27;
        IDLE_TIMEOUT_MS = 10 * 1000;
    }
}
