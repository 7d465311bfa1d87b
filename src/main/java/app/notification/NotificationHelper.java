/*
 * Posts and updates per-URL download notifications, and tracks which notification id and which
 * finished file belong to each URL. showNotification derives an id from a hash of the URL, records
 * it in notificationIds, builds either a standard builder or a RemoteViews-based one, and posts
 * it. updateProgress and completeDownload then change that same shared builder (or remoteViews)
 * and post it again under the id looked up by URL. Because builder and remoteViews are single
 * fields, progress and completion calls act on whichever notification was built most recently.
 * cancelByKey removes the URL's id and file entries.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zallaria.FileCacheReceiver;
import com.yx.mtrzdy.vivo.R;

import java.io.File;
import java.util.HashMap;

import app.core.codec.StringDecryptor;

public class NotificationHelper {
    /**
     * Used as the small icon of every notification built here, and also decoded to a bitmap for
     * the large icon.
     */
    public int defaultIcon= R.drawable.wcx;
    public Notification notification;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    public Context context;
    /**
     * Keyed by cache URL; each value is a notification id stored as a decimal string and parsed
     * back with Integer.parseInt before posting.
     */
    public HashMap<String,String> notificationIds;
    /**
     * Filled by completeDownload and read by getFile, keyed by the same cache URL as
     * notificationIds.
     */
    public HashMap<String,File> files;

    public static NotificationHelper instance=null;

    /**
     * Set only while the current builder came from buildCustomNotification; updateProgress and
     * completeDownload check it to decide whether to edit the custom layout or the builder text.
     */
    public RemoteViews remoteViews;

    public NotificationHelper(Context ctx){
        // The service name comes from StringDecryptor and the result is cast to
        // NotificationManager; later methods either guard against null here or assume it is set.
        notificationManager=(NotificationManager)ctx.getSystemService(StringDecryptor.decode(new byte[]{},173));
        this.context=ctx;
        notificationIds=new HashMap<>();
        files=new HashMap<>();
    }

    public static NotificationHelper getInstance(Context ctx){
        // Created on the first call; later calls ignore their ctx and return that first instance.
        if(null==instance) instance=new NotificationHelper(ctx);
        return instance;
    }

    /**
     * Example: "ab" hashes to 97 after the first byte, then 97*16+98 = 1650, so its id is 1650.
     * The same URL always maps to the same id and therefore the same channel id.
     */
    public final int toNotificationId(String url) {
        long h=hashBytes(url.getBytes());
        // hashBytes keeps its result below 2^28, so the int cast gives a non-negative value.
        return (int) (h & 0xFFFFFFFF);
    }

    public void cancelNotification(int id){
        if (notificationManager != null) {
            notificationManager.cancel(id);
            notificationIds.remove(String.valueOf(id));
        }
    }

    public void showNotification(String title,String content,String cacheUrl,int ownerId,int type){
        // A null or empty URL produces no notification and no map entry.
        if(TextUtils.isEmpty(cacheUrl)) return;
        int nid=toNotificationId(cacheUrl);
        notificationIds.put(cacheUrl,String.valueOf(nid));
        // Type 2 builds the custom layout. Type 3 reuses the existing builder and remoteViews if
        // there is one. Any other type, or type 3 with no builder yet, builds a standard
        // notification and clears remoteViews so that progress updates edit the builder text.
        if(type==2) {
            builder=buildCustomNotification(context,nid,title,content,cacheUrl,defaultIcon,ownerId);
        }else if(type!=3 || builder==null) {
            remoteViews=null;
            builder = buildNotification(context,nid, title, content,cacheUrl,defaultIcon, ownerId);
        }

        notification=builder.build();
        // The notification is cancelled before being posted again, so it appears as a fresh
        // notification rather than an update of the old one.
        cancelNotification(nid);
        notificationManager.notify(nid, notification);
    }

    // ELF-style hash over the given bytes
    public long hashBytes(byte[] bytes){
        // h stays below 2^28. After the shift, any bits at positions 28–31 are folded back into
        // bits 4–7 by the XOR and then cleared. An empty array returns 0.
        long h = 0;
        long g;
        int len=bytes.length;
        for (int i = 0; i < len; i++) {
            h = (h << 4) + (bytes[i]&0xFF);
            g = h & ~0xFFFFFFFL;
            if (g != 0)
                h ^= g >> 24;
            h &= ~g;
        }
        return h;
    }

    /**
     * Does nothing unless a builder exists and the URL has a recorded id; progress is treated as a
     * percentage out of 100.
     */
    public void updateProgress(int progress,String cacheUrl){
        if(null!=notificationManager&&null!=builder) {
            if(null!=remoteViews){
                // In the custom layout, the progress bar takes the place of the content text view
                // while downloading.
                remoteViews.setViewVisibility(R.id.et9,View.VISIBLE);
                remoteViews.setViewVisibility(R.id.d77,View.GONE);
                remoteViews.setProgressBar(R.id.et9,100,progress,false);
            }else {
                builder.setContentText(progress + StringDecryptor.decryptString(new byte[]{},242));
                builder.setProgress(100, progress, false);
                // At 100 or more, the percentage text set above is replaced with a different fixed
                // text; the bar keeps the given value.
                if (progress >= 100) {
                    builder.setContentText(StringDecryptor.decode(new byte[]{},221));
                }
            }
            String nid=notificationIds.get(cacheUrl);
            if(!TextUtils.isEmpty(nid)) {
                notificationManager.notify(Integer.parseInt(nid), builder.build());
            }
        }
    }

    /**
     * Returns a builder without posting it; the caller posts it. Tapping the notification sends a
     * broadcast to FileCacheReceiver carrying ownerId, nid and cacheUrl.
     */
    public final NotificationCompat.Builder buildNotification(Context context,int nid,String title,String content,String cacheUrl,int icon,int ownerId){

        Intent receiverIntent = new Intent(context, FileCacheReceiver.class);
        receiverIntent.setAction(StringDecryptor.decryptString(new byte[]{},24));
        receiverIntent.putExtra(StringDecryptor.decryptString(new byte[]{},74), ownerId);
        receiverIntent.putExtra(StringDecryptor.decryptString(new byte[]{},86), nid);
        receiverIntent.putExtra(StringDecryptor.decode(new byte[]{},168), cacheUrl);

        // Using nid as the request code gives each URL its own PendingIntent. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing PendingIntent with the same code.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, nid, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from Android O. Each URL gets its own minimum-importance channel,
        // named after the title, with sound and vibration turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(nid), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null,null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context,String.valueOf(nid))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),icon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    /**
     * Marks the download finished on the shared builder or custom layout, posts it again, and
     * records the file for getFile. If the manager or builder is missing, nothing happens, and no
     * files entry is added either.
     */
    public void completeDownload(File f,String cacheUrl){
        if(null!=notificationManager&&null!=builder){
            if(null!=remoteViews){
                remoteViews.setViewVisibility(R.id.et9,View.GONE);
                remoteViews.setTextViewText(R.id.vlz,StringDecryptor.decryptString(new byte[]{},16));
                remoteViews.setViewVisibility(R.id.d77,View.VISIBLE);
                remoteViews.setProgressBar(R.id.et9,100,100,false);
            }else {
                builder.setContentText(StringDecryptor.decryptString(new byte[]{},151));
                builder.setProgress(100, 100, false);
            }
            // This default id is used when the URL has no recorded entry.
            String nid=StringDecryptor.decode(new byte[]{},56);
            if(null!=notificationIds&&!TextUtils.isEmpty(cacheUrl)&&notificationIds.containsKey(cacheUrl)){
                nid=notificationIds.get(cacheUrl);
            }
            // If the chosen id is empty, the post is skipped, but the file is still recorded
            // below.
            if(!TextUtils.isEmpty(nid)) {
                notificationManager.notify(Integer.parseInt(nid), builder.build());
            }
            files.put(cacheUrl,f);
        }
    }

    /**
     * Returns null for URLs that were never completed or that cancelByKey has removed.
     */
    public File getFile(String cacheUrl){
        return files.get(cacheUrl);
    }

    /**
     * Also assigns the remoteViews field; later progress and completion calls detect it and edit
     * the layout instead of the builder text.
     */
    public final NotificationCompat.Builder buildCustomNotification(Context context,int nid,String title,String content,String cacheUrl,int icon,int ownerId){
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.mhk, icon);
        remoteViews.setTextViewText(R.id.vlz, title);
        remoteViews.setTextViewText(R.id.d77, content);

        Intent receiverIntent = new Intent(context, FileCacheReceiver.class);
        receiverIntent.setAction(StringDecryptor.decode(new byte[]{}, 255));
        receiverIntent.putExtra(StringDecryptor.decode(new byte[]{}, 135), ownerId);
        receiverIntent.putExtra(StringDecryptor.decode(new byte[]{}, 96), nid);
        receiverIntent.putExtra(StringDecryptor.decryptString(new byte[]{}, 87), cacheUrl);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, nid, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(nid), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(content);
            channel.enableVibration(false);
            channel.setSound(null,null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        // The same RemoteViews is set both as the custom content view and as the legacy content,
        // so edits to it show when the notification is posted again.
        return new NotificationCompat.Builder(context,String.valueOf(nid))
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(nid))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),icon))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    /**
     * Cancels the URL's notification if an id is recorded, and always removes its stored file
     * entry; does nothing when the manager is null.
     */
    public void cancelByKey(String cacheUrl){
        if(null==notificationManager){
            return;
        }

        String nid=notificationIds.get(cacheUrl);
        if(!TextUtils.isEmpty(nid)) {
            notificationManager.cancel(Integer.parseInt(nid));
            notificationIds.remove(cacheUrl);
        }
        files.remove(cacheUrl);
    }
}
