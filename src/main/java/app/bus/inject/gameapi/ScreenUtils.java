package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.keyStore; its callers use no member of it.
 */
public interface ScreenUtils {
}
