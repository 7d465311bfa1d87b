package app.core.codec

import app.core.codec.base64.Base64Decoder

/**
 * 解密字符串
 *
 * 先对 Base64 编码的数据进行解码，再使用密钥解密
 *
 * @param src Base64 编码后的数据
 * @param key 密钥
 * @return 解密后的字符串
 */
fun decryptString(src: ByteArray, key: Int): String = decrypt(Base64Decoder.decode(src, 0), key)
