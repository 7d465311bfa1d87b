/*
 * Checks two behaviours of the logging layer under Robolectric: an info call reaches the shadowed
 * Android log with the calling thread's name in its message, and two file loggers writing to
 * separate files flush independently. The second test polls the file system with short sleeps
 * instead of assuming the writes are finished when the calls return.
 */
package com.vivo.httpdns.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsLoggerTest {

    @Test
    public void infoGoesToLogcatWithThreadPrefix() {
        HttpDnsLogger.info("t", "lookup done");
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any one matching entry is enough, because ShadowLog holds every message logged
            // during the test and other lines may sit around this one.
            found |= item.msg.endsWith("lookup done") && item.msg.contains(Thread.currentThread().getName());
        }
        assertTrue(found);
    }

    /** Two file loggers keep their entries apart: a flush writes only its own logger's lines. */
    @Test
    public void eachFileLoggerFlushesOnlyItsOwnEntries() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File first = new File(dir, "first.log");
        File second = new File(dir, "second.log");
        new FileLogger(first, "first").i("t", "one");
        // Waits up to about two seconds (100 rounds of 20 ms) for the first logger to create its
        // file, then a further 200 ms, so the second logger starts only after the first has had
        // time to write.
        for (int i = 0; i < 100 && !first.exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        FileLogger other = new FileLogger(second, "second");
        other.i("t", "two");
        other.flush();
        String written = "";
        for (int i = 0; i < 100 && !written.contains("two"); i++) {
            Thread.sleep(20);
            written = second.exists() ? new String(Files.readAllBytes(second.toPath())) : "";
        }
        assertTrue(written.contains("two"));
        assertFalse(written.contains("one"));
    }
}
