package app.callback.api;

/** The two answers of the log-in tip dialog: leave (finished) or log in again (event). */
public interface ResultDispatch {
    void onDispatchFinished();

    void onDispatchEvent();
}
