/*
 * Converts between byte arrays and Base64 text that uses the standard 64-character alphabet with
 * '=' padding. A static block fills two lookup tables: one from 6-bit value to character, and the
 * reverse one from character code to 6-bit value, where -1 marks characters outside the alphabet.
 * Both encode and decode read these tables. decode first squeezes whitespace out of its own
 * character copy, then reads four-character groups, and only the last group may carry padding.
 * Neither method throws on bad input: null input gives null, and decode also returns null for text
 * it rejects.
 */
package app.util;

public final class Base64Codec {

    // standard Base64 alphabet
    public final static char[] ENCODE_TABLE = new char[64];

    // reversed pattern for encode table
    public static final byte[] DECODE_TABLE = new byte[128];

    static {
        // mark every character as invalid
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            // Every entry starts at -1 so that only alphabet characters get overwritten below. '='
            // and whitespace therefore stay -1, which is why isBase64Char rejects padding.
            DECODE_TABLE[i] = -1;
        }

        // 'A' to 'Z'
        for (int i = (int) 'Z'; i >= (int) 'A'; i--) {
            // Upper-case letters take the values 0 to 25; for example 'C' (67) maps to 67 - 65 =
            // 2.
            DECODE_TABLE[i] = (byte) (i - (int) 'A');
        }

        // 'a' to 'z'
        for (int i = (int) 'z'; i >= (int) 'a'; i--) {
            // Lower-case letters take the values 26 to 51; for example 'b' maps to 26 + 1 = 27.
            DECODE_TABLE[i] = (byte) (26 + i - (int) 'a');
        }

        // '0' to '9'
        for (int i = (int) '9'; i >= (int) '0'; i--) {
            // Digits take the values 52 to 61, so '0' maps to 52 and '9' maps to 61.
            DECODE_TABLE[i] = (byte) (52 + i - (int) '0');
        }

        // '+' and '/'
        DECODE_TABLE[(int) '+'] = 62;
        DECODE_TABLE[(int) '/'] = 63;

