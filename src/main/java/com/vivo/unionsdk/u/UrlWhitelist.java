/*
 * Decides whether a URL's host ends with one of a list of suffixes. isTrusted requires one of two
 * fixed starts and then calls isHostListed with a two-entry list built in. isHostListed requires
 * its own fixed start, replaces the characters listed in ESCAPES, lets java.net.URI parse the
 * result and compares the end of the host against each entry. Parse errors leave isHostListed as
 * URISyntaxException, and isTrusted turns them into false.
 */
package com.vivo.unionsdk.u;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import app.core.codec.StringDecryptor;

public final class UrlWhitelist {
    /**
     * Filled once in the static block, with ten characters, each mapped to its replacement string.
     */
    private static final HashMap<Character, String> ESCAPES;

    static {
        HashMap<Character, String> replacements = new HashMap<>();
        ESCAPES = replacements;
        replacements.put('|', StringDecryptor.decode(new byte[]{}, 209));
        ESCAPES.put('>', StringDecryptor.decode(new byte[]{}, 133));
        ESCAPES.put('<', StringDecryptor.decode(new byte[]{}, 8));
        ESCAPES.put('%', StringDecryptor.decode(new byte[]{}, 118));
        ESCAPES.put('{', StringDecryptor.decode(new byte[]{}, 176));
        ESCAPES.put('}', StringDecryptor.decryptString(new byte[]{}, 12));
        ESCAPES.put('^', StringDecryptor.decryptString(new byte[]{}, 131));
        ESCAPES.put('`', StringDecryptor.decryptString(new byte[]{}, 180));
        ESCAPES.put(' ', StringDecryptor.decryptString(new byte[]{}, 128));
        ESCAPES.put('\"', StringDecryptor.decryptString(new byte[]{}, 94));
    }

    /** Checks whether the given URL string's host matches any of the whitelisted domain suffixes. */
    public static boolean isHostListed(String rawUrl, ArrayList<String> whitelist) throws URISyntaxException {
        // A null rawUrl throws NullPointerException here; isTrusted screens out null and empty
        // input before calling.
        if (!rawUrl.startsWith(StringDecryptor.decode(new byte[]{}, 161))) {
            return false;
        }
        String escaped = escape(rawUrl);
        String host = new URI(escaped).getHost();
        // URI.getHost is null when no host can be parsed, as for a relative or opaque URI, and
        // that reads as not listed.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Both sides get a fixed leading string before the suffix test: the host always gets it,
        // and each entry gets it only when it lacks its own.
        String hostWithDot = StringDecryptor.decryptString(new byte[]{}, 189) + host;
        for (String entry : whitelist) {
            if (!entry.startsWith(StringDecryptor.decode(new byte[]{}, 41))) {
                entry = StringDecryptor.decode(new byte[]{}, 51) + entry;
            }
            // The suffix test alone decides the match; an entry shorter than two characters after
            // prefixing is never accepted.
            if (hostWithDot.endsWith(entry) && entry.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    /** Replaces each character that has an entry in the table by its mapped string. */
    private static String escape(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            // Characters outside the table are copied as they are, so an input without any of them
            // comes back unchanged.
            if (ESCAPES.containsKey(ch)) {
                result.append(ESCAPES.get(ch));
            } else {
                result.append(ch);
            }
        }
        return result.toString();
    }

    /** Checks whether the given URL's host is on the built-in list. */
    public static boolean isTrusted(String url) {
        // Null and empty URLs are refused before any parsing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only URLs that begin with one of two fixed strings go on; isHostListed then applies its
        // own start test as well.
        if (!url.startsWith(StringDecryptor.decryptString(new byte[]{}, 44))
                && !url.startsWith(StringDecryptor.decode(new byte[]{}, 59))) {
            return false;
        }
        // The list is rebuilt on each call, with its two built-in entries.
        ArrayList<String> whitelist = new ArrayList<>();
        whitelist.add(StringDecryptor.decode(new byte[]{}, 62));
        whitelist.add(StringDecryptor.decode(new byte[]{}, 160));
        try {
            return isHostListed(url, whitelist);
        } catch (Exception ex) {
            // URISyntaxException and any other exception thrown while checking are logged and read
            // as untrusted.
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 5), StringDecryptor.decode(new byte[]{}, 112), ex);
            return false;
        }
    }
}
