/*
 * Checks AdTimer's stored values: a map of JSON objects saved under a key is read back as nested
 * string maps, and integers and strings are kept per tag, so one tag's entry does not show under
 * another.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdTimerTest {

    /** Pay maps saved as JSON come back as the same nested maps; tags keep their values apart. */
    @Test
    public void mapsAndTaggedValuesComeBack() throws Exception {
        // Before any save the key reads as null, not as an empty map.
        assertNull(AdTimer.loadMap("orders"));
        HashMap<String, JSONObject> saved = new HashMap<>();
        saved.put("t1", new JSONObject().put("money", "6").put("source", "shop"));
        AdTimer.saveMap("orders", saved);
        HashMap<String, HashMap<String, String>> loaded = AdTimer.loadMap("orders");
        // Each JSONObject field becomes an entry of the inner map, which sits under the outer
        // map's key "t1".
        assertEquals("6", loaded.get("t1").get("money"));
        assertEquals("shop", loaded.get("t1").get("source"));

        AdTimer.putInt("a", "day", 3);
        assertEquals(-1, AdTimer.getInt("b", "day", -1));
        AdTimer.putString("a", "url", "");
        // A stored empty string counts as absent, so the fallback "none" is returned.
        assertEquals("none", AdTimer.getStringOr("a", "url", "none"));
    }
}
