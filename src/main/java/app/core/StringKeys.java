package app.core;

/** What an SdkManager event is about. */
public enum StringKeys {
    ACTIVITY,
    KEY_INIT
}
