package com.vivo.mobilead.antifraud.dfp;

/**
 * Stand-in for the device-fingerprint SDK that the anti-fraud module carries in its own package (a
 * library not in this project). Its one call turns a stored id back into the id, keyed by the store's
 * name; nothing in this project stores ids through it, so the stored text is the id.
 */
public final class SMSDK {
    private SMSDK() {
    }

    public static String xx6(String value, String key) {
        return value;
    }
}
