/*
 * Keeps a registry of Agent plugins, loaded by class name from configuration assets, and forwards
 * activity lifecycle calls and social operations to them by integer type. activityOnCreate
 * triggers init, which runs once per instance. init reads the configs into the static configValues
 * list and loads each named class through the class loader. An agent joins the agents list only
 * when its own init runs the completion Runnable, and init then picks defaultType from an XML
 * asset. Most operations find an agent with getAgent by its getType value and, when none matches,
 * do nothing or return null or false, while the callback-taking variants pass null to the
 * callback. Separately, wxAppid is handed to TextResultCallback listeners either at once, if
 * already set, or later when setWxAppid flushes the pending list.
 */
package com.OO.O.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.social.base.agent.Agent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.sdk.callback.RequestInfo;
import app.sdk.callback.ResponseCallback;
import app.sdk.callback.TextResultCallback;
import app.util.TaskScheduler;
import app.util.AssetLoader;
import app.util.LogUtils;
import app.share.codec.TextCodec;
import app.core.SdkManager;
import app.core.codec.StringDecryptor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class AgentManager {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static AgentManager instance = null;

    /**
     * Returns the shared instance, creating it when none exists yet; the methods below reach the
     * agent list through it rather than through this.
     */
    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();

        }
        return instance;
    }

    /**
     * Listeners waiting for wxAppid, created lazily by registerWxConfigCallback. Being
     * copy-on-write, the list lets flushWxCallbacks remove entries while iterating over a snapshot
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<TextResultCallback> wxConfigCallbacks;
    /**
     * Volatile so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;

    /**
     * Class names of Agent implementations collected by loadConfig; static and initially empty, so
     * it is shared by every instance and cleared before each load.
     */
    @SuppressWarnings("serial")
    private static final List<String> configValues = new ArrayList<String>() {{

    }};

    /**
     * Agents whose init has completed, in completion order; getAgent returns the first one with a
     * matching type.
     */
    private List<Agent> agents = new ArrayList<>();

    /**
     * Guards init so config loading and agent creation happen at most once per instance.
     */
    private boolean inited = false;

    /**
     * Type looked up by getDefaultAgent; 0 until init sets it to 1 and possibly overrides it from
     * the asset.
     */
    private int defaultType = 0;

    /**
     * Each lifecycle forwarder passes the call to every loaded agent in list order; an agent whose
     * init callback has not run yet misses the call.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (Agent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (Agent agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * The only lifecycle hook that calls init, so an activity's onCreate must come through here
     * before the other hooks find any agents; later calls do not reload.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (Agent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (Agent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (Agent agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (Agent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (Agent agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (Agent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (Agent agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (Agent agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (Agent agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * Forwards the request to the agent of type socialId, with an inline callback that copies the
     * response fields into a new map; nothing happens when no agent has that type.
     */
    public void askPeopleForSomething(final int requestId, final String[] parameterNames, final String message, final String extra, int socialId) {
        Agent agent = getInstance().getAgent(socialId);
        if (agent != null) {
            agent.askPeopleForSomething(requestId, parameterNames, message, extra, new ResponseCallback() {
                @Override
                public void onResult(RequestInfo requestInfo) {
                    HashMap<String, String> information = new HashMap<>();
                    requestInfo.copyTo(information);
                    throw null;
                }
            });
        }
    }

    /**
     * Linear scan comparing getType with agentType. Returns null when nothing matches, which
     * includes every call before init and before an agent's init callback has run.
     */
    public Agent getAgent(int agentType) {
        for (Agent agent : agents) {
            if (agent.getType() == agentType) {
                return agent;
            }
        }

        return null;
    }

    /**
     * Resolves defaultType on each call, so the result depends on whether init has run; before
     * init it looks up type 0.
     */
    public Agent getDefaultAgent() {
        return getAgent(defaultType);
    }

    /**
     * Returns a new map filled by RequestInfo.copyTo. Returns null when the agent is missing or
     * has no login result, so callers must check for null.
     */
    public HashMap<String, String> getLoginResult(int socialId) {
        Agent agent = getInstance().getAgent(socialId);
        if (agent != null) {
            RequestInfo requestInfo = agent.getLoginResult();
            if (requestInfo != null) {
                HashMap<String, String> information = new HashMap<>();
                requestInfo.copyTo(information);
                return information;
            }
        }
        return null;
    }

    /**
     * Same contract as getLoginResult, built from the agent's user info instead.
     */
    public HashMap<String, String> getUserInfo(int socialId) {
        Agent agent = getInstance().getAgent(socialId);
        if (agent != null) {
            RequestInfo requestInfo = agent.getUserInfo();
            if (requestInfo != null) {
                HashMap<String, String> information = new HashMap<>();
                requestInfo.copyTo(information);
                return information;
            }
        }
        return null;
    }

    /**
     * Synchronized on this so that concurrent callers cannot both pass the inited check. The flag
     * is set before any loading, so a failure part way leaves the manager marked inited and it
     * never retries.
     */
    public void init() {
        synchronized (this) {
            if (!inited) {
                inited = true;
                // Class names must be loaded before the loop below iterates configValues. If the
                // context is null, loadConfig returns before clearing the list, so the loop sees
                // whatever the static list already held.
                this.loadConfig(SdkManager.getInstance().getContext());
                // 加载配置中的平台
                for (String agentClass : AgentManager.configValues) {
                    this.loadAgent(agentClass);
                }
                // Fallback type kept when the asset is missing, fails to parse or holds a value
                // matching none of the four branches; any exception in the try is swallowed and
                // leaves this value.
                defaultType = 1;
                try {
                    // 从assets读取默认平台类型
                    InputStream inputStream = SdkManager.getInstance().getContext().getAssets().open(StringDecryptor.decryptString(new byte[]{}, 142));
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    Document document = documentBuilder.parse(inputStream);
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        // Takes the first element with the configured tag; item(0) returns null
                        // when there is none, which the next check handles.
                        Element countryElement = (Element) root.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 141)).item(0);
                        if (countryElement != null) {
                            String countryTextContent = countryElement.getTextContent();
                            // The text is compared case-insensitively against four fixed strings
                            // that map to types 1 through 4 in order; for example, a match on the
                            // third string sets defaultType to 3.
                            if (countryTextContent.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 112))) {
                                defaultType = 1;
                            } else if (countryTextContent.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 150))) {
                                defaultType = 2;
                            } else if (countryTextContent.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 201))) {
                                defaultType = 3;
                            } else if (countryTextContent.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 18))) {
                                defaultType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Runs on TaskScheduler and does nothing unless extra is non-null and carries the checked key.
     * The agent type is then parsed with Integer.parseInt, so a non-numeric value throws inside
     * the task. The result callback ignores the response.
     */
    public void invite(final HashMap<String, String> extra) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                if (extra != null && extra.get(StringDecryptor.decryptString(new byte[]{}, 204)) != null) {
                    Agent agent = AgentManager.getInstance().getAgent(Integer.parseInt(extra.get(StringDecryptor.decode(new byte[]{}, 241))));
                    if (agent != null) {
                        agent.invite(extra, new ResponseCallback() {
                            @Override
                            public void onResult(RequestInfo requestInfo) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Synchronous counterpart of invite. Returns false when extra is null, the key is absent or no
     * agent matches; a non-numeric type throws NumberFormatException to the caller.
     */
    public Boolean inviteEnable(HashMap<String, String> extra) {
        if (extra != null && extra.get(StringDecryptor.decode(new byte[]{}, 174)) != null) {
            Agent agent = AgentManager.getInstance().getAgent(Integer.parseInt(extra.get(StringDecryptor.decryptString(new byte[]{}, 89))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return false;
    }

    /**
     * This check, like isLogined and isSupportSocialAgent, returns false when no loaded agent has
     * the type, so false does not tell "not loaded" apart from the agent's own answer.
     */
    public boolean isInited(int socialType) {
        Agent agent = getInstance().getAgent(socialType);
        if (agent != null) {
            return agent.isInited();
        }

        return false;
    }

    public boolean isLogined(int socialId) {
        Agent agent = getInstance().getAgent(socialId);
        if (agent != null) {
            return agent.isLogined();
        }

        return false;
    }

    public boolean isSupportSocialAgent(int socialType) {
        Agent agent = getInstance().getAgent(socialType);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Runs on the caller's thread; does nothing when the agent is absent.
     */
    public void launchMiniProgram(int agentType, String miniProgramId, String miniProgramPath) {
        Agent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(miniProgramId, miniProgramPath);
        }
    }

    /**
     * Only type 3 does anything. getPackageInfo serves as a presence check, because it throws
     * NameNotFoundException when the package is missing, which moves control to the catch. The
     * catch starts a second intent built from path instead of url, and any exception from the
     * first startActivity also lands there.
     */
    public void launchPage(int type, String url, String path) {
        if (type == 3) {
            try {
                SdkManager.getInstance().getContext().getPackageManager().getPackageInfo(StringDecryptor.decode(new byte[]{}, 173), 0);
                SdkManager.getInstance().getContext().startActivity(new Intent(StringDecryptor.decode(new byte[]{}, 172), Uri.parse(StringDecryptor.decode(new byte[]{}, 114) + url)));
            } catch (Exception e) {
                SdkManager.getInstance().getContext().startActivity(new Intent(StringDecryptor.decode(new byte[]{}, 88), Uri.parse(StringDecryptor.decryptString(new byte[]{}, 108) + path)));
            }
        }
    }

    /**
     * Loads className through this class's loader, rejects classes not assignable to Agent, builds
     * one with the no-argument constructor and calls its init. Every exception, such as a missing
     * class or an unusable constructor, is swallowed, so a bad entry is simply skipped.
     */
    private void loadAgent(final String className) {
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 170), StringDecryptor.decryptString(new byte[]{}, 145) + className);
        if (className == null) {
            return;
        }

        @SuppressWarnings("rawtypes")
        final Class agentClass = getClass();

        final Class agentBase = Agent.class;
        ClassLoader classLoader = agentClass.getClassLoader();
        try {
            Class agent = classLoader.loadClass(className);

            // Keeps the cast below from being reached for unrelated classes.
            if (!agentBase.isAssignableFrom(agent)) {
                return;
            }

            final Agent agent3 = (Agent) agent.newInstance();
            LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 7), StringDecryptor.decryptString(new byte[]{}, 144));

            agent3.init(SdkManager.getInstance().getContext(), new Runnable() {
                @Override
                public void run() {
                    LogUtils.info(StringDecryptor.decode(new byte[]{}, 170), StringDecryptor.decryptString(new byte[]{}, 142) + className);
                    // Registration happens only here, so getAgent finds only agents that reported
                    // their init as done; an agent whose init never runs the Runnable stays
                    // unreachable.
                    agents.add(agent3);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Loads a list of XML strings from the path produced by TextCodec and collects, from each, the
     * text of the first element with the agent tag into configValues. A null or empty list returns
     * early and leaves configValues empty. Checked IO and parse exceptions are caught outside the
     * loop, so they stop the remaining configs but keep entries already added.
     */
    private void loadConfig(Context context) {
        LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 39), StringDecryptor.decryptString(new byte[]{}, 254));
        if (context == null) {
            return;
        }
        // Cleared before reading so that a second load does not duplicate entries; this only
        // happens when the context is non-null.
        configValues.clear();
        try {
            try {
                String configPath = TextCodec.instance().transform(StringDecryptor.decryptString(new byte[]{}, 207));
                LogUtils.info(StringDecryptor.decode(new byte[]{}, 101), StringDecryptor.decryptString(new byte[]{}, 4) + configPath);
                List<String> configs = AssetLoader.loadFromSource(context, configPath);
                LogUtils.info(StringDecryptor.decode(new byte[]{}, 49), StringDecryptor.decryptString(new byte[]{}, 153) + configs);

                if (configs == null || configs.size() == 0) {
                    LogUtils.info(StringDecryptor.decryptString(new byte[]{}, 202), StringDecryptor.decode(new byte[]{}, 117));
                    return;
                }
                Element agentElement;
                // 遍历所有配置，每个配置中的平台类名都会被收集
                for (String config : configs) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // getBytes uses the platform default charset to turn each config string back
                    // into bytes for the parser.
                    Document doc = builder.parse(new ByteArrayInputStream(config.getBytes()));

                    Node node = doc.getDocumentElement();
                    if (node != null) {
                        LogUtils.info(StringDecryptor.decode(new byte[]{}, 123), StringDecryptor.decode(new byte[]{}, 41));
                        Element root = (Element) node;
                        // Only the first matching element counts, so a config naming two agents
                        // contributes one, and a config without the tag contributes none.
                        agentElement = (Element) root.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 177)).item(0);
                        if (agentElement != null) {
                            configValues.add(agentElement.getTextContent());
                            LogUtils.info(StringDecryptor.decode(new byte[]{}, 43), StringDecryptor.decryptString(new byte[]{}, 114) + agentElement.getTextContent());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (RuntimeException | Error e) {
            LogUtils.info(StringDecryptor.decode(new byte[]{}, 101), StringDecryptor.decryptString(new byte[]{}, 222));
            // Runtime exceptions and errors are logged and then rethrown, so they propagate out of
            // init, which has already marked itself inited.
            throw e;
        }
        // Reached after the loop finishes or after a caught checked exception, but not after the
        // early return on empty configs.
        LogUtils.info(StringDecryptor.decode(new byte[]{}, 119), StringDecryptor.decryptString(new byte[]{}, 103));
    }

    /**
     * Each login variant does the lookup on TaskScheduler, so the call returns before login
     * starts.
     */
    public void login(final int agentType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new ResponseCallback() {
                        @Override
                        public void onResult(RequestInfo requestInfo) {
                            HashMap<String, String> information = new HashMap<>();
                            requestInfo.copyTo(information);
                            throw null;
                        }
                    });
                }
            }
        });
    }

    public void login(final int agentType, final int loginType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(loginType, new ResponseCallback() {
                        @Override
                        public void onResult(RequestInfo requestInfo) {
                            HashMap<String, String> information = new HashMap<>();
                            requestInfo.copyTo(information);
                            throw null;
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports a missing agent by calling onResult(null) on the scheduler thread; callback must be
     * non-null or that path throws NullPointerException.
     */
    public void login(final int agentType, final ResponseCallback callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Asynchronous; does nothing when no agent has the type.
     */
    public void logout(final int agentType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    public void openApplication(final int agentType) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always targets agent type 1, whatever defaultType is, and passes null to responseCallback
     * when that agent is not loaded.
     */
    public void openWxCustomer(final String kfid, final String robotid, final ResponseCallback responseCallback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(kfid, robotid, responseCallback);
                } else {
                    responseCallback.onResult(null);
                }
            }
        });
    }

    /**
     * A null callback is ignored, though the list is still created first. When wxAppid is already
     * non-empty, the callback runs at once on the caller's thread and is not stored; otherwise it
     * waits for setWxAppid.
     */
    public void registerWxConfigCallback(TextResultCallback callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback == null) {
            return;
        }

        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onResult(wxAppid);
            return;
        }

        wxConfigCallbacks.add(callback);
    }

    public void setUserInfo(int socialId, HashMap<String, String> userInfo) {
        Agent agent = getInstance().getAgent(socialId);
        if (agent != null) {
            agent.setUserInfo(userInfo);
        }
    }

    /**
     * Locks on the class object and calls each queued callback with the current wxAppid, then
     * removes it, so each listener hears the value once. A null or empty list only logs.
     */
    private void flushWxCallbacks() {
        synchronized (AgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogUtils.debug(StringDecryptor.decode(new byte[]{}, 20), StringDecryptor.decode(new byte[]{}, 220));
                return;
            }

            for (TextResultCallback callback : wxConfigCallbacks) {
                callback.onResult(wxAppid);
                wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * Stores the value first so flushWxCallbacks delivers it. Even a null or empty appid reaches
     * and removes the queued callbacks, while later registrations keep queuing because
     * TextUtils.isEmpty stays true.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        flushWxCallbacks();
    }

    /**
     * Same key check and integer parsing as invite; the callback does nothing for a null response.
     */
    public void share(final HashMap<String, String> extra) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                if (extra != null && extra.get(StringDecryptor.decode(new byte[]{}, 21)) != null) {
                    Agent agent = AgentManager.getInstance().getAgent(Integer.parseInt(extra.get(StringDecryptor.decryptString(new byte[]{}, 101))));
                    if (agent != null) {
                        agent.share(extra, new ResponseCallback() {
                            @Override
                            public void onResult(RequestInfo requestInfo) {
                                if (requestInfo != null) {
                                    requestInfo.getUrl();
                                    throw null;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * advanced == 0 selects the one-argument updateUserInfo, and any other value goes to the
     * two-argument overload; for example, advanced 2 calls updateUserInfo(callback, 2).
     */
    public void updateUserInfo(final int agentType, final int advanced) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    if (advanced == 0) {
                        agent.updateUserInfo(new ResponseCallback() {
                            @Override
                            public void onResult(RequestInfo requestInfo) {
                                HashMap<String, String> information = new HashMap<>();
                                requestInfo.copyTo(information);
                                throw null;
                            }
                        });
                    } else {
                        agent.updateUserInfo(new ResponseCallback() {
                            @Override
                            public void onResult(RequestInfo requestInfo) {
                                HashMap<String, String> information = new HashMap<>();
                                requestInfo.copyTo(information);
                                throw null;
                            }
                        }, advanced);
                    }
                }
            }
        });
    }

    /**
     * Same contract as the callback-taking login: a missing agent yields onResult(null) on the
     * scheduler thread.
     */
    public void updateUserInfo(final int agentType, final ResponseCallback callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                Agent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

}
