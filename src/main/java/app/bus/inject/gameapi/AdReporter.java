package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.logWriter; its callers use no member of it.
 */
public interface AdReporter {
}
