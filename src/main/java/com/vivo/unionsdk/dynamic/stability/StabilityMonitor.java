package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Collects the SDK's crashes and caught exceptions: logs them and keeps the last one. */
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
    }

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
