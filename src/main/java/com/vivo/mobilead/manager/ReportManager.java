package com.vivo.mobilead.manager;

import com.vivo.mobilead.util.LogUtil;

/** Reports the SDK's own failures (with the ids of the request that failed). */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void reportException(Throwable t, boolean fatal, String oaid, String type, String cover) {
        LogUtil.error("ReportManager", "exception (fatal=" + fatal + ", type=" + type + ")", t);
    }
}
