package app.util;

import java.nio.charset.StandardCharsets;

/** Text payloads as Base64 (sent in URLs, kept in packaged files) and back. */
public final class PayloadEncoder {

    public static String encode(String text) {
        return Base64Codec.encode(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The text of a payload; "" when it is not Base64. */
    public static String decode(String payload) {
        byte[] bytes = Base64Codec.decode(payload);
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
