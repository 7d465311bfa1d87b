package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.taskQueue; its callers use no member of it.
 */
public interface SpStorage {
}
