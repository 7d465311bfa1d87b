package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.DnsReportBatch;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.RequestParamSource;

/**
 * Receives the SDK's statistics: each resolution's timing report, sent on when the config's monitor
 * switch is on and the report falls within the config's sample ratio.
 */
public abstract class BaseCollector {
    protected Config config;
    protected RequestParamSource params;

    public void init(Context context) {
    }

    public void init(Context context, Config config, RequestParamSource params) {
        this.config = config;
        this.params = params;
        init(context);
    }

    public abstract void onEvent(String event);

    public void dealEvent(DnsReportBatch batch) {
        if (batch == null || config == null || !config.isMonitorSwitch() || Math.random() >= config.getSampleRatioValue()) {
            return;
        }
        onEvent(batch.toJson());
    }
}