        // 'A' to 'Z'
        for (int i = 0; i <= 25; i++) {
            // These loops build the exact reverse of DECODE_TABLE, so encode and decode agree on
            // every one of the 64 values.
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        // 'a' to 'z'
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        // '0' to '9'
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        // '+' and '/'
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * The result is the decoded bytes, or an empty array when the input holds only whitespace. It
     * is null for null input, for a non-whitespace length not divisible by four, for any character
     * outside the alphabet, for a last group whose padding pattern matches no branch, and for a
     * last group with nonzero leftover bits.
     */
    public static byte[] decode(String encoded) {
        byte[] result = null;
        if (encoded != null) {
            char[] base64Data = encoded.toCharArray();
            // remove white spaces
            int len = stripWhitespace(base64Data);

            // For example "QUJD\n" strips to 4 characters and passes this check, while "QUI" has 3
            // and yields null.
            if (len % 4 != 0) {
                result = null;
            } else {
                int datalen = len / 4;
                if (datalen == 0) {
                    result = new byte[0];
                } else {
                    // Sized for three bytes per group. When the last group carries padding, the
                    // array is trimmed by one or two bytes further down; for example 8 characters
                    // give room for 6 bytes.
                    byte[] decodedData = new byte[datalen * 3];
                    // Decode all but the last 4 bytes
                    int nbytes = -1;
                    int dataIndex = 0;
                    boolean onErrorEncounter = false;
                    // Groups before the last may not contain '='. Since '=' fails isBase64Char,
                    // any such group ends decoding with a null result.
                    for (int i = 0; i < datalen - 1; i++) {
                        char char1 = base64Data[dataIndex++];
                        char char2 = base64Data[dataIndex++];
                        char char3 = base64Data[dataIndex++];
                        char char4 = base64Data[dataIndex++];
                        if (!isBase64Char(char1) || !isBase64Char(char2) || !isBase64Char(char3) || !isBase64Char(char4)) {
                            onErrorEncounter = true;
                            break;
                        }

                        byte b1 = DECODE_TABLE[char1];
                        byte b2 = DECODE_TABLE[char2];
                        byte b3 = DECODE_TABLE[char3];
                        byte b4 = DECODE_TABLE[char4];
                        // Packs four 6-bit values into three bytes: the 6 bits of b1 with the top
                        // 2 bits of b2, then the low 4 bits of b2 with the top 4 bits of b3, then
                        // the low 2 bits of b3 with b4. The byte cast drops anything shifted above
                        // bit 7. For example "QUJD" gives 16, 20, 9 and 3, which become 0x41, 0x42
                        // and 0x43.
                        decodedData[++nbytes] = (byte) ((b1 << 2) | b2 >> 4);
                        decodedData[++nbytes] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                        decodedData[++nbytes] = (byte) ((b3 << 6) | b4);
                    }
                    if (!onErrorEncounter) {
                        // Decode last 4 bytes
                        char char1 = base64Data[dataIndex++];
                        char char2 = base64Data[dataIndex++];
                        if (isBase64Char(char1) && isBase64Char(char2)) {
                            byte b1 = DECODE_TABLE[char1];
                            byte b2 = DECODE_TABLE[char2];
                            char char3 = base64Data[dataIndex++];
                            char char4 = base64Data[dataIndex++];
                            // A last group with no padding adds three full bytes, and the array is
                            // used as it was allocated.
                            if (isBase64Char(char3) && isBase64Char(char4)) {
                                byte b3 = DECODE_TABLE[char3];
                                byte b4 = DECODE_TABLE[char4];
                                decodedData[++nbytes] = (byte) ((b1 << 2) | b2 >> 4);
                                decodedData[++nbytes] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                                decodedData[++nbytes] = (byte) ((b3 << 6) | b4);
                                result = decodedData;
                            } else if (isPadding(char3) && isPadding(char4)) {
                                if ((b2 & 0xf) != 0) {// last 4 bits should be zero
                                    result = null;
                                } else {
                                    // The copy leaves out the two unused slots at the end. nbytes
                                    // still points at the last full-group byte, so the new byte
                                    // lands right after the copied ones.
                                    byte[] tmp = new byte[decodedData.length - 2];
                                    System.arraycopy(decodedData, 0, tmp, 0, tmp.length);
                                    tmp[++nbytes] = (byte) ((b1 << 2) | b2 >> 4);
                                    result = tmp;
                                }
                            } else if (!isPadding(char3) && isPadding(char4)) {
                                byte b3 = DECODE_TABLE[char3];
                                if ((b3 & 0x3) != 0) {// last 2 bits should be zero
                                    result = null;
                                } else {
                                    byte[] tmp = new byte[decodedData.length - 1];
                                    System.arraycopy(decodedData, 0, tmp, 0, tmp.length);
                                    tmp[++nbytes] = (byte) ((b1 << 2) | b2 >> 4);
                                    tmp[++nbytes] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                                    result = tmp;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The result is null for null input, "" for an empty array, and otherwise a string of 4 *
     * ceil(n / 3) characters padded with '='. Full 3-byte groups are encoded first, then the one
     * or two leftover bytes.
     */
    public static String encode(byte[] data) {
        String result = null;
        if (data != null) {
            int len = data.length * 8;
            if (len == 0) {
                result = "";
            } else {
                // Example with 5 bytes: len is 40 bits, evenlen is 24, cnt is 1 and fustrlen is 4.
                // Since 40 % 24 is 16, needlen becomes 8: one full group plus one padded group.
                int evenlen = (len / 24) * 24;
                int cnt = evenlen / 24;
                int fustrlen = cnt * 4;
                int needlen = (len % 24) != 0 ? (fustrlen + 4) : fustrlen;
                char[] encodedData = new char[needlen];
                int d = 0;
                int e = 0;
                for (int i = 0; i < cnt; i++) {
                    // Each group as 24 bits
                    byte b1 = data[d++]; // 8 bits: 1st byte from 3 byte
                    byte b2 = data[d++]; // 8 bits: 2nd byte from 3 byte
                    byte b3 = data[d++]; // 8 bits: 3rd byte from 3 byte

                    // First 6 bits from 1st byte (sign bits cleared)
                    byte b4 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);

                    // first 4 bits from 2nd byte (sign bits cleared)
                    byte high2 = (byte) ((b2 & 0x80) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);

                    // first 2 bits from 3rd byte (sign bits cleared)
                    byte high3 = (byte) ((b3 & 0x80) == 0 ? b3 >> 6 : (b3 >> 6) ^ 0xfc);

                    // last 2 bits from 1st byte + first 4 bits from 2nd byte
                    byte b5 = (byte) (((b1 & 0x3) << 4) | high2);

                    // last 4 bits from 2nd byte + first 2 bits from 3rd byte
                    byte b6 = (byte) (((b2 & 0xf) << 2) | high3);

                    // last 6 bits from 3rd byte
                    byte b7 = b3;

                    // Converted 3 byte = 4 group of 6 bits
                    encodedData[e++] = ENCODE_TABLE[0xff & b4];
                    encodedData[e++] = ENCODE_TABLE[0xff & b5];
                    encodedData[e++] = ENCODE_TABLE[0xff & b6];
                    // b7 still holds all 8 bits of b3, so the 0x3f mask keeps only its low six.
                    // The other three indexes are already between 0 and 63 because their stray
                    // high bits were cleared above.
                    encodedData[e++] = ENCODE_TABLE[0x3f & b7];
                }

                int len2 = len % 24;
                // One leftover byte fills one full character and 2 bits of the next, which are
                // padded with zero bits, and then "==" follows. For example the single byte 65
                // gives 16 and 16, which is "QQ==". Here b4 needs no mask because the sign
                // handling keeps it between 0 and 63.
                if (len2 == 8) { // remaining 8 bits
                    byte b1 = data[d];// last remaining byte
                    byte b2 = 0;
                    byte b4 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
                    byte b5 = (byte) (((b1 & 0x3) << 4) | (b2 >> 4));
                    encodedData[e++] = ENCODE_TABLE[b4];
                    encodedData[e++] = ENCODE_TABLE[b5];
                    encodedData[e++] = '=';
                    encodedData[e++] = '=';
                } else if (len2 == 16) { // remaining 16 bits
                    byte b1 = data[d++]; // 8 bits: 1st byte from 3 byte
                    byte b2 = data[d++]; // 8 bits: 2nd byte from 3 byte
                    byte b3 = 0; // We need 3 byte to encode
                    byte b4 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
                    byte high2 = (byte) ((b2 & 0x80) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);
                    byte b5 = (byte) (((b1 & 0x3) << 4) | high2);
                    byte b6 = (byte) (((b2 & 0xf) << 2) | (b3 >> 6));
                    encodedData[e++] = ENCODE_TABLE[0xff & b4];
                    encodedData[e++] = ENCODE_TABLE[0xff & b5];
                    encodedData[e++] = ENCODE_TABLE[0xff & b6];
                    encodedData[e++] = '=';
                }
                result = new String(encodedData);
            }
        }
        return result;
    }

    // ================ helpers ================
    public static int stripWhitespace(char[] data) {
        // Null gives 0. Otherwise every non-whitespace character is moved toward the front in its
        // original order, and the count kept is returned; entries past that count are left as they
        // were.
        if (data == null) {
            return 0;
        }

        int dataLength = data.length;
        int newSize = 0;
        for (int i = 0; i < dataLength; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }

        return newSize;
    }

    /**
     * The ch < 128 test keeps the lookup inside DECODE_TABLE. Padding and whitespace return false
     * because their entries stay -1.
     */
    public static boolean isBase64Char(char ch) {
        boolean result = false;
        if (ch < 128) {
            if (DECODE_TABLE[ch] != -1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Only space, CR, LF and tab count as whitespace. Any other control character survives
     * stripping and then fails isBase64Char, so decode returns null.
     */
    public static boolean isWhitespace(char ch) {
        return ((ch == ' ') || ((ch == '\r') || ((ch == '\n') || (ch == '\t'))));
    }

    public static boolean isPadding(char ch) {
        return (ch == '=');
    }
}
