/*
 * Keeps the SDK's ad configuration. It finds a remote config URL and reports to an analytics
 * reporter which source supplied it. It posts device details in a background task and saves the
 * reply, loads an AppConfig lazily, and fills adConfigs from XML files in an asset directory.
 * Callers get one shared instance through Singleton, so adConfigs, sdkHelper and configLoaded are
 * shared by all of them.
 */
package ad.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.bridge.DeviceCheck;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.bus.inject.ServiceLocator;
import sdk.ads.base.common.services.api.AnalyticsReporter;
import app.singleton.Singleton;
import app.net.http.HttpResponse;
import app.net.http.RequestSender;
import app.util.AdTimer;
import app.util.LogUtils;
import app.util.PayloadEncoder;
import app.task.ListenableTask;
import app.task.TaskScheduler;
import app.config.model2.AppConfig;
import app.share.codec.TextCodec;
import app.core.SdkManager;
import app.core.StatsReporter;
import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AdConfigManager extends Singleton {
    /**
     * Set before the asset scan begins, so loadConfigsFromAssets runs its work once even if that
     * scan throws part way.
     */
    public boolean configLoaded;
    /**
     * Maps the lower-cased key text of each asset XML file to the text of its value element; only
     * loadConfigsFromAssets fills it.
     */
    public HashMap<String, String> adConfigs;
    public AppConfig sdkHelper;

    public static AdConfigManager getSharedInstance() {
        return (AdConfigManager)Singleton.getInstance(AdConfigManager.class);
    }

    public AdConfigManager() {
        StringDecryptor.decryptString(new byte[]{}, 205);
        this.adConfigs = new HashMap<>();
        this.sdkHelper = null;
        this.configLoaded = false;
    }

    /**
     * Tries the raw source of SdkManager's AdConfig first, then a string kept by AdTimer. The
     * params map records the path taken: one more entry when the AdConfig source is empty, and
     * another when both are empty. Returns an empty string when neither source has a value.
     */
    public final String resolveConfigUrl() {
        AppConfig appConfig = SdkManager.instance().getAdConfig();
        String urlCandidate = appConfig != null ? appConfig.getRawSource() : "";
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decryptString(new byte[]{}, 186), StringDecryptor.decode(new byte[]{}, 5));

        if (TextUtils.isEmpty(urlCandidate)) {
            params.put(StringDecryptor.decode(new byte[]{}, 191), StringDecryptor.decode(new byte[]{}, 165));
            urlCandidate = AdTimer.getString(StringDecryptor.decryptString(new byte[]{}, 118), StringDecryptor.decryptString(new byte[]{}, 109), "");
        }

        if (TextUtils.isEmpty(urlCandidate)) {
            params.put(StringDecryptor.decode(new byte[]{}, 9), StringDecryptor.decode(new byte[]{}, 196));
        }

        // The reporter is optional; when none is registered the URL is still returned and nothing
        // is reported.
        AnalyticsReporter tracker = ServiceLocator.stringFormatter;
        if (tracker != null) {
            tracker.report(SdkManager.instance().getContext(), StringDecryptor.decode(new byte[]{}, 69), params);
        }
        return urlCandidate;
    }

    /**
     * Sends the device identifier, stored model and system version; ctx is not read. The encoded
     * JSON is appended to the URL head from DeviceInfo, and that single string is the first
     * argument of sendPost.
     */
    public void reportDeviceInfo(Context ctx) {
        StatsReporter.reportEvent(StringDecryptor.decryptString(new byte[]{}, 137));
        String head = DeviceInfo.buildRequestUrl(StringDecryptor.decryptString(new byte[]{}, 3), StringDecryptor.decryptString(new byte[]{}, 15));
        String requestID = StringDecryptor.decode(new byte[]{}, 155) + head;
        LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 195), requestID);
        final JSONObject infoData = new JSONObject();
        // A JSONException keeps only the fields put before it, and that partial object is still
        // encoded and sent.
        try {
            infoData.put(StringDecryptor.decryptString(new byte[]{}, 131), DeviceInfo.getDeviceIdentifier());
            infoData.put(StringDecryptor.decode(new byte[]{}, 234), DeviceInfo.getStoredDeviceModel());
            infoData.put(StringDecryptor.decryptString(new byte[]{}, 215), DeviceInfo.getSystemVersion());
        } catch (JSONException ignored) {
        }
        final String payload = head + PayloadEncoder.encode(infoData.toString());

        // Posts the device info in the background and stores the response body
        TaskScheduler.getInstance().execute(new ListenableTask() {
            @Override
            public void doWork() {
                // Runs on the TaskScheduler's thread; the response body is stored through
                // AdTimer.putString, so the reply outlives this task.
                RequestSender client = new RequestSender();
                HttpResponse response = client.sendPost(payload, "");
                StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 78));
                String resp = response.getBody();
                AdTimer.putString(StringDecryptor.decode(new byte[]{}, 106), StringDecryptor.decryptString(new byte[]{}, 107), resp);
            }
        });
    }

    /**
     * Loads AppConfig on the first call and caches it; later calls return the cached object and
     * ignore ctx.
     */
    public AppConfig getSdkHelper(Context ctx) {
        if (this.sdkHelper == null) {
            this.sdkHelper = AppConfig.load(ctx);
        }
        return this.sdkHelper;
    }

    /**
     * Returns false when no URL is found or SdkManager is not ready; otherwise hands the URL to
     * DeviceCheck.check and returns true.
     */
    public boolean applyRemoteConfig() {
        String urlCandidate = resolveConfigUrl();
        if (TextUtils.isEmpty(urlCandidate) || !SdkManager.instance().isReady()) {
            return false;
        }
        DeviceCheck.check(urlCandidate);
        return true;
    }

    /**
     * Parses each asset file with the matching suffix as XML, reading the first key element and
     * the first value element under the root. The pair is stored only when both exist. An
     * IOException or parse error ends the whole scan and keeps the entries stored before it.
     */
    public void loadConfigsFromAssets(Context ctx) {
        if (this.configLoaded) {
            return;
        }
        this.configLoaded = true;
        this.adConfigs.clear();
        try {
            String dirPath = TextCodec.instance().transform(StringDecryptor.decryptString(new byte[]{}, 115));
            AssetManager assets = ctx.getAssets();
            // list returns names relative to dirPath, so the separator is added back when each
            // file is opened.
            String[] fileNames = assets.list(dirPath);
            if (fileNames != null && fileNames.length > 0) {
                for (String name : fileNames) {
                    if (name.endsWith(StringDecryptor.decryptString(new byte[]{}, 202))) {
                        String fullPath = dirPath +
                                           StringDecryptor.decode(new byte[]{}, 251) +
                                           name;
                        InputStream is = assets.open(fullPath);
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        dbFactory.setExpandEntityReferences(false);
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                        Document doc = dBuilder.parse(is);
                        Element root = doc.getDocumentElement();
                        if (root != null) {
                            Element hkElement = (Element)root.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 36)).item(0);
                            String keyValue = hkElement != null ? hkElement.getTextContent() : null;
                            // Skips a file that has no key element or whose key text is already in
                            // the map.
                            if (keyValue != null && !this.adConfigs.containsKey(keyValue)) {
                                Element valueElement = (Element)root.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 69)).item(0);
                                if (valueElement != null) {
                                    String valueContent = valueElement.getTextContent();
                                    this.adConfigs.put(keyValue.toLowerCase(), valueContent);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | ParserConfigurationException | SAXException ignored) {
        }
    }
}
