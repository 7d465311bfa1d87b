/*
 * Mutable holder for the outcome of one HTTP exchange, filled by HttpClientManager's helpers.
 * Code, message and text body start at 500, empty and empty, so a request that fails before any
 * setter runs still reads as a server error with no content.
 */
package app.net.http;

import app.core.codec.StringDecryptor;

public class HttpResponse {

    public int code = 500;
    public String message = "";
    public String body = "";
    public long elapsedTime = 0;
    /**
     * Set only by binary replies through postBinary; otherwise null, unlike body, which defaults
     * to empty.
     */
    public byte[] rawBody;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public byte[] getRawBody() {
        return rawBody;
    }

    public String getMessage() {
        return message;
    }

    public void setRawBody(byte[] bytes) {
        rawBody = bytes;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, 147) + body + '\'' + StringDecryptor.decrypt(new byte[]{}, 246) + code + StringDecryptor.decrypt(new byte[]{}, 120) + elapsedTime + StringDecryptor.decode(new byte[]{}, 62) + message + '\'' + '}';
    }
}
