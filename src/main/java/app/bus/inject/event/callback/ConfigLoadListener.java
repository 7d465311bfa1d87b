package app.bus.inject.event.callback;

/**
 * Told by api.client.ConfigListenerRegistry how a pay-channel event (login, its cancel) came out.
 */
public interface ConfigLoadListener {
    void onSuccess();

    void onFailure(int code, String message);
}
