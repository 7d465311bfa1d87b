package app.sdk.core.base.bus.inject;

/**
 * The service type com.obvara.ModuleRegistry registers its implementation under.
 */
public interface ServiceCallbacks extends app.bus.inject.gameapi.ServiceCallbacks {
}
