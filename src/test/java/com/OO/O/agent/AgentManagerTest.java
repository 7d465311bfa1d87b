/*
 * Tests AgentManager after the app starts. With no agents listed, it has no default agent and
 * supports no type. Once an agent is loaded by class name through the private loadAgent method,
 * the manager answers queries for that agent's type from the agent's own methods. SignedInAgent is
 * a minimal Agent of type 7 whose only non-empty result is a fixed login RequestInfo. The manager
 * turns that result into a map of url and status code, and it returns null for a null user info or
 * an unknown type.
 */
package com.OO.O.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.social.base.agent.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.HashMap;

import app.bus.inject.ServiceLocator;
import app.core.Launch;
import app.sdk.callback.LifecycleServiceImpl;
import app.sdk.callback.RequestInfo;
import app.sdk.callback.ResponseCallback;

@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {

    /** The registry's lifecycle service starts the agent manager; its agent list (a hidden-named asset) names none. */
    @Test
    public void startedWithTheAppWithoutAgents() throws Exception {
        Launch.launch();
        // Confirms the start registered LifecycleServiceImpl in the locator before the manager's
        // state is read.
        assertTrue(ServiceLocator.imageLoader instanceof LifecycleServiceImpl);
        assertNull(AgentManager.getInstance().getDefaultAgent());
        // With nothing loaded, type 1 is not supported.
        assertFalse(AgentManager.getInstance().isSupportSocialAgent(1));
    }

    /** A signed-in agent, loaded by class name as the manager loads one: its login result comes back as a map; no user info, no map. */
    @Test
    public void loginResultOfALoadedAgent() throws Exception {
        Launch.launch();
        // loadAgent is private, so reflection with setAccessible is needed to call it.
        Method load = AgentManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        load.invoke(AgentManager.getInstance(), SignedInAgent.class.getName());
        HashMap<String, String> login = AgentManager.getInstance().getLoginResult(7);
        // The int status code 200 is stored as the string "200", because the map holds only
        // strings.
        assertEquals("https://login.test/ok", login.get("url"));
        assertEquals("200", login.get("statusCode"));
        // SignedInAgent.getUserInfo returns null, so the manager gives null instead of a map.
        assertNull(AgentManager.getInstance().getUserInfo(7));
        // Type 8 matches no loaded agent, so there is no map.
        assertNull(AgentManager.getInstance().getLoginResult(8));
    }

    /**
     * Each abstract method is stubbed; getType returning 7 is the type the manager's lookups above
     * match on.
     */
    public static class SignedInAgent extends Agent {
        public int getType() { return 7; }
        public boolean isSupport() { return true; }
        public boolean isLogined() { return true; }
        public void login(ResponseCallback callback) { }
        public void login(int loginType, ResponseCallback callback) { }
        public void logout() { }
        public RequestInfo getUserInfo() { return null; }
        public void setUserInfo(HashMap<String, String> userInfo) { }
        public void updateUserInfo(ResponseCallback callback) { }
        public void updateUserInfo(ResponseCallback callback, int advanced) { }
        public void share(HashMap<String, String> extra, ResponseCallback callback) { }
        public void invite(HashMap<String, String> extra, ResponseCallback callback) { }
        public Boolean inviteEnable() { return false; }
        public void askPeopleForSomething(int requestId, String[] parameterNames, String message, String extra, ResponseCallback callback) { }
        public void openApplication() { }
        public void openWxCustomer(String kfid, String robotid, ResponseCallback callback) { }
        public void launchMiniProgram(String miniProgramId, String miniProgramPath) { }

        /**
         * An anonymous RequestInfo that supplies only the url and status code, the two entries the
         * login map is checked for.
         */
        public RequestInfo getLoginResult() {
            return new RequestInfo() {
                public String getUrl() { return "https://login.test/ok"; }
                public int getStatusCode() { return 200; }
            };
        }
    }
}
