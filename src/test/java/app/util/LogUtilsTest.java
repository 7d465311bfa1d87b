/*
 * Checks that LogUtils messages reach logcat through the shared logger and that a long message is
 * cut into pieces. The 7000-character text arrives as two entries, of 3000 and 4000 characters, so
 * the cut falls at 3000 and the remainder stays whole.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Test
    public void logsReachLogcatThroughLoggerSplitIntoPiecesOf3000() {
        char[] longText = new char[7000];
        Arrays.fill(longText, 'x');
        LogUtils.debug("NetLog", "hello");
        // The empty verbose message produces no entry, which is why three items are expected, not
        // four.
        LogUtils.verbose("NetLog", "");
        LogUtils.info("NetLog", new String(longText));

        List<ShadowLog.LogItem> items = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matching the end of the tag also catches entries whose tag carries a prefix.
            if (item.tag.endsWith("NetLog")) {
                items.add(item);
            }
        }
        assertEquals(3, items.size());
        assertEquals(Log.DEBUG, items.get(0).type);
        assertEquals("hello", items.get(0).msg);
        assertEquals(3000, items.get(1).msg.length());
        assertEquals(4000, items.get(2).msg.length());
    }
}
