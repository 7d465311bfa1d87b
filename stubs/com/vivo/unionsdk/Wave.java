package com.vivo.unionsdk;

/**
 * Stand-in for the SDK's native request-hash library (outside code, not in the project): init does nothing,
 * waveStringNet hashes the string with a 64-bit FNV-1a (the server's own hash is not known here).
 */
public class Wave {
    public static void init() {
    }

    public static long waveStringNet(String s) {
        long h = 0xcbf29ce484222325L;
        for (byte b : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            h ^= b & 0xff;
            h *= 0x100000001b3L;
        }
        return h;
    }
}
