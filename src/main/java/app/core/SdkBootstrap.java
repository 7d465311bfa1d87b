package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.OO.O.agent.AgentManager;
import com.talmetec.dispatch.AnalyticsDispatcher;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.identifier.IdentifierManager;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.manager.AdManager2;

import api.client.AdReporter;
import app.ids.facade.IdentifierFacade;
import app.permission.PermissionManager;
import app.storage.SettingsStore;
import app.util.SpStorage;

/**
 * The SDK layer's start: StatsApplication hands its attach and create calls here,
 * and each part of the SDK is started from here.
 */
public class SdkBootstrap {
    private static final String TAG = "SdkBootstrap";

    public static void attachBaseContext(Application app, Context base) {
        SdkManager.instance().attach(app);
        start("lifecycle fan-out", () -> LifecycleFanOut.attach(app, base));
    }

    public static void applicationCreated(Application app) {
        SdkManager.instance().attach(app);
        start("storage", () -> SpStorage.init(app));
        start("settings", () -> SettingsStore.init(app));
        start("ids", () -> IdentifierFacade.init(app));
        // WorkManager, on which DownloadTaskManager queues its downloads (the manifest has no initializer)
        start("download", () -> WorkManager.initialize(app, new Configuration.Builder().build()));
        // the ad SDK's download manager: its config cache and the captive-portal check of the network
        start("download manager", () -> DownloadManager.getInstance().init(app));
        // the ad SDK's OAID/VAID: its init takes only the application (the identifier SDK, else the vendor's id service)
        start("oaid", () -> {
            IdentifierManager.getInstance().setContext(app);
            IdentifierManager.getInstance().init(app);
        });
        // the HTTP DNS SDK, through which the ad SDK resolves its hosts
        start("httpdns", () -> HttpDnsSDKService.init(app, new ConfigOptions.Builder().setSensitiveFlag(0).build()));
        // the ad SDK: its hold on the app context and its media caches
        start("ad sdk", () -> AdManager2.getInstance().init(app));
        start("lifecycle fan-out", () -> LifecycleFanOut.create(app));
        // the remote ad config: the cached one, then a fresh one from its server
        start("remote ad config", () -> ad.remote.config.RemoteConfigManager.loadConfig());
        // the privacy protocol screen over the game's main Activity until the user agrees
        start("privacy", () -> PermissionManager.init(app));
        start("pay", () -> AdReporter.getInstance().applicationOnCreate(app));
        SdkManager.instance().setReady(0);
    }

    /** The host's Activity started: it is the SDK's current activity. */
    public static void activityStarted(Activity activity) {
        SdkManager.instance().setActivity(activity);
    }

    /** The host's Activity paused: the pay API's channels (the lifecycle fan-out has the other parts). */
    public static void activityConfigChanged(Activity activity) {
        start("pay pause", () -> AdReporter.getInstance().activityOnPause(activity));
    }

    /** An activity result of the host's Activity, for the analytics adapters, the pay API's channels and the agents. */
    public static void activityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        start("activity result", () -> AnalyticsDispatcher.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent));
        start("pay result", () -> AdReporter.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent));
        start("agents result", () -> AgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, intent));
    }

    /** A new intent of the host's Activity (a pay app's return among them), for the pay API's channels and the agents. */
    public static void activityNewIntent(Activity activity, Intent intent) {
        start("pay new intent", () -> AdReporter.getInstance().activityOnNewIntent(intent));
        start("agents new intent", () -> AgentManager.getInstance().activityOnNewIntent(activity, intent));
    }

    /** The host's Activity resumed: the pay API's channels (the lifecycle fan-out has the other parts). */
    public static void activityStopped(Activity activity) {
        start("pay resume", () -> AdReporter.getInstance().activityOnResume(activity));
    }

    /** Starts one part; a part that fails to start is logged and the others still start. */
    static void start(String part, Runnable starter) {
        try {
            starter.run();
        } catch (RuntimeException | LinkageError e) {
            Log.w(TAG, part + " did not start", e);
        }
    }
}
