/*
 * Fetches one service per type from AppContextHolder.INSTANCE while ServiceLocator is being
 * initialized, and keeps each in a public static field so other code can read it without a
 * container lookup. The static block runs on first use of the class, so AppContextHolder must
 * already answer getService for all these types before any field here is read. If any lookup
 * throws, Java reports an ExceptionInInitializerError and later uses of the class fail with
 * NoClassDefFoundError. Field names do not describe the types they hold, so find a service by the
 * field's declared type.
 */
package app.bus.inject;

import app.bus.inject.gameapi.ActivityHolder;
import app.bus.inject.gameapi.AdAuth;
import app.bus.inject.gameapi.AdBridge;
import app.bus.inject.gameapi.AdCallbackHolder;
import app.bus.inject.gameapi.AdContext;
import app.bus.inject.gameapi.AdDispatcher;
import app.bus.inject.gameapi.AdHelper;
import app.bus.inject.gameapi.AdIndexHolder;
import app.bus.inject.gameapi.AdItem;
import app.bus.inject.gameapi.AdLoader;
import app.bus.inject.gameapi.AdPlugin;
import app.bus.inject.gameapi.AdReporter;
import app.bus.inject.gameapi.AdRouter;
import app.bus.inject.gameapi.AdSdkBridge;
import app.bus.inject.gameapi.AdServiceHolder;
import app.bus.inject.gameapi.AdSettings;
import app.bus.inject.gameapi.AdStats;
import app.bus.inject.gameapi.AdSupport;
import app.bus.inject.gameapi.AnalyticsReporter;
import app.bus.inject.gameapi.appNameView;
import app.bus.inject.gameapi.buttonBar;
import app.bus.inject.gameapi.EventFilter;
import app.bus.inject.gameapi.LifecycleListener;
import app.bus.inject.gameapi.MainThreadHandler;
import app.bus.inject.gameapi.permissionView;
import app.bus.inject.gameapi.PromoRenderer;
import app.bus.inject.gameapi.privacyView;
import app.bus.inject.gameapi.RemoteQuotaClient;
import app.bus.inject.gameapi.ScreenUtils;
import app.bus.inject.gameapi.ServiceApi;
import app.bus.inject.gameapi.ServiceCallbacks;
import app.bus.inject.gameapi.SpStorage;

/**
 * 服务定位器。
 *
 * <p>类加载时从 {@link AppContextHolder} 取出各服务，并缓存为静态引用。
 */
public class ServiceLocator {

    /**
     * None of these fields is final, so any code can reassign one after the static block, and
     * later readers then see the replacement.
     */
    public static AdContext mainProvider;

    public static AnalyticsReporter stringFormatter;

    public static AdItem serviceBinder;

    public static permissionView listenerSet;

    public static buttonBar dataCache;

    public static LifecycleListener imageLoader;

    public static EventFilter cacheStore;

    public static SpStorage taskQueue;

    public static AdIndexHolder indexListener;

    public static AdCallbackHolder finishListener;

    public static AdSdkBridge threadPool;

    public static AdRouter requestQueue;

    public static AdHelper eventBus;

    public static AdStats networkClient;

    public static AdReporter logWriter;

    public static RemoteQuotaClient sessionHolder;

    public static PromoRenderer connectionPool;

    public static ServiceCallbacks memoryCache;

    public static AdPlugin fileStore;

    public static AdBridge tokenStore;

    public static appNameView uriResolver;

    public static ScreenUtils keyStore;

    public static ActivityHolder clockSource;

    public static MainThreadHandler configReader;

    public static AdLoader localeResolver;

    public static AdDispatcher resourceLoader;

    public static privacyView sceneRouter;

    public static ServiceApi dialogHost;

    public static AdSettings viewFactory;

    public static AdServiceHolder sharedState;

    /**
     * Adding a service takes two edits: a field here and a matching getService line in the static
     * block.
     */
    public static AdSupport appRegistry;

    static {
        // Reads the container once into a local, so all thirty-one lookups below go to the same
        // instance.
        AppContextHolder container = AppContextHolder.INSTANCE;
        // Each field keeps whatever getService returns; nothing here checks for null, so a type
        // the container cannot supply leaves its field null.
        mainProvider = container.getService(AdContext.class);
        stringFormatter = container.getService(AnalyticsReporter.class);
        serviceBinder = container.getService(AdItem.class);
        listenerSet = container.getService(permissionView.class);
        dataCache = container.getService(buttonBar.class);
        imageLoader = container.getService(LifecycleListener.class);
        cacheStore = container.getService(EventFilter.class);
        taskQueue = container.getService(SpStorage.class);
        indexListener = container.getService(AdIndexHolder.class);
        finishListener = container.getService(AdCallbackHolder.class);
        threadPool = container.getService(AdSdkBridge.class);
        requestQueue = container.getService(AdRouter.class);
        eventBus = container.getService(AdHelper.class);
        networkClient = container.getService(AdStats.class);
        logWriter = container.getService(AdReporter.class);
        sessionHolder = container.getService(RemoteQuotaClient.class);
        connectionPool = container.getService(PromoRenderer.class);
        memoryCache = container.getService(ServiceCallbacks.class);
        fileStore = container.getService(AdPlugin.class);
        tokenStore = container.getService(AdBridge.class);
        uriResolver = container.getService(appNameView.class);
        keyStore = container.getService(ScreenUtils.class);
        clockSource = container.getService(ActivityHolder.class);
        configReader = container.getService(MainThreadHandler.class);
        localeResolver = container.getService(AdLoader.class);
        resourceLoader = container.getService(AdDispatcher.class);
        sceneRouter = container.getService(privacyView.class);
        dialogHost = container.getService(ServiceApi.class);
        viewFactory = container.getService(AdSettings.class);
        sharedState = container.getService(AdServiceHolder.class);
        appRegistry = container.getService(AdSupport.class);
    }
}
