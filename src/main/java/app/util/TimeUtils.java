/*
 * Keeps a clock corrected through NtpClient. syncTime queries the hosts in serverHosts on a
 * background task and records an elapsed-realtime base and a corrected wall-clock base. getNow
 * derives the current date from those bases and falls back to the device clock until a sync
 * succeeds.
 */
package app.util;

import android.os.SystemClock;

import java.util.Date;

import app.core.codec.StringDecryptor;
import app.task.TaskScheduler;

/**
 * 系统时间工具类，获取联网时间，系统当前时间等
 */

public class TimeUtils {
    public String[] serverHosts;
    public long elapsedBase;
    public long wallBase;
    public static String tag = "DNTimeUtils";
    public static TimeUtils instance;
    public boolean synced = false;

    public TimeUtils() {
        serverHosts = new String[]{};
    }

    public static TimeUtils getInstance() {
        if (instance == null) {
            instance = new TimeUtils();
        }

        return instance;
    }

    public void syncTime() {
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                // Hosts are tried in order, and the first successful sync ends the loop; with an
                // empty array nothing syncs.
                for (String host : serverHosts) {
                    if (client.syncWithServer(host, 30000)) {
                        long utime = client.getCorrectedTime() + SystemClock.elapsedRealtime() - client.getElapsedRealtime();
                        LogUtils.info(tag, StringDecryptor.decryptString(new byte[]{}, 231) + utime / 1000);
                        elapsedBase = SystemClock.elapsedRealtime();
                        wallBase = System.currentTimeMillis() + client.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date getNow() {
        long now = SystemClock.elapsedRealtime();
        // After a sync the elapsed time since the base is added to the corrected wall time, so a
        // base taken at 10000 ms elapsed, read at 15000 ms, gives wallBase plus 5000.
        return elapsedBase == 0 ? new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + now) : new Date(now - elapsedBase + wallBase);
    }

}
