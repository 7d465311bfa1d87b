package com.vivo.secboxsdk;

/**
 * A failure of SecBoxCipher. code names the step: -1 empty input, -2 bad length, -17 bad Base64,
 * -19 bad parameters, -20 bad header, -21 not a sec-box packet, -23 no data, -26 encoding, -1000 other.
 */
public class SecBoxCipherException extends Exception {
    public final int code;

    public SecBoxCipherException(String message, int code) {
        super(message);
        this.code = code;
    }

    public SecBoxCipherException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
