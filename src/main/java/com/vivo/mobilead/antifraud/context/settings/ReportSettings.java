package com.vivo.mobilead.antifraud.context.settings;

/** The two report settings the anti-fraud server sends back with a device id. */
public final class ReportSettings {
    private static final ReportSettings INSTANCE = new ReportSettings();
    private volatile int first = -1;
    private volatile int second = -1;

    public static ReportSettings getInstance() {
        return INSTANCE;
    }

    public void update(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
