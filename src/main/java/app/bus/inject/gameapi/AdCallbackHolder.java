package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.finishListener; its callers use no member of it.
 */
public interface AdCallbackHolder {
}
