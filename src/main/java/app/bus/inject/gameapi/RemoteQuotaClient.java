package app.bus.inject.gameapi;

/**
 * Service type of ServiceLocator.sessionHolder.
 */
public interface RemoteQuotaClient extends app.sdk.core.base.inject.remote.RemoteQuotaClient {
}
