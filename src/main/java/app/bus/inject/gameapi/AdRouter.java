package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.requestQueue; its callers use no member of it.
 */
public interface AdRouter {
}
