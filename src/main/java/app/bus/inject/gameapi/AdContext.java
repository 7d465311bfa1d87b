package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.mainProvider; its callers use no member of it.
 */
public interface AdContext {
}
