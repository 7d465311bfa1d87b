package app.sdk.core.base.bus.inject;

/**
 * The service type com.services.ServiceRegistry registers its implementation under.
 */
public interface ServiceApi extends app.bus.inject.gameapi.ServiceApi {
}
