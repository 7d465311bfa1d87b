package app.share.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Maps an asset's plain name onto the path it is stored under: the name's MD5 hex digest nested into
 * directories (first char / second char / rest), the layout ConfigLoader.buildFilePath uses for the channel file.
 */
public final class TextCodec {
    private static final TextCodec INSTANCE = new TextCodec();

    public static TextCodec instance() {
        return INSTANCE;
    }

    public String transform(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.charAt(0) + "/" + hex.charAt(1) + "/" + hex.substring(2);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
