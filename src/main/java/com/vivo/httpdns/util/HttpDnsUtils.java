/*
 * Static helpers for the DNS client: address checks and joining, host-list splitting, hex digests,
 * cache-key building, array subtraction, and filtering of addresses or hosts against block lists.
 * The pattern, hex alphabet, separators and prefixes are decoded constants set once at class load;
 * the three PREFIX values are set in the static block, which runs after the field initializers.
 * filterHosts reads a DnsRecord through isIpsInvalid and getIps and may replace its addresses.
 * buildKey joins a domain with NetworkState's current network name to form the key that
 * DnsRecord.create stores.
 */
package com.vivo.httpdns.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import app.core.codec.StringDecryptor;
import com.vivo.httpdns.client.IpStackType;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.log.HttpDnsLogger;

public class HttpDnsUtils {

    public static final String PREFIX_B;
    private static final String PREFIX_A;
    private static final String PREFIX_C;

    /**
     * Compiled once at class load and shared by every isIp call.
     */
    private static Pattern IP_PATTERN = Pattern.compile(StringDecryptor.decode(new byte[]{},
            138));

    private static final char[] HEX_DIGITS = StringDecryptor.decode(new byte[]{}, 19)
            .toCharArray();

    public static String join(String[] ips) {
        if (ips == null)
            return null;
        // The separator goes only between entries: [a, b] gives a, separator, b; an empty array
        // gives "" and null gives null.
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < ips.length; i++) {
            if (i != 0) {
                buf.append(StringDecryptor.decode(new byte[]{}, 149));
            }
            buf.append(ips[i]);
        }
        return buf.toString();
    }

    public static boolean isIp(String failedIp) {
        return (failedIp != null
                && failedIp.length() >= 7 && failedIp.length() <= 15
                && !failedIp.equals("")
                && IP_PATTERN.matcher(failedIp).matches());
    }

    @SuppressWarnings("unused")
    private boolean pingHost(String host) {
        try {
            // Resolves the host, probes it with a 1000 ms timeout and logs the elapsed
            // milliseconds when internal logging is on; an IOException from either step yields
            // false.
            long start = System.currentTimeMillis();
            InetAddress address = InetAddress.getByName(host);
            address.isReachable(1000);
            long cost = System.currentTimeMillis() - start;
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 109),
                        StringDecryptor.decode(new byte[]{}, 227) + cost);
            }
            return true;
        } catch (IOException ignore) {
        }
        return false;
    }

    public static String digest(String key) {
        String hashString;
        String hash;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(StringDecryptor.decode(new byte[]{}, 255));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 27),
                        StringDecryptor.decode(new byte[]{}, 58), e);
            }
        }
        // An unavailable algorithm is logged and yields an empty string instead of an exception.
        if (messageDigest == null) {
            hash = "";
        } else {
            messageDigest.update(key.getBytes(), 0, key.length());
            hash = toHex(messageDigest.digest());
        }
        hashString = hash;
        return hashString;
    }

    public static String[] splitHosts(String hostSet) {
        if (TextUtils.isEmpty(hostSet)) {
            return new String[0];
        }
        // String.split takes a regex and drops trailing empty pieces; null or empty input gives an
        // empty array rather than [""].
        return hostSet.split(StringDecryptor.decode(new byte[]{}, 169));
    }

    /**
     * Same steps as digest, but with its own algorithm-name constant.
     */
    public static String digestWithFallback(String data) {
        String hashString;
        String hash;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(StringDecryptor.decode(new byte[]{}, 112));
        } catch (NoSuchAlgorithmException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 11),
                        StringDecryptor.decode(new byte[]{}, 247), e);
            }
        }
        if (messageDigest == null) {
            hash = "";
        } else {
            messageDigest.update(data.getBytes(), 0, data.length());
            hash = toHex(messageDigest.digest());
        }
        hashString = hash;
        return hashString;
    }

    public static String trimOrEmpty(String content) {
        // Null and empty both map to ""; otherwise surrounding whitespace is trimmed.
        return TextUtils.isEmpty(content) ? "" : content.trim();
    }

    // 返回 remove 的全部元素，再加上 base 中不在 remove 里的元素
    public static String[] subtract2(String[] base, String[] remove) {
        if (base == null || base.length <= 0) {
            return new String[0];
        }
        if (remove == null || remove.length <= 0) {
            return base;
        }
        // Example: base [a, b, c] with remove [b, d] gives [b, d, a, c]; an empty remove returns
        // base itself, not a copy.
        List<String> removeList = Arrays.asList(remove);
        List<String> differenceList = new ArrayList<String>();
        differenceList.addAll(removeList);
        for (String o : base) {
            if (!removeList.contains(o)) {
                differenceList.add(o);
            }
        }
        return differenceList.toArray(new String[0]);
    }

    public static String buildKey(String domain, IpStackType type) {
        // BOTH throws IllegalArgumentException, so callers need one key per stack; V4 and V6 each
        // append their own pair of constants.
        if (type == IpStackType.BOTH) {
            throw new IllegalArgumentException(StringDecryptor.decode(new byte[]{}, 4));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(domain);
        switch (type) {
            case V4:
                sb.append(StringDecryptor.decode(new byte[]{}, 33));
                sb.append(StringDecryptor.decode(new byte[]{}, 154));
                break;
            case V6:
                sb.append(StringDecryptor.decode(new byte[]{}, 67));
                sb.append(StringDecryptor.decode(new byte[]{}, 176));
                break;
            default:
                sb.append(StringDecryptor.decode(new byte[]{}, 162));
                sb.append(StringDecryptor.decode(new byte[]{}, 109));
                break;
        }
        // The key is network name, separator, domain, then the type suffixes, so it changes
        // whenever NetworkState reports another network.
        String netWorkName = NetworkState.getNetworkName();
        return netWorkName + StringDecryptor.decode(new byte[]{}, 57) + sb.toString();
    }


    @SuppressWarnings("unused")
    public static boolean isValidHost(String hostIp) {
        try {
            if (!TextUtils.isEmpty(hostIp)) {
                final char[] charArray = hostIp.toCharArray();
                // Over 255 characters is rejected, and each character must be an ASCII letter,
                // digit, '.' or '-', so "a_b.com" fails on the underscore.
                if (charArray.length <= 0 || charArray.length > 255) {
                    return false;
                }
                for (char c : charArray) {
                    if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') ||
                            c == '.' || c == '-') {
                        continue;
                    }
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String toHex(byte[] data) {
        char[] toDigits = HEX_DIGITS;
        int len = data.length;
        // Two hex characters per byte.
        char[] out = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // Masking the promoted byte avoids sign extension: byte 0xAB (-85) gives index 0xA
            // here and 0xB on the next line.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return new String(out);
    }

    // 移除命中屏蔽规则的IP，全部被屏蔽时返回false
    public static boolean filterHosts(DnsRecord record, String[] blockHosts) {
        // A null record or one whose first address fails isIp returns false without filtering;
        // with no block list a valid record returns true unchanged.
        boolean ret = record != null && !record.isIpsInvalid();
        if (ret && blockHosts != null && blockHosts.length != 0) {
            ArrayList<String> remains = new ArrayList<String>();
            String[] ips = record.getIps();
            for (String ip : ips) {
                // Empty addresses are dropped from the result even when no entry blocks them.
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }
                boolean block = false;
                for (String nsdBlockHost : blockHosts) {
                    if (TextUtils.isEmpty(nsdBlockHost)) {
                        continue;
                    }
                    // Entries starting with this constant get another constant prepended before
                    // being used as a regex.
                    if (nsdBlockHost.startsWith(StringDecryptor.decode(new byte[]{}, 0))) {
                        nsdBlockHost = StringDecryptor.decode(new byte[]{}, 191) + nsdBlockHost;
                    }
                    // Equality or a whole-string regex match blocks the address; an entry that is
                    // not a valid regex makes String.matches throw PatternSyntaxException.
                    if (nsdBlockHost.equals(ip) || ip.matches(nsdBlockHost)) {
                        block = true;
                        break;
                    }
                }
                if (!block) {
                    remains.add(ip);
                }
            }
            if (remains.isEmpty()) {
                ret = false;
            } else {
                String[] newIps = new String[remains.size()];
                for (int i = 0; i < newIps.length; i++) {
                    newIps[i] = remains.get(i);
                }
                record.setIps(newIps);
            }
        }
        return ret;
    }

    public static boolean isHostAllowed(String host, String[] blockHosts) {
        // An empty host is never allowed; a null or empty block list allows any other host.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (blockHosts == null) {
            return true;
        }
        for (String nsdBlockHost : blockHosts) {
            if (TextUtils.isEmpty(nsdBlockHost)) {
                continue;
            }
            // Exact equality is tried before the prefix rewrite, and the possibly rewritten entry
            // is then matched as a whole-string regex.
            if (nsdBlockHost.equals(host)) {
                return false;
            }
            if (nsdBlockHost.startsWith(StringDecryptor.decode(new byte[]{}, 29))) {
                nsdBlockHost = StringDecryptor.decode(new byte[]{}, 8) + nsdBlockHost;
            }
            if (host.matches(nsdBlockHost)) {
                return false;
            }
        }
        return true;
    }

    public static String[] subtract(String[] base, String[] remove) {
        if (base == null || base.length <= 0) {
            return new String[0];
        }
        if (remove == null || remove.length <= 0) {
            return base;
        }
        // Keeps base order and duplicates: base [a, b, a, c] with remove [b] gives [a, a, c].
        List<String> removeList = Arrays.asList(remove);
        List<String> differenceList = new ArrayList<String>();
        for (String o : base) {
            if (!removeList.contains(o)) {
                differenceList.add(o);
            }
        }
        return differenceList.toArray(new String[0]);
    }

    static {
        // Runs after IP_PATTERN and HEX_DIGITS are initialized; these final statics must be
        // assigned here exactly once.
        PREFIX_A = StringDecryptor.decode(new byte[]{}, 121);
        PREFIX_B = StringDecryptor.decode(new byte[]{}, 83);
        PREFIX_C = StringDecryptor.decode(new byte[]{}, 92);
    }
}
