/*
 * Parses a small XML string with parse2 and reads the root's children by name through getValue,
 * which gives the default for an empty or missing element; parse2 returns null for empty or
 * unclosed input.
 */
package app.config.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlDomParserTest {

    @Test
    public void readsTheRootsChildrenAndFallsBackToDefaults() {
        XmlDomParser parser = XmlDomParser.parse2("<config><host>h</host><port>80</port><empty/></config>");
        assertEquals("80", parser.getValue("port", "0"));
        assertEquals("d", parser.getValue("empty", "d"));
        assertEquals("d", parser.getValue("missing", "d"));
        assertNull(XmlDomParser.parse2(""));
        assertNull(XmlDomParser.parse2("<config>"));
    }
}
