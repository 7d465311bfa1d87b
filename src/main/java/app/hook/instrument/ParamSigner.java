/*
 * Builds a request signature in three steps. filterParams drops empty values and two excluded
 * keys, joinParams concatenates the rest in sorted key order, and sign digests that string joined
 * with the digest of a phone value. digestHex turns a MessageDigest result into lowercase hex,
 * falling back to the input when the algorithm or charset is unavailable. Every method is static
 * and no state is kept between calls.
 */
package app.hook.instrument;

import app.core.codec.StringDecryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数签名工具
 */
public class ParamSigner {

    /**
     * 参数拼接成字符串
     *
     * @param params      参数Map
     * @param isSort      是否需要对key进行排序
     * @param isUrlEncode 是否需要进行URLEncode
     * @return 拼接后的字符串
     */
    public static String joinParams(Map<String, String> params, boolean isSort,
                                    boolean isUrlEncode) {
        StringBuilder paramsStr = new StringBuilder();
        // Copying the keys lets them be sorted without touching the map; params must be non-null
        // or keySet throws NullPointerException.
        List<String> keys = new ArrayList<>(params.keySet());
        if (isSort) {
            Collections.sort(keys);
        }
        String key, value;
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            value = params.get(key);
            // 进行URLEncode
            if (isUrlEncode) {
                try {
                    // A null value here would make URLEncoder throw; if the charset is rejected,
                    // the raw value is kept and the loop continues.
                    value = URLEncoder.encode(value, StringDecryptor.decryptString(new byte[]{}, 105));
                } catch (UnsupportedEncodingException e) {
                    // ignore
                }
            }
            // Every pair except the last gets a trailing separator. For sorted keys a and b the
            // output is a, separator, value, trailing separator, b, separator, value, with nothing
            // after it.
            if (i != keys.size() - 1) {
                paramsStr.append(key).append(StringDecryptor.decode(new byte[]{-89}, 154)).append(value).append(StringDecryptor.decryptString(new byte[]{}, 162));
            } else {
                paramsStr.append(key).append(StringDecryptor.decode(new byte[]{2}, 63)).append(value);
            }
        }
        return paramsStr.toString();
    }

    /**
     * 过滤参数列表，只保留有值且不在排除键中的字段
     *
     * @param map 原始参数
     * @return 过滤后的参数
     */
    public static Map<String, String> filterParams(Map<String, String> map) {
        Map<String, String> resultMap = new HashMap<>();
        // A null or empty map gives an empty HashMap; the input map is never modified.
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                // Keys are compared case-insensitively against the two excluded names, and null or
                // empty values are dropped, so the map passed on by sign holds no null values.
                if (value != null && !value.equals("") && !key.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 170)) && !key.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 254))) {
                    resultMap.put(key, value);
                }
            }
        }
        return resultMap;
    }

    public static String sign(Map<String, String> params, String phone) {
        // Joins with sorted keys and no URL encoding. If phone is null, digestHex returns null and
        // string concatenation inserts the text "null".
        return digestHex(joinParams(filterParams(params), true, false) + StringDecryptor.decryptString(new byte[]{}, 156) + digestHex(phone));
    }

    /**
     * 对字符串计算摘要，结果为16进制串
     *
     * @param content 计算前的字符串
     * @return 摘要的16进制串，算法或编码不可用时返回原串
     */
    public static String digestHex(String content) {
        if (content == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[]{78, 72, 66, 70, 10}, 121));
            digest.reset();
            digest.update(content.getBytes(StringDecryptor.decryptString(new byte[]{}, 35)));
            byte[] bs = digest.digest();
            StringBuffer hexstr = new StringBuffer();
            String shatmp;
            for (int i = 0; i < bs.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff". A byte
                // of 10 gives the single character "a", so the decoded prefix is appended before
                // it.
                shatmp = Integer.toHexString(0xFF & bs[i]);
                if (shatmp.length() == 1) {
                    hexstr.append(StringDecryptor.decryptString(new byte[]{}, 144));
                }
                hexstr.append(Integer.toHexString(0xFF & bs[i]));
            }
            return hexstr.toString();

        } catch (NoSuchAlgorithmException e) {
            // ignore
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        // Reached only after a caught exception, so the caller gets the undigested input back.
        return content;
    }
}
