package com.vivo.mobilead.rom.util;

/** Hears the device's vendor id, or why there is none. */
public interface IdentifierCallback {
    void onSuccess(String id);

    void onFailure(Exception e);
}
