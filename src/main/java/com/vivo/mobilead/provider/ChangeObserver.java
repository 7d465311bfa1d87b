/*
 * Passes content-change notifications back to a StatManager. Each onChange posts the stored type
 * and value to the manager's worker queue, so the matching lookup runs again without the caller
 * waiting; with no manager it only logs an error.
 */
package com.vivo.mobilead.provider;

import android.database.ContentObserver;

import app.core.codec.StringDecryptor;

public class ChangeObserver extends ContentObserver {
    private StatManager manager;
    private int type;
    private String value;

    public ChangeObserver(StatManager statManager, int type, String value) {
        // A null Handler means onChange is called directly on the thread that delivers the
        // notification, not on a looper of this class's choosing.
        super(null);
        this.manager = statManager;
        this.type = type;
        this.value = value;
    }

    @Override
    public void onChange(boolean selfChange) {
        StatManager manager = this.manager;
        if (manager != null) {
            manager.postEvent(type, value);
        } else {
            Logger.logError(StringDecryptor.appKey(new byte[]{}, 95), StringDecryptor.decryptString(new byte[]{}, 118));
        }
    }
}
