/*
 * Extends the base tracker to derive app-wide activity states and push them to the
 * ActivityStateManager singleton. It remembers the last resumed activity accepted by
 * ActivityFilter and, separately, the last resumed activity it rejects; getCurrentActivity prefers
 * the first. recordActivityState computes its flags before calling super, so the empty-map check
 * sees the map as it was before this event. It then maps those flags to manager states 3 to 7,
 * unless the manager reports state 1. restoreActivities seeds the map and subscribes to the
 * manager, and onStateChanged replays states once the manager reaches state 2.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.account.state.ActivityListener;
import com.vivo.unionsdk.account.state.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.core.codec.StringDecryptor;

public class ForegroundActivityTracker extends ActivityLifecycleTracker implements ActivityListener {
    /**
     * Hash of the last resumed activity accepted by ActivityFilter, or 0 until one resumes or is
     * restored.
     */
    private int resumedHash;
    /**
     * Hash of the last resumed activity the filter rejects, used only as a fallback by
     * getCurrentActivity.
     */
    private int otherResumedHash;

    /**
     * Entries already in this tracker win over duplicates in from. A copied entry in state 3
     * becomes resumedHash, and the last such key wins.
     */
    public void restoreActivities(SparseArray<ActivityInfo> from) {
        for (int i = 0; i < from.size(); i++) {
            int hashCode = from.keyAt(i);

            String log = StringDecryptor.decrypt(new byte[]{}, 110) + hashCode;
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 81), log);

            if (activities.get(hashCode) == null) {
                activities.put(hashCode, from.valueAt(i));
                if (from.valueAt(i).mState == 3) {
                    resumedHash = hashCode;
                }
            }
        }

        // The listener is added even when from is empty, so onStateChanged can still fire later.
        ActivityStateManager.getInstance().addListener(this);
    }

    public Activity getCurrentActivity() {
        ActivityInfo info = activities.get(resumedHash);
        String log = StringDecryptor.decode(new byte[]{}, 79) + resumedHash + StringDecryptor.decrypt(new byte[]{}, 70) + info;
        LOG.d(StringDecryptor.decrypt(new byte[]{}, 90), log);
        if (info != null) {
            return info.mActivity;
        }

        // Reached when the matched activity was destroyed and its entry removed, or none was
        // recorded.
        info = activities.get(otherResumedHash);
        return info != null ? info.mActivity : null;
    }

    @Override
    public void recordActivityState(Activity activity, int state) {
        int key = activity.hashCode();
        boolean enterForegound = false;
        boolean appPaused = false;
        boolean barePage = false;

        // Checked before super stores this activity, so it is true only for an event arriving
        // while the map is empty.
        if (activities.size() == 0) {
            enterForegound = true;
        }

        if (state == 3) {
            if (ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecryptor.decode(new byte[]{}, 96), StringDecryptor.decode(new byte[]{}, 164));
                resumedHash = key;
            } else {
                LOG.d(StringDecryptor.decode(new byte[]{}, 33), StringDecryptor.decrypt(new byte[]{}, 252));
                otherResumedHash = key;
            }
        } else if (resumedHash == key) {
            if (state == 5) {
                LOG.d(StringDecryptor.decode(new byte[]{}, 72), StringDecryptor.decode(new byte[]{}, 215));
                barePage = true;
            } else if (state == 4) {
                LOG.d(StringDecryptor.decrypt(new byte[]{}, 176), StringDecryptor.decode(new byte[]{}, 175));
                appPaused = true;
            }
        }

        String log = StringDecryptor.decrypt(new byte[]{}, 244) + key + StringDecryptor.decode(new byte[]{}, 19) + state;
        LOG.i(StringDecryptor.decrypt(new byte[]{}, 226), log);

        // Must run after the flag checks above and before the size check below, which relies on
        // the removal done here.
        super.recordActivityState(activity, state);

        // While the manager reports state 1, the map is still updated but no state is pushed.
        if (ActivityStateManager.getInstance().getState() == 1) {
            return;
        }

        // Several setState calls can fire for one event, in this order; for example, the first
        // create event reports only 3.
        if (enterForegound) {
            ActivityStateManager.getInstance().setState(3);
        }

        if (barePage) {
            ActivityStateManager.getInstance().setState(7);
        }

        // appPaused needs event 4, so it can never coincide with the resume branch.
        if (appPaused) {
            ActivityStateManager.getInstance().setState(5);
        } else if (state == 3 && ActivityFilter.matches(activity.getClass().getCanonicalName())) {
            ActivityStateManager.getInstance().setState(4);
        }

        // Evaluated after super removes a destroyed entry, so destroying the last tracked activity
        // reports 6.
        if (activities.size() == 0) {
            ActivityStateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int i) {
        // Handles state 2 once, since the listener is removed first; it reports 3 if anything is
        // tracked, then 4 if the matched activity is still tracked.
        if (i == 2) {
            ActivityStateManager.getInstance().removeListener(this);
            if (activities.size() > 0) {
                ActivityStateManager.getInstance().setState(3);
            }

            if (activities.get(resumedHash) != null) {
                ActivityStateManager.getInstance().setState(4);
            }
        }
    }
}
