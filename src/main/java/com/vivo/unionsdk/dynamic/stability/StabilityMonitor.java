/*
 * Singleton that keeps the latest reported throwable, logs it, and forwards it to
 * StabilityReporter as a crash or exception event. Call start first so the reports carry the
 * application context.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Collects the SDK's crashes and caught exceptions: logs them, keeps the last one and reports it (StabilityReporter). */
public class StabilityMonitor {
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();
    private Context context;
    private Throwable last;

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
    }

    public void report(Throwable t, boolean fatal) {
        last = t;
        LOG.e("Stability", (fatal ? "fatal: " : "caught: ") + t, t);
        StabilityReporter.report(context, t, fatal);
    }

    /**
     * reportCrash and reportException both just call report; the fatal flag alone picks the event
     * name.
     */
    public void reportCrash(Throwable t, boolean fatal) {
        report(t, fatal);
    }

    public void reportException(Throwable t, boolean fatal) {
        report(t, fatal);
    }

    public Throwable getLast() {
        return last;
    }
}
