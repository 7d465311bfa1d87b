package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.configReader; its callers use no member of it.
 */
public interface MainThreadHandler {
}
