package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.dataCache; its callers use no member of it.
 */
public interface buttonBar {
}
