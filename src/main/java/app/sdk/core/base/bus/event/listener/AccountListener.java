package app.sdk.core.base.bus.event.listener;

/** Told of the vendor account service's answers to a log-in. */
public interface AccountListener {
    void onVivoAccountLogin(String openId, String name, String token);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
