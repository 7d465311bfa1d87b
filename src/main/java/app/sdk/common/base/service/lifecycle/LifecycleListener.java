package app.sdk.common.base.service.lifecycle;

/**
 * The lifecycle listener as app.sdk.callback.LifecycleServiceImpl implements it.
 */
public interface LifecycleListener extends app.bus.inject.gameapi.LifecycleListener {
}
