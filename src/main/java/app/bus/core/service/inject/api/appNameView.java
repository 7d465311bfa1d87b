package app.bus.core.service.inject.api;

/**
 * The service type com.dortara.HandlerRegistry registers its implementation under.
 */
public interface appNameView extends app.bus.inject.gameapi.appNameView {
}
