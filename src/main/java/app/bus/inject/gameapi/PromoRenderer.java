package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.connectionPool; its callers use no member of it.
 */
public interface PromoRenderer {
}
