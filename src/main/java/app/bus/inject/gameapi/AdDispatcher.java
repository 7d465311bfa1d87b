package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.resourceLoader; its callers use no member of it.
 */
public interface AdDispatcher {
}
