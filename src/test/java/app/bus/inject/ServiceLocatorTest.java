/*
 * Checks that ServiceLocator's static fields are already filled when the test starts, each with an
 * instance of the expected implementation, and that sessionHolder stays null.
 */
package app.bus.inject;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.module.AdServiceModule;
import app.callback.impl.ResultDispatchImpl;
import app.tracking.LifecycleService;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    /** Registries key by a supertype (TrackingRegistry) or a subtype (ComponentRegistry) of the field's type. */
    @Test
    public void fieldsFindTheServicesTheRegistriesList() {
        assertTrue(ServiceLocator.serviceBinder instanceof LifecycleService);
        assertTrue(ServiceLocator.taskQueue instanceof AdServiceModule);
        assertTrue(ServiceLocator.uriResolver instanceof ResultDispatchImpl);
        // The test expects sessionHolder to remain null after the lookups that filled the other
        // three fields.
        assertNull(ServiceLocator.sessionHolder);
    }
}
