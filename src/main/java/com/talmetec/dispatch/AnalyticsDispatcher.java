/*
 * Loads analytics adapter classes named in XML text obtained from AssetLoader, then passes
 * lifecycle, payment, level and event calls to each adapter in load order. The adapter list is
 * filled only when applicationAttachBaseContext runs, so calls made before that reach no adapter.
 * Several event and level methods also send data to AnalyticsSdk through sendToSdk. sendToSdk
 * checks once whether that SDK can be obtained and remembers the outcome. getInstance looks the
 * object up through the Singleton base class, and the plugin list and both flags live on that
 * object.
 */
package com.talmetec.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.tracking.AnalyticsSdk;
import app.util.AssetLoader;
import app.util.SessionTimer;
import app.util.SpStorage;
import app.singleton.Singleton;
import app.core.codec.StringDecryptor;
import app.share.codec.TextCodec;
import app.analytics.AnalyticsAdapter;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Forwards analytics calls to every adapter plugin found in the XML configs.
 */
public class AnalyticsDispatcher extends Singleton {
    /**
     * Filled only by loadPlugin and read by every forwarding method. Its order is the order in
     * which class names were found, which is the order in which adapters are called.
     */
    private final List<AnalyticsAdapter> plugins = new ArrayList();
    // -1: not checked yet, 0: SDK missing, 1: SDK available
    private int sdkState = -1;
    /**
     * Set by init before any adapter runs; once true, later init calls return at once.
     */
    private boolean initialized = false;

