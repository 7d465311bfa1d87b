package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.networkClient; its callers use no member of it.
 */
public interface AdStats {
}
