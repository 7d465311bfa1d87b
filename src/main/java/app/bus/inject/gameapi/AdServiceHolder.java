package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.sharedState; its callers use no member of it.
 */
public interface AdServiceHolder {
}
