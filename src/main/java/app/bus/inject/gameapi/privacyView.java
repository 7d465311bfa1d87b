package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.sceneRouter; its callers use no member of it.
 */
public interface privacyView {
}
