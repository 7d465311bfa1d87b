package com.vivo.unionsdk.utils;

/** Build flavour: this build is the home-market one, not the outward (overseas) one. */
public class MiitHelper {
    public static boolean isOutward() {
        return false;
    }
}
