/*
 * Encrypts strings, key-value maps and query strings into a packet, and decrypts such packets back
 * to bytes or text. The packet holds an AES ciphertext, the IV and the RSA-encrypted key, all
 * produced by native routines. Every encryption path ends in encryptBytes, which validates the
 * input and calls buildEncryptedPacket. Every decryption path ends in decryptBytes and
 * decryptPacket. The only state is the lazily built singleton, so the methods need no call order
 * beyond having a key, for example from generateKey. Failures surface as SecBoxCipherException
 * with a numeric code: typed ones are logged and rethrown unchanged, and any other Throwable is
 * logged and wrapped as -1000 (-17 in decodeBase64).
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.QueryCodec;
import com.vivo.secboxsdk.util.LogUtil;
import com.vivo.secboxsdk.util.DigestUtil;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.PacketUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.codec.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    /**
     * Created on the first getInstance call; the constructor is the implicit default one, so
     * callers may also create instances with new.
     */
    private static SecBoxCipher instance;

    public static SecBoxCipher getInstance() {
        // The outer null check skips the lock once the instance exists; the inner check, made
        // while holding the class lock, stops a thread that waited on the lock from replacing an
        // instance that another thread has just made.
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    /**
     * 加密键值参数，返回键值形式
     *
     * @param params 待加密参数
     * @param key    密钥
     * @return 返回键值结果
     * @throws SecBoxCipherException
     */
    private Map<String, String> encryptToMap(String params, byte[] key) throws SecBoxCipherException {
        // A null or empty string fails with code -19 before any encoding, so encryptToJson never
        // passes on an empty input.
        if (TextUtils.isEmpty(params)) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[] {}, 190), -19);
        }
        try {
            // The charset name comes from StringDecryptor; if the platform does not know it,
            // getBytes throws UnsupportedEncodingException, which is mapped to code -26 below.
            byte[] secParams = encryptBytes(params.getBytes(StringDecryptor.decryptString(new byte[] {}, 73)), key);
            if (secParams != null && secParams.length > 0) {
                Map<String, String> map = new HashMap<>();
                // The map holds exactly one entry, whose value is the packet in Base64 with flag
                // 11, which in android.util.Base64 is URL_SAFE | NO_WRAP | NO_PADDING. The text
                // therefore has no '+', '/', '=' or line breaks.
                map.put(StringDecryptor.decryptString(new byte[] {}, 176), Base64.encodeToString(secParams, 11));
                return map;
            } else {
                // An empty packet gives null rather than an exception; encryptToJson handles that
                // null by logging and returning null.
                return null;
            }
        } catch (UnsupportedEncodingException e1) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 71), StringDecryptor.decryptString(new byte[] {}, 229) + e1.getMessage());
            throw new SecBoxCipherException(e1.getMessage(), e1, -26);
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 159), StringDecryptor.decryptString(new byte[] {}, 236) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 15), StringDecryptor.decryptString(new byte[] {}, 27) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * 加密键值参数，返回键值形式
     *
     * @param params 待加密参数
     * @param key    加密密钥
     * @return 返回加密结果
     */
    public Map<String, String> encryptMap(Map<String, String> params, byte[] key)
            throws SecBoxCipherException {
        // encryptParams serializes the whole map with QueryCodec.buildQuery before encrypting, so
        // the result has one entry, not one per input key.
        return encryptParams(params, key);
    }

    /**
     * 加密键值参数，返回json形式
     *
     * @param params 待加密参数
     * @param key    加密密钥
     * @return 返回加密结果
     */
    public String encryptToJson(String params, byte[] key) throws SecBoxCipherException {
        Map<String, String> result;
        // encryptToMap throws on empty input, so null here only means that encryptBytes returned a
        // null or empty array.
        if ((result = encryptToMap(params, key)) != null) {
            // isSorted is false, so key order follows the HashMap iteration order; with the single
            // entry from encryptToMap this makes no difference.
            return mapToJson(result, false);
        } else {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 101), StringDecryptor.decryptString(new byte[] {}, 93));
        }
        return null;
    }

    /**
     * 以query形式加密参数
     *
     * @param params 待加密参数
     * @param key    加密密钥
     * @return 返回加密结果
     */
    public String encryptFormatted(String params, byte[] key) throws SecBoxCipherException {
        return encryptAndFormat(params, key);
    }

    private String encryptAndFormat(String params, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(params)) {
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[] {}, 133), -1);
        }
        String version = null;
        // The input must contain a separator string from StringDecryptor, and the text before its
        // first occurrence becomes the version. Split limit 2 keeps everything after that first
        // separator in one piece, so input a<sep>b<sep>c still gives the version a.
        if (!TextUtils.isEmpty(params) && params.contains(StringDecryptor.decryptString(new byte[] {}, 221))) {
            version = params.split(StringDecryptor.decode(new byte[] {}, 76), 2)[0];
        }
        // A missing separator fails here with -19. So does a separator at position 0, because it
        // leaves an empty prefix.
        if (TextUtils.isEmpty(version)) {
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[] {}, 199), -19);
        }
        // The whole input, version prefix included, is parsed as a query, and a null or empty
        // result is rejected. The map is then rebuilt by buildQuery, so what gets encrypted is the
        // codec's rebuilt form rather than the raw input.
        Map<String, String> queryData = QueryCodec.parseQuery(params);
        if (queryData == null || queryData.size() <= 0) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[] {}, 45), -19);
        }
        try {
            String data = QueryCodec.buildQuery(queryData);
            byte[] secParams = encryptBytes(data.getBytes(StringDecryptor.decode(new byte[] {}, 209)), key);
            if (secParams != null && secParams.length > 0) {
                // The format pattern from StringDecryptor receives two arguments: the version read
                // above and the URL-safe, unpadded Base64 packet.
                return String.format(StringDecryptor.decode(new byte[] {}, 27), version, Base64.encodeToString(secParams, 11));
            } else {
                // An empty packet yields an empty string here, whereas encryptToMap and
                // encryptParams return null.
                return "";
            }
        } catch (UnsupportedEncodingException e1) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 142), StringDecryptor.decryptString(new byte[] {}, 22) + e1.getMessage());
            throw new SecBoxCipherException(e1.getMessage(), e1, -26);
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 117), StringDecryptor.decryptString(new byte[] {}, 248) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 138), StringDecryptor.decryptString(new byte[] {}, 143) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    private Map<String, String> encryptParams(Map<String, String> params, byte[] key)
            throws SecBoxCipherException {
        // A null or empty map fails with -19. A map with entries is flattened by
        // QueryCodec.buildQuery, so entry order and escaping follow that codec.
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[] {}, 39), -19);
        }
        try {
            String data = QueryCodec.buildQuery(params);
            byte[] secParams = encryptBytes(data.getBytes(StringDecryptor.decode(new byte[] {}, 111)), key);
            if (secParams != null && secParams.length > 0) {
                Map<String, String> map = new HashMap<>();
                // The single entry is keyed by a name from StringDecryptor and holds the URL-safe
                // Base64 packet; encryptToBytes joins the entries of this map.
                map.put(StringDecryptor.decryptString(new byte[] {}, 0), Base64.encodeToString(secParams, 11));

                return map;
            } else {
                return null;
            }
        } catch (UnsupportedEncodingException e1) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 79), StringDecryptor.decode(new byte[] {}, 114) + e1.getMessage());
            throw new SecBoxCipherException(e1.getMessage(), e1, -26);
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 82), StringDecryptor.decryptString(new byte[] {}, 168) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 42), StringDecryptor.decode(new byte[] {}, 148) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * 加密字符串参数，返回base64形式
     *
     * @param params 待加密参数
     * @param key    加密密钥
     * @return 返回加密结果
     */
    public String encryptString(String params, byte[] key) throws SecBoxCipherException {
        try {
            // getBytes() uses the platform default charset, while the other encrypt methods name
            // one. A null params raises NullPointerException, which is wrapped as -1000 below. The
            // packet goes through encodeBase64, so it gets the same flag-11 Base64 as the other
            // methods.
            return encodeBase64(encryptBytes(params.getBytes(), key));
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 186), StringDecryptor.decryptString(new byte[] {}, 229) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 149), StringDecryptor.decode(new byte[] {}, 133) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * 将键值参数转为json格式字符串
     *
     * @param params   键值参数
     * @param isSorted 是否将键值对按照字典序排序
     * @return 转化后的json格式字符串
     */
    private String mapToJson(Map<String, String> params, boolean isSorted) {
        String json = "";
        try {
            // The keys are copied into a list, so they can be sorted without touching the caller's
            // map.
            List<String> list = new ArrayList<>(params.keySet());
            if (isSorted) {
                Collections.sort(list); // 按字典顺序升序排序
            }
            JSONObject obj = new JSONObject();
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i);
                obj.put(key, params.get(key));
            }
            json = obj.toString();
        } catch (JSONException e) {
            // A JSONException is logged with its cause and swallowed, so the caller receives the
            // empty string assigned above, even if some keys were already put.
            LogUtil.errorWithCause(StringDecryptor.decryptString(new byte[] {}, 9), StringDecryptor.decode(new byte[] {}, 123) + e.getMessage(), e);
        }
        return json;
    }

    /**
     * 根据版本进行文本解密
     *
     * @param data 待解密文本
     * @param key  密钥
     * @return 解密结果
     */
    public String encryptText(String data, byte[] key) throws SecBoxCipherException {
        // The result is decryptString(data, key): the text is Base64-decoded, unpacked and
        // AES-decrypted, then turned into a String with the default charset.
        return decryptString(data, key);
    }

    /**
     * 根据版本进行数据加密
     *
     * @param data 待加密数据
     * @param key  密钥
     * @return 加密结果
     */
    public byte[] encryptToBytes(Map<String, String> data, byte[] key) throws SecBoxCipherException {
        if (data == null || data.size() == 0) {
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[] {}, 168), -19);
        }
        try {
            // If encryptMap returned null, keySet throws NullPointerException, which the Throwable
            // branch turns into -1000.
            Map<String, String> encryptData = encryptMap(data, key);
            List<Object> list = new ArrayList<>(encryptData.keySet());
            StringBuilder enStr = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String key1 = (String) list.get(i);
                String value = encryptData.get(key1);
                // Each entry is written as key, separator, value, and a further separator string
                // follows every entry except the last, so no trailing separator appears. With the
                // one-entry map from encryptParams, the loop runs once and takes this branch.
                if (i == list.size() - 1) {
                    enStr.append(key1);
                    enStr.append(StringDecryptor.decode(new byte[] {}, 118));
                    enStr.append(value);
                } else {
                    enStr.append(key1);
                    enStr.append(StringDecryptor.decryptString(new byte[] {}, 242));
                    enStr.append(value);
                    enStr.append(StringDecryptor.decryptString(new byte[] {}, 125));
                }
            }
            // getBytes() here also uses the platform default charset.
            return enStr.toString().getBytes();
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 195), StringDecryptor.decode(new byte[] {}, 84) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 47), StringDecryptor.decryptString(new byte[] {}, 180) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * 加密字节数据
     *
     * @param data 待加密字符串
     * @param key  加密密钥
     * @return 返回加密结果
     */
    public byte[] encryptBytes(byte[] data, byte[] key)
            throws SecBoxCipherException {
        // Both the plaintext and the key must be non-empty by DigestUtil.isEmpty, otherwise the
        // call fails with code -1.
        if (DigestUtil.isEmpty(data)
                || DigestUtil.isEmpty(key)) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[] {}, 226), -1);
        }
        try {
            return buildEncryptedPacket(data, key);
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 127), StringDecryptor.decryptString(new byte[] {}, 102) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 72), StringDecryptor.decryptString(new byte[] {}, 176) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * 使用sec_box加密协议进行加密
     *
     * @param data 待加密字符串
     * @param key  加密密钥
     * @return 加密结果
     * @throws SecBoxCipherException 加密时的异常信息
     */
    private byte[] buildEncryptedPacket(byte[] data, byte[] key) throws SecBoxCipherException {
        // Each call draws a fresh 16-byte IV, so encrypting the same data with the same key twice
        // gives different ciphertext.
        byte[] iv = randomBytes(16);

        byte[] encryData = SecBoxNative.aesEncrypt(data, key, iv);
        // The key passed in is itself encrypted by the native RSA routine and stored in the packet
        // next to the IV and the ciphertext.
        byte[] sec_key = SecBoxNative.rsaEncrypt(key);
        // The version string comes from StringDecryptor. Constructor positions 2 and 3 (here 1 and
        // 19) are the ones decryptPacket fills from getCryptoType and getKeyType.
        CryptoPacket packet = new CryptoPacket(StringDecryptor.decryptString(new byte[] {}, 232), 1, 19, encryData, iv, sec_key);
        return packet.toBytes();
    }

    /**
     * 使用sec_box协议解密
     *
     * @param data 密文
     * @param key  密钥
     * @return 返回解密结果
     */
    private byte[] decryptPacket(byte[] data, byte[] key)
            throws SecBoxCipherException {
        if (DigestUtil.isEmpty(data) || DigestUtil.isEmpty(key)) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[] {}, 244), -1);
        }
        // Bytes 10 and 11 hold a two-byte type field, so input shorter than 12 bytes fails with
        // -20 before the copy could run past the end.
        byte[] secHeader = new byte[2];
        if (data.length < 12) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[] {}, 207), -20);
        }

        System.arraycopy(data, 10, secHeader, 0, 2);
        int secType = PacketUtils.bytesToInt(secHeader);
        // Only type 500 is accepted; any other value fails with -21, and the value read is placed
        // in the message.
        if (secType != 500) {
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[] {}, 83) + secType + StringDecryptor.decryptString(new byte[] {}, 63), -21);
        }
        // PacketParser reads the full structure only after the quick type check. A missing header
        // or an empty version gives -20, and missing encrypted data gives -23.
        PacketParser parser = new PacketParser(data);
        CryptoHeader secCryptoHeader = parser.getHeader();
        if (secCryptoHeader == null) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 51), StringDecryptor.decryptString(new byte[] {}, 51));
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[] {}, 60), -20);
        }
        String version = secCryptoHeader.getVersion();
        if (TextUtils.isEmpty(version)) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 195), StringDecryptor.decode(new byte[] {}, 196));
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[] {}, 83), -20);
        }

        byte[] dataEncrypt = parser.getEncryptedData();
        if (dataEncrypt == null) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 33), StringDecryptor.decryptString(new byte[] {}, 27));
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[] {}, 144), -23);
        }
        // The packet is rebuilt from the parsed fields, and the result comes from its data and IV
        // decrypted with the caller's key.
        CryptoPacket cryPacket = new CryptoPacket(version, secCryptoHeader.getCryptoType(), secCryptoHeader.getKeyType(), dataEncrypt, parser.getIv(), parser.getEncryptedKey());
        cryPacket.setFlags(parser.getFlags());
        cryPacket.setExtension(parser.getExtension());
        cryPacket.setReserved(parser.getReserved());
        return SecBoxNative.aesDecrypt(cryPacket.getData(), key, cryPacket.getIv());
    }

    /**
     * 生成16字节随机密钥
     *
     * @return 返回生成的密钥
     */
    public byte[] generateKey() throws SecBoxCipherException {
        // Returns 16 random bytes (128 bits) from randomBytes, the same length as the IV.
        return randomBytes(16);
    }

    /**
     * 生成随机字节数组
     *
     * @param length 字节数组长度
     * @return 返回生成的字节数组
     */
    public byte[] randomBytes(int length) throws SecBoxCipherException {
        // A zero or negative length fails with -2, with the rejected length appended to the
        // message; each call creates a new SecureRandom.
        if (length > 0) {
            SecureRandom random = new SecureRandom();
            byte[] bytes = new byte[length];
            random.nextBytes(bytes);
            return bytes;
        }
        throw new SecBoxCipherException(StringDecryptor.decode(new byte[] {}, 151) + length, -2);
    }

    /**
     * 根据版本获取编码后字符串
     *
     * @param src 待加密字节数组
     * @return 返回编码后字符串
     */
    public String encodeBytes(byte[] src) throws SecBoxCipherException {
        try {
            // This public wrapper adds logging and wraps unexpected Throwables as -1000.
            return base64Encode(src);
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 70), StringDecryptor.decode(new byte[] {}, 10) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 47), StringDecryptor.decryptString(new byte[] {}, 78) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * 根据版本获取编码后字符串
     *
     * @param src 待加密字节数组
     * @return 返回编码后字符串
     */
    private String base64Encode(byte[] src) throws SecBoxCipherException {
        if (DigestUtil.isEmpty(src)) {
            throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[] {}, 62), -1);
        }
        // The result is DigestUtil.digest(src) after the empty check; android.util.Base64 is not
        // called on this path.
        return DigestUtil.digest(src);
    }

    /**
     * 解码base64编码字符串
     *
     * @param s base64编码字符串
     * @return 解码后字节数组
     */
    public byte[] decodeBase64(String s) throws SecBoxCipherException {
        try {
            // A null or empty string fails with -1, which the catch below logs and rethrows.
            if (DigestUtil.isEmpty(s)) {
                throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[] {}, 249), -1);
            }
            // Flag 11 matches the encoding side, so text from encodeBase64 decodes back. Malformed
            // input makes Base64.decode throw IllegalArgumentException, which the Throwable branch
            // reports as -17 instead of -1000.
            return Base64.decode(s, 11);
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 203), StringDecryptor.decode(new byte[] {}, 250) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 73), StringDecryptor.decryptString(new byte[] {}, 152) + t.getMessage());
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[] {}, 252), -17);
        }
    }

    /**
     * 解密base64编码字符串
     *
     * @param data base64编码的密文
     * @param key  密钥
     * @return 返回解密之后的字符串
     */
    public String decryptString(String data, byte[] key) throws SecBoxCipherException {
        try {
            byte[] decodeData = decodeBase64(data);
            byte[] decrptyData = decryptBytes(decodeData, key);
            // The String is built with the platform default charset, which matches encryptString's
            // getBytes() only on the same platform.
            return new String(decrptyData);
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 198), StringDecryptor.decode(new byte[] {}, 74) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 24), StringDecryptor.decryptString(new byte[] {}, 140) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * 解密字节数组
     *
     * @param data 密文
     * @param key  密钥
     * @return 返回解密之后的字节数组
     */
    public byte[] decryptBytes(byte[] data, byte[] key) throws SecBoxCipherException {
        try {
            // decryptPacket does all the work; this layer adds logging and wraps unexpected
            // Throwables as -1000.
            return decryptPacket(data, key);
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 169), StringDecryptor.decode(new byte[] {}, 249) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decryptString(new byte[] {}, 78), StringDecryptor.decryptString(new byte[] {}, 163) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    /**
     * 将字节数组进行base64编码
     *
     * @param data 待编码字节数组
     * @return 返回编码之后的字符串
     */
    public String encodeBase64(byte[] data) throws SecBoxCipherException {
        try {
            if (DigestUtil.isEmpty(data)) {
                throw new SecBoxCipherException(StringDecryptor.decryptString(new byte[] {}, 214), -1);
            }
            // Uses the same flag 11 as the rest of the class, so decodeBase64 accepts the output.
            return Base64.encodeToString(data, 11);
        } catch (SecBoxCipherException e) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 192), StringDecryptor.decode(new byte[] {}, 157) + e.getMessage());
            throw e;
        } catch (Throwable t) {
            LogUtil.error(StringDecryptor.decode(new byte[] {}, 243), StringDecryptor.decryptString(new byte[] {}, 194) + t.getMessage());
            throw new SecBoxCipherException(t.getMessage(), t, -1000);
        }
    }

    public static String getVersion() {
        // The version name comes from StringDecryptor, while getVersionCode below returns the
        // fixed number 1.
        return StringDecryptor.decode(new byte[] {}, 35);
    }

    public static int getVersionCode() {
        return 1;
    }
}
