/*
 * Holds default request settings: timeouts in seconds, 60 each, which HttpClientManager feeds to
 * its client builder, plus a header map.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class RequestConfig {

    /**
     * LinkedHashMap keeps headers in insertion order, and toString prints them in that order.
     */
    public Map<String, String> headers = new LinkedHashMap<String, String>();
    public int readTimeout = 60;
    public int connectTimeout = 60;
    public int writeTimeout = 60;

    @Override
    public String toString() {
        return StringDecryptor.decode(new byte[]{}, 141) + connectTimeout + StringDecryptor.decrypt(new byte[]{}, 102) + headers + StringDecryptor.decrypt(new byte[]{}, 224) + readTimeout + StringDecryptor.decrypt(new byte[]{}, 4) + writeTimeout + '}';
    }
}
