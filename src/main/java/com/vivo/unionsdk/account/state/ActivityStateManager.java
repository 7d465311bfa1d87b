/*
 * Holds one process-wide integer state and pushes each change to registered listeners, and hands
 * current-activity lookup to a foreground tracker that init sets up. A new listener is first
 * brought up to date: the ordered states leading to the current one are replayed to it on the UI
 * thread. Changes made later through setState reach listeners directly, on whatever thread calls
 * it.
 */
package com.vivo.unionsdk.account.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.core.codec.StringDecryptor;

public class ActivityStateManager {

    /**
     * Starts at 1, the state every replay begins with; setState ignores a value equal to this one.
     */
    private int state = 1;

    private List<ActivityListener> listeners = new ArrayList<>();
    private ForegroundActivityTracker activityStack = new ForegroundActivityTracker();

    public static class SingletonHolder {
        /**
         * Created when the holder class is first loaded, so JVM class initialization yields one
         * instance without explicit locking.
         */
        private static final ActivityStateManager instance = new ActivityStateManager();

        public static ActivityStateManager getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static ActivityStateManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private ActivityStateManager() {

    }

    // 按当前状态把新监听者依次补通知到该状态
    private void notifyListener(final ActivityListener listener) {
        // Read before posting, so the replay matches the state at registration even if setState
        // runs before the task does.
        final int initialState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {

            @Override
            public void doTask() {
                listener.onStateChanged(1);
                // The replay always starts at 1 and adds the states below the current one in
                // order; for example, state 5 gives 1, 2, 3, state 6 gives 1, 2, and an unlisted
                // value such as 1 gives only 1.
                if (initialState == 2
                        || initialState == 6) {
                    listener.onStateChanged(2);
                }
                if (initialState == 3
                        || initialState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (initialState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }

        });

    }

    public void init(Context context, SparseArray<ActivityInfo> existed) {
        activityStack.register(context);
        activityStack.restoreActivities(existed);
    }

    public Activity getCurrentActivity() {
        return activityStack.getCurrentActivity();
    }

    public void addListener(ActivityListener listener) {
        // A listener that is already present is not added again, but it still gets a fresh replay
        // below.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        notifyListener(listener);
    }

    public void removeListener(ActivityListener listener) {
        listeners.remove(listener);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Setting the current value only logs, so this method never reports the same state twice
        // in a row.
        if (this.state == state) {
            LOG.d(StringDecryptor.decryptString(new byte[]{},147), StringDecryptor.decryptString(new byte[]{},247) + state);
            return;
        }

        this.state = state;
        LOG.d(StringDecryptor.StringTableReader(new byte[]{},197), StringDecryptor.decryptString(new byte[]{},107) + state);

        // Loops over a copy, so a listener can add or remove listeners inside its callback without
        // breaking the iteration.
        for (ActivityListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }

}
