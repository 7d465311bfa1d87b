package com.bun.miitmdid.interfaces;

/** Stand-in for the device-identifier SDK's id supplier (the SDK is not in this project). */
public interface IdSupplier {
    String getOAID();

    String getVAID();
}
