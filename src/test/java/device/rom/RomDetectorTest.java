/*
 * Checks that RomDetector caches its ROM info and how its property lookup falls back.
 */
package device.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RomDetectorTest {

    @Test
    public void romInfoIsReadOnceAndUnknownPropertiesFallBackToTheDisplayId() {
        RomDetector.RomInfo info = RomDetector.getRomInfo();
        assertNotNull(info.version);
        // assertSame shows that the second call returns the cached object.
        assertSame(info, RomDetector.getRomInfo());
        // An unknown property gives Build.DISPLAY in lower case.
        assertEquals(Build.DISPLAY.toLowerCase(), RomDetector.getSystemProperty("ro.no.such.property"));
        // An empty property name gives "".
        assertEquals("", RomDetector.getSystemProperty(""));
    }
}
