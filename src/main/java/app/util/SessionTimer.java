/*
 * Measures whole seconds since a session start on one shared timer. The start is the class's
 * loading time until init() moves it to the current elapsed-realtime value.
 */
package app.util;

import android.os.SystemClock;

/**
 * Times the current session: started when the store is initialised.
 */
public final class SessionTimer {
    private static final SessionTimer CURRENT = new SessionTimer();
    private long startMillis = SystemClock.elapsedRealtime();

    public static SessionTimer current() {
        return CURRENT;
    }

    public void init() {
        startMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Integer division truncates, so 2999 ms gives 2.
     */
    public int getSecondsSinceSessionStart() {
        return (int) ((SystemClock.elapsedRealtime() - startMillis) / 1000);
    }
}
