/*
 * Accumulates foreground time in whole seconds for four counters: session, same day, recent window
 * and total. startTicking records an elapsed-realtime baseline, and accumulate, reached through
 * pause, adds the seconds since then. Session, same-day and recent counters are persisted to
 * SpStorage; the total stays only in memory.
 */
package app.tracking;

import com.gochtt.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.codec.StringDecryptor;
import app.util.SpStorage;

/**
 * 时长上报Timer
 */
public class UsageTimer {
	public long totalSeconds = 0;
	public long recentSeconds = 0;
	public long sessionSeconds = 0;
	public long sameDaySeconds = 0;
	public long lastTickMillis = 0;

	public void onStart() {
	}

	public void onStop() {
	}

	public void pause() {
		this.accumulate();
	}

	public void startTicking() {
		this.lastTickMillis = DeviceInfo.getElapsedRealtime();
	}

	/**
	 * 	更新当前统计的时长
	 */
	public void accumulate() {
		// A zero baseline means ticking never started, so nothing is counted until startTicking
		// runs.
		if (this.lastTickMillis > 0L) {
			long now = DeviceInfo.getElapsedRealtime();
			// Integer division drops the sub-second part, and the baseline is reset regardless.
			// For example, a gap of 2,999 ms adds 2 seconds and the remaining 999 ms are lost.
			long gap = (now - this.lastTickMillis) / 1000L; //转为秒
			if (gap > 0L) {
				//更新本次会话的时长
				this.sessionSeconds += gap;
				SpStorage.putLong(StringDecryptor.decryptString(new byte[] { }, 28), this.sessionSeconds);

				//更新当天的时长
				if (this.isSameDay()) {
					this.sameDaySeconds += gap;
					SpStorage.putLong(StringDecryptor.decode(new byte[] { }, 249), this.sameDaySeconds);
				}

				//更新24H内的总时长
				if (this.isRecent()) {
					this.recentSeconds += gap;
					SpStorage.putLong(StringDecryptor.decode(new byte[] { }, 197), this.recentSeconds);
				}

				this.totalSeconds += gap;
			}

			this.lastTickMillis = DeviceInfo.getElapsedRealtime();
		}
    }

    public boolean isRecent() {
	    //判断当前时间与记录的时间间隔是否在24H内
	    long diff = System.currentTimeMillis() - SpStorage.getLong(StringDecryptor.decryptString(new byte[] { }, 232), 0);
	    // True only when the stored timestamp lies strictly in the past by at most 86,400,000 ms
	    // (24 h). A missing value reads as 0, which makes the difference far larger and the result
	    // false.
	    return (diff > 0) && (diff <= 86_400_000L);
    }

    public final String getDayStamp() {
	    return new SimpleDateFormat(StringDecryptor.decode(new byte[] { }, 55), Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    /**
     * 判断APP是否在同一天启动
     *
     * @return boolean
     */
    public boolean isSameDay() {
        String lastDay = SpStorage.getString(StringDecryptor.decryptString(new byte[] { }, 101), "");
        // Compares the stored day text with today's stamp, formatted using the China locale.
        return lastDay.equals(this.getDayStamp());
    }
}
