package gameapi.callback;

/** Gets the result code of an ad (0 = done). */
public interface AdCallback {
    void onResult(Integer code);
}
