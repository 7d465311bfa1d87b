/*
 * Supplies a params string through its single method.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface ParamsProvider {
    String getParams();
}
