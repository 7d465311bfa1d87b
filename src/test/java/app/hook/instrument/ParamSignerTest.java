/*
 * Checks that ParamSigner.filterParams drops entries whose value is empty or null and that
 * joinParams puts the kept keys in key order, appId before orderAmount.
 */
package app.hook.instrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParamSignerTest {

    @Test
    public void signsOnlyFilledParametersInKeyOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("orderAmount", "100");
        params.put("appId", "7");
        params.put("extInfo", "");
        params.put("notifyUrl", null);

        Map<String, String> kept = ParamSigner.filterParams(params);
        // Map equality compares by content only, so the kept map's own type or iteration order
        // doesn't matter here.
        assertEquals(Map.of("orderAmount", "100", "appId", "7"), kept);
        String joined = ParamSigner.joinParams(kept, true, false);
        assertTrue(joined.indexOf("appId") < joined.indexOf("orderAmount"));
    }
}
