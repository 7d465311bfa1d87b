package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.appRegistry; its callers use no member of it.
 */
public interface AdSupport {
}
