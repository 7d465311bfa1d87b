package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.listenerSet; its callers use no member of it.
 */
public interface permissionView {
}
