/*
 * Shows, updates and removes a single download notification. Every showProgress posts under the
 * same fixed id, so each call replaces the one before rather than adding another, and cancel
 * removes it. Both calls do nothing while AdManager2 holds no context.
 */
package com.vivo.mobilead.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.vivo.mobilead.manager.AdManager2;

/** The progress notification of the app download under way. */
public class Notifier {
    private static final Notifier INSTANCE = new Notifier();
    private static final String CHANNEL = "ad_download";
    private static final int ID = 0x0AD0;

    public static Notifier getInstance() {
        return INSTANCE;
    }

    public void showProgress(long percent, String appName) {
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        Context context = AdManager2.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs a channel; creating one again with the same id
            // makes no second channel, so it is made on each call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
        }
        // percent is cast to int against a maximum of 100, e.g. 42 fills 42% of the bar;
        // setOnlyAlertOnce keeps later updates silent.
        manager.notify(ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appName)
                .setProgress(100, (int) percent, false)
                .setOnlyAlertOnce(true)
                .build());
    }

    public void cancel() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(ID);
        }
    }

    private NotificationManager manager() {
        Context context = AdManager2.getInstance().getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
