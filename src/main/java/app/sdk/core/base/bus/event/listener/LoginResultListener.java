package app.sdk.core.base.bus.event.listener;

/** Told of the log-in token once it is known. */
public interface LoginResultListener {
    void onResult(String token);
}
