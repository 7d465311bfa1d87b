package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.threadPool; its callers use no member of it.
 */
public interface AdSdkBridge {
}
