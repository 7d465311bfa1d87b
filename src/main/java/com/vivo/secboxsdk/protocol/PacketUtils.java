package com.vivo.secboxsdk.protocol;

/** Byte helpers of the sec-box packet format. */
public class PacketUtils {

    /** The bytes as one unsigned big-endian number (the 2-byte packet type, say). */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
