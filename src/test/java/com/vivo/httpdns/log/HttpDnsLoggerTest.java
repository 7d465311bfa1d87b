package com.vivo.httpdns.log;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsLoggerTest {

    @Test
    public void infoGoesToLogcatWithThreadPrefix() {
        HttpDnsLogger.info("t", "lookup done");
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            found |= item.msg.endsWith("lookup done") && item.msg.contains(Thread.currentThread().getName());
        }
        assertTrue(found);
    }
}
