/*
 * Checks whether the device has a network each time a broadcast arrives. The first time it does,
 * it prepares and starts the queued network tasks through NetworkTaskManager, and later broadcasts
 * are only logged. The handled flag belongs to this receiver instance, so a new instance would run
 * the tasks again.
 */
package com.vivo.mobilead.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.NetworkTaskManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;

import app.core.codec.StringDecryptor;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Stays false while no network is seen, so every later broadcast tries again until one
     * succeeds.
     */
    private boolean handled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info(StringDecryptor.decode(new byte[]{}, 160), StringDecryptor.decode(new byte[]{}, 181));
        if (handled) {
            LogUtil.warn(StringDecryptor.decode(new byte[]{}, 226), StringDecryptor.decode(new byte[]{}, 118));
            return;
        }
        // Runs the pending work only once, as soon as a network is available
        int status = NetworkUtil.getNetworkType(AdManager2.getInstance().getContext());
        // A network type of zero counts as no connection: nothing starts and handled stays false.
        if (status != 0) {
            LogUtil.info(StringDecryptor.decode(new byte[]{}, 198), StringDecryptor.decode(new byte[]{}, 235));
            // Set before prepare is called, so if prepare or start throws, later broadcasts still
            // skip the tasks.
            handled = true;
            NetworkTaskManager.getInstance().prepare();
            NetworkTaskManager.getInstance().start();
        }
    }
}
