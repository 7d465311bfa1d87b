package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.indexListener; its callers use no member of it.
 */
public interface AdIndexHolder {
}
