package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.localeResolver; its callers use no member of it.
 */
public interface AdLoader {
}
