package app.dispatch;

/**
 * Told the token of each session SessionController starts.
 */
public interface TokenCallback {
    void onToken(String token);
}
