/*
 * Single-method callback that is handed a RequestInfo as its result.
 */
package app.sdk.callback;

public interface ResponseCallback {
    void onResult(RequestInfo response);
}
