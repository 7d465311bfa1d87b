package app.sdk.core.base.bus.event.listener;

/** An account signed in through the vendor account service. */
public interface AccountData {
}
