package com.OO.O.agent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bus.inject.ServiceLocator;
import app.core.Launch;
import app.sdk.callback.LifecycleServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {

    /** The registry's lifecycle service starts the agent manager; its agent list (a hidden-named asset) names none. */
    @Test
    public void startedWithTheAppWithoutAgents() throws Exception {
        Launch.launch();
        assertTrue(ServiceLocator.imageLoader instanceof LifecycleServiceImpl);
        assertNull(AgentManager.getInstance().getDefaultAgent());
        assertFalse(AgentManager.getInstance().isSupportSocialAgent(1));
    }
}
