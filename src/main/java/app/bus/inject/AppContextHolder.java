package app.bus.inject;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsServiceBridge;
import app.core.SdkManager;

/**
 * The service container behind {@link ServiceLocator}: the registries the @ServiceImpl processor generated,
 * each a {@link ComponentMapProvider}, loaded by class name; a registry that is not in the build is skipped.
 * Beside them it holds the @ServiceImpl forwarder that no registry lists (the analytics bridge), and it
 * hands out the app's context.
 */
public final class AppContextHolder {
    private static final String[] REGISTRIES = {
            "com.services.ServiceRegistry",
            "com.obvara.ModuleRegistry",
            "com.welnofen.core.ServiceRegistry",
            "com.jalnenor.TrackingRegistry",
            "com.components.ComponentRegistry",
            "com.dortara.HandlerRegistry",
    };

    public static final AppContextHolder INSTANCE = new AppContextHolder();

    private final List<ComponentMapProvider> providers = new ArrayList<>();
    private final Object[] unlisted = {new AnalyticsServiceBridge()};

    public static AppContextHolder instance() {
        return INSTANCE;
    }

    public Context getContext() {
        return SdkManager.instance().getContext();
    }

    private AppContextHolder() {
        for (String name : REGISTRIES) {
            try {
                providers.add((ComponentMapProvider) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.w("AppContextHolder", name + " not loaded: " + e);
            }
        }
    }

    /**
     * The first registered service that is a {@code type}, or null. A registry keys each service by the
     * interface it was registered under, a sub- or supertype of the one asked for, so the match is by instance.
     */
    public <T> T getService(Class<T> type) {
        for (ComponentMapProvider provider : providers) {
            for (SparseArray<Object> services : provider.getComponentMap().values()) {
                for (int i = 0; i < services.size(); i++) {
                    if (type.isInstance(services.valueAt(i))) {
                        return type.cast(services.valueAt(i));
                    }
                }
            }
        }
        for (Object service : unlisted) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        return null;
    }
}
