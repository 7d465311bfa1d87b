package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.tokenStore; its callers use no member of it.
 */
public interface AdBridge {
}
