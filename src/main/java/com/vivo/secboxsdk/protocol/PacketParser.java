/*
 * Parses a sec-box packet in one pass in the constructor, reading the header fields in layout
 * order and then three length-prefixed parts. Each part is read only if the one before it was
 * read, so a packet that is cut short leaves the later parts null. A null packet, or one shorter
 * than the 16-byte header, leaves every field null or 0.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Reads a sec-box packet (layout in CryptoPacket); a part that is missing or cut short reads as null. */
public class PacketParser {
    private CryptoHeader header;
    private int flags;
    private int extension;
    private int reserved;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] encryptedData;

    public PacketParser(byte[] packet) {
        // Under 16 bytes there is no complete header, so even getHeader returns null.
        if (packet == null || packet.length < CryptoPacket.HEADER_LENGTH) {
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(packet);
        byte[] name = new byte[CryptoPacket.VERSION_LENGTH];
        in.get(name);
        int end = 0;
        // The version ends at the first zero byte; a full 8 bytes with no zero is used whole.
        while (end < name.length && name[end] != 0) {
            end++;
        }
        // Java evaluates the arguments left to right, so byte 8 becomes the crypto type and byte 9
        // the key type.
        header = new CryptoHeader(new String(name, 0, end, StandardCharsets.US_ASCII), in.get() & 0xFF, in.get() & 0xFF);
        in.getShort(); // the packet type, checked before parsing
        flags = in.get() & 0xFF;
        extension = in.get() & 0xFF;
        reserved = in.getShort() & 0xFFFF;
        iv = next(in, 2);
        // E.g. 16 header bytes, then 00 03 and 3 IV bytes: iv has 3 bytes, no bytes remain, so
        // encryptedKey and encryptedData are null.
        encryptedKey = iv == null ? null : next(in, 2);
        encryptedData = encryptedKey == null ? null : next(in, 4);
    }

    private static byte[] next(ByteBuffer in, int lengthSize) {
        if (in.remaining() < lengthSize) {
            return null;
        }
        // A 2-byte length is read unsigned (0 to 65535); a 4-byte length is signed, so a high
        // first bit makes it negative and the part null.
        int length = lengthSize == 2 ? in.getShort() & 0xFFFF : in.getInt();
        if (length < 0 || length > in.remaining()) {
            return null;
        }
        byte[] part = new byte[length];
        in.get(part);
        return part;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public int getFlags() {
        return flags;
    }

    public int getExtension() {
        return extension;
    }

    public int getReserved() {
        return reserved;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public byte[] getEncryptedData() {
        return encryptedData;
    }
}
