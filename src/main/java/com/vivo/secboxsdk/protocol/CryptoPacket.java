package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One sec-box packet: AES-encrypted data, its IV and the RSA-wrapped AES key. Layout, big-endian:
 * bytes 0-7 version (ASCII, zero-padded), 8 crypto type, 9 key type, 10-11 packet type (500),
 * 12 flags, 13 extension, 14-15 reserved; then the IV, the wrapped key and the data, each after
 * its length (2, 2 and 4 bytes).
 */
public class CryptoPacket {
    static final int TYPE = 500;
    static final int VERSION_LENGTH = 8;
    static final int HEADER_LENGTH = 16;
    private final String version;
    private final int cryptoType;
    private final int keyType;
    private final byte[] data;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int flags;
    private int extension;
    private int reserved;

    public CryptoPacket(String version, int cryptoType, int keyType, byte[] data, byte[] iv, byte[] encryptedKey) {
        this.version = version;
        this.cryptoType = cryptoType;
        this.keyType = keyType;
        this.data = data;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setExtension(int extension) {
        this.extension = extension;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] toBytes() {
        byte[] name = version == null ? new byte[0] : version.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer out = ByteBuffer.allocate(HEADER_LENGTH + 2 + iv.length + 2 + encryptedKey.length + 4 + data.length);
        out.put(name, 0, Math.min(name.length, VERSION_LENGTH));
        out.position(VERSION_LENGTH);
        out.put((byte) cryptoType).put((byte) keyType).putShort((short) TYPE);
        out.put((byte) flags).put((byte) extension).putShort((short) reserved);
        out.putShort((short) iv.length).put(iv);
        out.putShort((short) encryptedKey.length).put(encryptedKey);
        out.putInt(data.length).put(data);
        return out.array();
    }
}
