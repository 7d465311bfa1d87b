package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.fileStore; its callers use no member of it.
 */
public interface AdPlugin {
}
