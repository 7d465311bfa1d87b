package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.eventBus; its callers use no member of it.
 */
public interface AdHelper {
}
