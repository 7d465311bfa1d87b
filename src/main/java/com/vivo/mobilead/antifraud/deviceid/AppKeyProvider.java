/*
 * Supplies an app key string through its single method.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface AppKeyProvider {
    String getAppKey();
}
