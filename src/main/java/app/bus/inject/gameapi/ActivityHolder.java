package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.clockSource; its callers use no member of it.
 */
public interface ActivityHolder {
}