    // Reads adapter class names from the XML configs and instantiates them.
    private void loadPlugins(Context paramContext) {
        // Holds the class names collected from all configs. The contains check keeps each name
        // once per load, so an adapter listed in two configs is created once.
        ArrayList<String> paths = new ArrayList();
        try {
            // A null or empty result ends loading with no adapters added.
            List<String> assetList = AssetLoader.loadFromSource(paramContext, TextCodec.instance().transform(StringDecryptor.decryptString(new byte[] {}, 70)));
            if ((assetList == null) || (assetList.size() == 0))
                return;
            Iterator<String> assetsIterator = assetList.iterator();
            while (assetsIterator.hasNext()) {
                // Each entry is a whole XML document held as a string. Its bytes are taken in the
                // platform default charset and parsed with a new builder.
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(assetsIterator.next().getBytes())).getDocumentElement();
                if (documentElement == null)
                    continue;
                // Only the first matching element in each document counts, and a document without
                // one is skipped.
                Element element = (Element)documentElement.getElementsByTagName(StringDecryptor.decryptString(new byte[] {}, 41)).item(0);
                if (element != null) {
                    if (paths.contains(element.getTextContent()))
                        continue;
                    paths.add(element.getTextContent());
                }
            }
        } catch (IOException iOException) {
            // These catches sit outside the loop, so a malformed document stops reading the rest,
            // but names gathered before it are still loaded below. Other runtime exceptions are
            // not caught here.
            iOException.printStackTrace();
        } catch (ParserConfigurationException parserConfigurationException) {
            parserConfigurationException.printStackTrace();
        } catch (SAXException sAXException) {
            sAXException.printStackTrace();
        }
        Iterator<String> initsIterator = paths.iterator();
        while (initsIterator.hasNext())
            loadPlugin(initsIterator.next(), paramContext);
    }

    /**
     * Creates one adapter from a fully qualified class name, using the class loader that loaded
     * this dispatcher and the public no-argument constructor. A null name returns at once, and
     * classes not assignable to AnalyticsAdapter are ignored. Any Exception (class not found, no
     * access, constructor failure) is swallowed, so one bad entry only drops that adapter. Errors
     * are not caught.
     */
    private void loadPlugin(String paramString, Context paramContext) {
        if (paramString == null)
            return;
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class<AnalyticsAdapter> superClass = AnalyticsAdapter.class;

            Class loadedClass = classLoader.loadClass(paramString);
            if (superClass.isAssignableFrom(loadedClass)) {
                AnalyticsAdapter adapter = (AnalyticsAdapter)loadedClass.newInstance();
                this.plugins.add(adapter);
            }
        } catch (Exception exception) {}
    }

    /**
     * Casts whatever the Singleton base class returns for the AnalyticsDispatcher key.
     */
    public static AnalyticsDispatcher getInstance() {
        return (AnalyticsDispatcher) getInstance(AnalyticsDispatcher.class);
    }

    /**
     * The first call probes AnalyticsSdk. sdkState is set to 0 before the attempt, so any
     * Throwable leaves it at 0, and the SDK is then skipped with no second probe. On success it
     * becomes 1, and each later call forwards the event name and the map, which may be null, to
     * keyBehaviorEvent.
     */
    public void sendToSdk(String paramString, HashMap<String, String> paramHashMap) {
        if (this.sdkState == -1) {
            this.sdkState = 0;
            try {
                AnalyticsSdk.getInstance();
                this.sdkState = 1;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        if (this.sdkState == 1)
            AnalyticsSdk.getInstance().keyBehaviorEvent(paramString, paramHashMap);
    }

    /**
     * Like the other lifecycle relays below, passes the arguments unchanged to each adapter in
     * order. An exception from one adapter propagates, and the remaining adapters are not called.
     */
    public void activityOnActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent) {
        Activity activity = paramActivity;
        int requestCode = paramInt1;
        int resultCode = paramInt2;

        Intent intent = paramIntent;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).onActivityResult(activity, requestCode, resultCode, intent);
    }

    public void activityOnCreate(Activity paramActivity) {
        Activity activity = paramActivity;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).onCreate(activity);
    }

    public void activityOnDestroy(Activity paramActivity) {
        Activity activity = paramActivity;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).onDestroy(activity);
    }

    public void activityOnPause(Activity paramActivity) {
        Activity activity = paramActivity;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).onPause(activity);
    }

    public void activityOnResume(Activity paramActivity) {
        Activity activity = paramActivity;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).onResume(activity);
    }

    /**
     * Must run before the other methods for any adapter to exist. It loads the plugins using the
     * application as context, then gives each adapter the attach hook. The second Context argument
     * is not used. Calling it again reads the configs again and appends new adapter instances to
     * the list.
     */
    public void applicationAttachBaseContext(Application paramApplication, Context paramContext) {
        loadPlugins(paramApplication);
        Application application = paramApplication;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).applicationAttachBaseContext(application);
    }

    /**
     * Only passes the call on and loads no plugins, so it depends on applicationAttachBaseContext
     * having run.
     */
    public void applicationOnCreate(Application paramApplication) {
        Application application = paramApplication;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).applicationOnCreate(application);
    }

    public void bonus(double paramDouble, int paramInt) {
        double d = paramDouble;
        int i = paramInt;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).bonus(d, i);
    }

    public void bonus(String paramString1, int paramInt1, double paramDouble, int paramInt2) {
        String str = paramString1;
        int i = paramInt1;
        double d = paramDouble;
        int j = paramInt2;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).bonus(str, i, d, j);
    }

    public void buy(String paramString, int paramInt, double paramDouble) {
        String str = paramString;
        int i = paramInt;
        double d = paramDouble;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).buy(str, i, d);
    }

    /**
     * Unlike most relays, catches and prints any Throwable from an adapter. A failure stops the
     * remaining adapters but never reaches the caller.
     */
    public void crashUpload(String paramString, HashMap<String, Object> paramHashMap) {
        try {
            String str = paramString;
            HashMap<String, Object> hashMap = paramHashMap;
            Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
            while (iterator.hasNext())
                ( iterator.next()).crashUpload(str, hashMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Events whose name is null, empty or lacks the decrypted prefix go straight to the adapters'
     * two-argument event and to the SDK with a null map. Prefixed events are rebuilt as a
     * parameter map and sent through the map overload, so they never reach the adapters' plain
     * event.
     */
    public void event(Context paramContext, String paramString) {
        if (TextUtils.isEmpty(paramString) || !paramString.startsWith(StringDecryptor.decryptString(new byte[] {}, 250))) {
            Context context = paramContext;
            String str = paramString;
            Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
            while (iterator.hasNext())
                ( iterator.next()).event(context, str);
            sendToSdk(paramString, null);
            return;
        }
        // Prefixed events are enriched with the elapsed session time, capped at 40.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Read once so the capped and raw entries agree. Example: 55 seconds exceeds 40, so one
        // key gets "40", a second key gets a fixed value, and the raw key below gets "55". At 12
        // seconds, one key gets "12" and the raw key also gets "12".
        int i = SessionTimer.current().getSecondsSinceSessionStart();
        if (i > 40) {
            String str = "" + 40;
            hashMap.put(StringDecryptor.decryptString(new byte[] {}, 146), str);
            hashMap.put(StringDecryptor.decryptString(new byte[] {}, 254), StringDecryptor.decryptString(new byte[] {}, 31));
        } else {
            String str = "" + i;
            hashMap.put(StringDecryptor.decryptString(new byte[] {}, 177), str);
        }
        // The uncapped value is stored whichever branch ran.
        String str1 = "" + i;
        hashMap.put(StringDecryptor.decryptString(new byte[] {}, 51), str1);
        event(paramContext, paramString, hashMap);
    }

    /**
     * A null value falls back to the two-argument overload, so the event may gain the session-time
     * parameters there.
     */
    public void event(Context paramContext, String paramString1, String paramString2) {
        if (paramString2 == null) {
            event(paramContext, paramString1);
            return;
        }
        Context context = paramContext;
        String str1 = paramString1;
        String str2 = paramString2;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).event(context, str1, str2);
        // The SDK receives a one-entry map keyed by the event name itself; for example, name "x"
        // and value "y" give {x=y}.
        HashMap<String, String> hashMap = new HashMap<String, String>(1);
        hashMap.put(paramString1, paramString2);
        sendToSdk(paramString1, hashMap);
    }

    /**
     * A null map makes the copy constructor throw NullPointerException, which the catch absorbs,
     * so nothing is sent. An exception from any adapter likewise skips the later adapters and the
     * SDK call.
     */
    public void event(Context paramContext, String paramString, HashMap<String, String> paramHashMap) {
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>(paramHashMap);
            Context context = paramContext;
            String str = paramString;
            Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
            // Each receiver gets its own copy of the parameters.
            while (iterator.hasNext())
                ( iterator.next()).event(context, str, new HashMap<String, String>(hashMap));
            // The SDK gets a further copy, so changes an adapter makes to its own map do not reach
            // it.
            sendToSdk(paramString, new HashMap<String, String>(hashMap));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Sends to adapters only, passing the caller's map itself; nothing goes to AnalyticsSdk.
     */
    public void eventValue(Context paramContext, String paramString, HashMap<String, String> paramHashMap, int paramInt) {
        Context context = paramContext;
        String str = paramString;
        HashMap<String, String> hashMap = paramHashMap;
        int i = paramInt;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).eventValue(context, str, hashMap, i);
    }

    /**
     * Adapters get both strings, while the SDK gets only an event name built from a fixed prefix
     * plus the first argument; the second argument is not sent there. finishLevel follows the same
     * pattern with its own prefix.
     */
    public void failLevel(String paramString1, String paramString2) {
        String str1 = paramString1;
        String str2 = paramString2;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).failLevel(str1, str2);
        sendToSdk(StringDecryptor.decryptString(new byte[] {}, 90) + paramString1, null);
    }

    public void finishLevel(String paramString1, String paramString2) {
        String str1 = paramString1;
        String str2 = paramString2;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).finishLevel(str1, str2);
        sendToSdk(StringDecryptor.decryptString(new byte[] {}, 208) + paramString1, null);
    }

    /**
     * initialized is set before adapters run, so if an adapter throws, the flag stays true and a
     * retry does nothing. Adapters are initialised only if plugins were already loaded.
     */
    public void init(Context paramContext) {
        if (this.initialized)
            return;
        this.initialized = true;
        Context context = paramContext;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).init(context);
        // One-time event on the very first initialization.
        if (SpStorage.getInt(StringDecryptor.decryptString(new byte[] {}, 191), 0) == 0) {
            // The read above defaults to 0, so an absent entry counts as a first run. The event
            // below then takes the two-argument event path, including its prefix check.
            SpStorage.putInt(StringDecryptor.decryptString(new byte[] {}, 169), 1);
            event( context, StringDecryptor.decryptString(new byte[] {}, 89));
        }
        // Sent on every init that gets past the guard, after the one-time event when both fire.
        event( context, StringDecryptor.decryptString(new byte[] {}, 57));
    }

    /**
     * A map passed by the caller is changed in place with four device readings turned into
     * strings, and the same instance goes to every adapter. Nothing is sent to AnalyticsSdk, and
     * no session-time parameters are added.
     */
    public void limitedEvent(Context paramContext, String paramString, HashMap<String, String> paramHashMap) {
        HashMap<String, String> hashMap = paramHashMap;
        if (hashMap == null)
            hashMap = new HashMap<String, String>();
        // These values come from DeviceInfo and overwrite any caller entries with the same keys.
        String str1 = DeviceInfo.getWifiSsidCached();
        hashMap.put(StringDecryptor.decryptString(new byte[] {}, 215), str1);
        String str2 = "" + DeviceInfo.getMediaVolume();
        hashMap.put(StringDecryptor.decryptString(new byte[] {}, 162), str2);
        String str3 = "" + DeviceInfo.getBatteryLevel();
        hashMap.put(StringDecryptor.decryptString(new byte[] {}, 71), str3);
        String str4 = "" + DeviceInfo.getBatteryStatus();
        hashMap.put(StringDecryptor.decryptString(new byte[] {}, 225), str4);
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).event(paramContext, paramString, hashMap);
        return;
    }

    /**
     * Page names pass through unchanged, and no SDK event is recorded for page start or end.
     */
    public void onPageEnd(String paramString) {
        String str = paramString;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).onPageEnd(str);
    }

    public void onPageStart(String paramString) {
        String str = paramString;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).onPageStart(str);
    }

    /**
     * The payment, purchase and bonus relays pass their numeric arguments unchanged to adapters
     * only.
     */
    public void pay(double paramDouble1, double paramDouble2, int paramInt) {
        double d1 = paramDouble1;
        double d2 = paramDouble2;
        int i = paramInt;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).pay(d1, d2, i);
    }

    public void pay(double paramDouble1, String paramString, int paramInt1, double paramDouble2, int paramInt2) {
        double d1 = paramDouble1;
        String str = paramString;
        int i = paramInt1;
        double d2 = paramDouble2;
        int j = paramInt2;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).pay(d1, str, i, d2, j);
    }

    public void profileSignIn(String paramString) {
        String str = paramString;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).profileSignIn(str);
    }

    public void profileSignIn(String paramString1, String paramString2) {
        String str1 = paramString1;
        String str2 = paramString2;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).profileSignIn(str1, str2);
    }

    public void profileSignOff() {
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).profileSignOff();
    }

    /**
     * Same Throwable handling as crashUpload: a failing adapter stops the rest, but the caller
     * sees nothing.
     */
    public void realTimeUpload(String paramString, HashMap<String, Object> paramHashMap) {
        try {
            String str = paramString;
            HashMap<String, Object> hashMap = paramHashMap;
            Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
            while (iterator.hasNext())
                ( iterator.next()).realTimeUpload(str, hashMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setAccountId(String paramString) {
        String str = paramString;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).setAccountId(str);
    }

    /**
     * Passes the same list instance to every adapter.
     */
    public void setFirstLaunchEvent(Context paramContext, List<String> paramList) {
        Context context = paramContext;
        List<String> list = paramList;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).setFirstLaunchEvent(context, list);
    }

    public void setOpenGLContext(GL10 paramGL10) {
        GL10 gL10 = paramGL10;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).setOpenGLContext(gL10);
    }

    /**
     * The SDK event name is a fixed prefix followed by the level number in decimal, so level 7
     * gives the prefix followed by "7".
     */
    public void setPlayerLevel(int paramInt) {
        int i = paramInt;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).setPlayerLevel(i);
        sendToSdk(StringDecryptor.decryptString(new byte[] {}, 19) + paramInt, null);
    }

    public void startLevel(String paramString) {
        String str = paramString;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).startLevel(str);
        // The SDK name joins its own prefix with the level name, while adapters get the level name
        // alone.
        sendToSdk(StringDecryptor.decryptString(new byte[] {}, 162) + paramString, null);
    }

    /**
     * The same map instance reaches every adapter, so changes made by one adapter are visible to
     * the next.
     */
    public void trackCommonParameter(Map<String, Object> paramMap) {
        Map<String, Object> map = paramMap;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).trackCommonParameter(map);
    }

    public void trackCustomParameter(String paramString) {
        String str = paramString;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).trackCustomParameter(str);
    }

    /**
     * The last adapter-only relay: the item name, count and value pass straight through, with no
     * SDK event.
     */
    public void use(String paramString, int paramInt, double paramDouble) {
        String str = paramString;
        int i = paramInt;
        double d = paramDouble;
        Iterator<AnalyticsAdapter> iterator = this.plugins.iterator();
        while (iterator.hasNext())
            ( iterator.next()).use(str, i, d);
    }
}
