package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.viewFactory.
 */
public interface AdSettings extends app.sdk.common.util.inject.api.AdSettings {
}
