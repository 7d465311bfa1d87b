package app.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.device.timer.SessionTracker;
import app.dispatch.TokenCallback;

/**
 * Starts the play sessions UsageManager counts: each session gets a token, which registered
 * callbacks are told and which goes with the session's events to the session tracker.
 */
public class SessionController {
    private static SessionController instance;

    public final List<TokenCallback> callbacks = new ArrayList<>();
    public String token = "";

    public static synchronized SessionController getInstance() {
        if (instance == null) {
            instance = new SessionController();
        }
        return instance;
    }

    public synchronized void startSession() {
        token = UUID.randomUUID().toString();
        for (TokenCallback callback : callbacks) {
            callback.onToken(token);
        }
    }

    public synchronized void registerCallback(TokenCallback callback) {
        callbacks.add(callback);
        if (token.length() > 0) {
            callback.onToken(token);
        }
    }

    public void sendEvent(String eventName, HashMap<String, String> params) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        if (params != null) {
            data.putAll(params);
        }
        data.put("session", token);
        SessionTracker.getInstance().reportEvent(eventName, data);
    }
}
