package app.core;

/** The value of an SdkManager event. */
public enum StringTable {
    ACTIVITY,
    VALUE_OK
}
