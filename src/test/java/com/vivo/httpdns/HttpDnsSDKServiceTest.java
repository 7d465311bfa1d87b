package com.vivo.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsSDKServiceTest {

    /**
     * The program's start inits the SDK; HttpDnsLogger.init cuts the package name at a hidden separator
     * (here "", so past its end) and the init stops there. The ad SDK's lookups then get no IPs and
     * use the system resolver.
     */
    @Test
    public void startInitsTheSdkWhichStopsAtTheHiddenSeparator() {
        boolean attempted = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkBootstrap")) {
            attempted |= item.msg.equals("httpdns did not start") && item.throwable instanceof StringIndexOutOfBoundsException;
        }
        assertTrue(attempted);
        assertEquals(0, HttpDnsSDKService.getIpsByHostSync("", "localhost").length);
    }
}
