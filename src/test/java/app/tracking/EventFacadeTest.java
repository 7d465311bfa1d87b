package app.tracking;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventFacadeTest {

    @Test
    public void onlyTheCountedEventFamilyReachesTheWhitelistListener() {
        List<String> heard = new ArrayList<>();
        EventFacade.getInstance().setListener((id, params) -> heard.add(id));
        EventFacade.getInstance().setWhitelist(new ArrayList<>(Collections.singletonList("reward")));
        // "reward" is whitelisted but is not the counted family (a hidden name): not counted, not heard
        EventFacade.getInstance().logEvent("reward", new HashMap<>());
        assertTrue(heard.isEmpty());
    }
}
