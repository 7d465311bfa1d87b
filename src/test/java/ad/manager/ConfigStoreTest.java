package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    /** An ad source config is taken only when it holds its required key (hidden here: ""). */
    @Test
    public void takesOnlyAConfigWithItsKey() {
        ConfigStore store = new ConfigStore();
        assertFalse(store.loadConfigMap("{\"other\":\"x\"}"));
        assertEquals("", store.getConfigUrl());
        assertTrue(store.loadConfigMap("{\"\":\"cfg\"}"));
        assertEquals("cfg", store.getConfigUrl());
    }
}
