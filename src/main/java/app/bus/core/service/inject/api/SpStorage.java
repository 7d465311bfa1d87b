package app.bus.core.service.inject.api;

/**
 * The service type com.components.ComponentRegistry registers its implementation under.
 */
public interface SpStorage extends app.bus.inject.gameapi.SpStorage {
}
