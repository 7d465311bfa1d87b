package com.vivo.secboxsdk.protocol;

/** The fixed fields at the head of a sec-box packet (see CryptoPacket). */
public class CryptoHeader {
    private final String version;
    private final int cryptoType;
    private final int keyType;

    CryptoHeader(String version, int cryptoType, int keyType) {
        this.version = version;
        this.cryptoType = cryptoType;
        this.keyType = keyType;
    }

    public String getVersion() {
        return version;
    }

    public int getCryptoType() {
        return cryptoType;
    }

    public int getKeyType() {
        return keyType;
    }
}
