/*
 * Applies provider-specific rules to DNS requests using the configured provider number. Any
 * request that is not a DnsHttpRequest passes both checks unconditionally.
 */
package com.vivo.httpdns.util;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsHttpRequest;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

import app.core.codec.StringDecryptor;

public class RequestValidator {
    private static final String tag = null;

    /**
     * Only a DnsHttpRequest under provider 3 consults Config.isHttps(). Every other provider and
     * request type gets true.
     */
    public static boolean shouldUseHttps(@NonNull HttpRequest httpRequest, @NonNull Config config) {
        if (!(httpRequest instanceof DnsHttpRequest) || config.getProvider() != 3) {
            return true;
        }
        return config.isHttps();
    }

    /**
     * For a DnsHttpRequest under provider 1, the result is true only when the map is non-null and
     * holds all four decoded keys. A null map yields false.
     */
    public static boolean isProviderParamsValid(@NonNull HttpRequest httpRequest, Map<String, String> map, @NonNull Config config) {
        if (!(httpRequest instanceof DnsHttpRequest) || config.getProvider() != 1) {
            return true;
        }
        // all four parameters must be present
        if (map != null) {
            // Each key is decoded only after the previous one was found, so the first missing key
            // stops the remaining lookups.
            String firstKey = StringDecryptor.decryptString(new byte[]{}, 127);
            if (map.containsKey(firstKey)) {
                String secondKey = StringDecryptor.appKey(new byte[]{}, 65);
                if (map.containsKey(secondKey)) {
                    String thirdKey = StringDecryptor.decryptString(new byte[]{}, 247);
                    if (map.containsKey(thirdKey)) {
                        String fourthKey = StringDecryptor.decryptString(new byte[]{}, 231);
                        return map.containsKey(fourthKey);
                    }
                }
            }
        }
        return false;
    }
}
