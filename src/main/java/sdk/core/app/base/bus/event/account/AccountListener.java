package sdk.core.app.base.bus.event.account;

/** The account listener under the name the pay channel imports. */
public interface AccountListener extends app.sdk.core.base.bus.event.listener.AccountListener {
}
