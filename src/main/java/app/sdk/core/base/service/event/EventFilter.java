package app.sdk.core.base.service.event;

/**
 * The lifecycle service as module.lifecycle.LifecycleServiceImpl implements it.
 */
public interface EventFilter extends app.bus.inject.gameapi.EventFilter {
}
