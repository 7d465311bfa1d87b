package com.vivo.httpdns.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vivo.httpdns.util.NetworkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeListenerTest {

    /** The connectivity service's name is a hidden string: no callback is registered and the network counts as "other". */
    @Test
    public void registrationFailsAtTheHiddenServiceName() {
        boolean registered = new NetworkChangeListener(RuntimeEnvironment.getApplication()).registerListener(() -> { });
        assertFalse(registered);
        assertEquals(NetworkState.STATE_OTHER, NetworkState.getNetworkType());
    }
}
