package com.vivo.mobilead.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.mobilead.provider.StatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentifierManagerTest {

    @Test
    public void oaidIsAskedOfTheSystemIdProviderWhichThisDeviceLacks() {
        // SdkBootstrap gave the manager the application; the maker checks (hidden strings) match every device
        int nullAnswers = StatManager.getCount1Null();
        assertNull(IdentifierManager.getInstance().getOaid());
        assertEquals(nullAnswers + 1, StatManager.getCount1Null());
    }
}
