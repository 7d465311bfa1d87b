/*
 * Holds string constants that are built once, when the class is first used. Each one comes from
 * running decodeBytes over a byte array with a key and turning the result into a String with the
 * platform default charset. ChannelUtils reads keyPrefix from here, so this static block has run
 * before that field is read.
 */
package app.util;

/**
 * 常量集合
 */
public class ConstantStrings {

    public static final String tag;
    public static final String packageKey;
    public static final String errorKey;
    public static final String keyPrefix;
    public static final String pathKey;
    public static final String nameKey;
    public static final String valueKey;

    static {
        byte[] defaultBytes = decodeBytes(new byte[]{}, 0);
        tag = new String(defaultBytes);
        defaultBytes = decodeBytes(new byte[]{}, 38);
        packageKey = new String(defaultBytes);
        defaultBytes = decodeBytes(new byte[]{}, 159);
        errorKey = new String(defaultBytes);
        defaultBytes = decodeBytes(new byte[]{}, 132);
        new String(defaultBytes);
        defaultBytes = decodeBytes(new byte[]{}, 112);
        keyPrefix = new String(defaultBytes);

        defaultBytes = decodeBytes(new byte[]{}, 112);
        new String(defaultBytes);
        defaultBytes = decodeBytes(new byte[]{}, 46);
        pathKey = new String(defaultBytes);
        defaultBytes = decodeBytes(new byte[]{}, 143);
        nameKey = new String(defaultBytes);
        defaultBytes = decodeBytes(new byte[]{}, 84);
        valueKey = new String(defaultBytes);
        defaultBytes = decodeBytes(new byte[]{}, 90);
        new String(defaultBytes);
    }


    // 从后往前与前一字节异或，首字节再与 key 异或
    public static byte[] decodeBytes(byte[] encryptContent, Integer key) {
        // Walks from the last index down to 1, XORing each byte with the one before it. Going
        // backward means each step still sees the previous byte unchanged. Example: {5, 7, 1}
        // becomes {5, 2, 6}, and then byte 0 is XORed with key. The array is changed in place and
        // also returned.
        for (int i = encryptContent.length - 1; i > 0; i--) {
            encryptContent[i] ^= encryptContent[i - 1];
        }
        encryptContent[0] ^= key;
        return encryptContent;
    }

}
