package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.uriResolver; its callers use no member of it.
 */
public interface appNameView {
}
