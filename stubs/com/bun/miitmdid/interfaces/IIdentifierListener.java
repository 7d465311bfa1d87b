package com.bun.miitmdid.interfaces;

/** Stand-in for the device-identifier SDK's listener (the SDK is not in this project). */
public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
