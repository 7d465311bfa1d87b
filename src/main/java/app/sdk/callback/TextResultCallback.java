/*
 * Single-method callback that is handed its result as a plain string.
 */
package app.sdk.callback;

public interface TextResultCallback {
    void onResult(String result);
}
