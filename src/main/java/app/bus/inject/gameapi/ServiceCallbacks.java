package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.memoryCache.
 */
public interface ServiceCallbacks extends app.bus.inject.callbacks.ServiceCallbacks {
}
