package app.ids.facade;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentifierFacadeTest {

    @Test
    public void startFindsNoVendorIdentifierService() {
        // SdkBootstrap has initialised the facade (it throws when not), and no vendor service is installed
        assertFalse(IdentifierFacade.isSupported());
    }
}
