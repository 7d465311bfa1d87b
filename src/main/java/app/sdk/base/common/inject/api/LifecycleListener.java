package app.sdk.base.common.inject.api;

/**
 * The service type com.welnofen.core.ServiceRegistry registers its implementation under.
 */
public interface LifecycleListener {
}
