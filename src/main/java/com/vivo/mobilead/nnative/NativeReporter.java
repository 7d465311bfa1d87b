package com.vivo.mobilead.nnative;

import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the ads shown in this run (the reward video view tells it each show). */
public class NativeReporter {
    private static final AtomicInteger shown = new AtomicInteger();

    public static void onAdShown() {
        LogUtil.info("NativeReporter", "ads shown: " + shown.incrementAndGet());
    }
}
