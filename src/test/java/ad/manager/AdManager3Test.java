package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class AdManager3Test {

    /** The ad JSON: an object holding an empty ad list gives no ad; an object without a list is one ad. */
    @Test
    public void adJson() throws Exception {
        Launch.launch();
        AdManager3 ads = AdManager3.getSharedInstance();
        assertNull(ads.parseAds("{\"ads\":[]}"));
        assertEquals(1, ads.parseAds("{\"id\":\"51\",\"name\":\"banner\"}").size());
    }
}
