@file:JvmName("StringDecryptor")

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

/** The same decryption as [decryptString], under the other names that callers use. */
fun decode(src: ByteArray, key: Int): String = decryptString(src, key)

fun decodeString(src: ByteArray, key: Int): String = decryptString(src, key)

fun appKey(src: ByteArray, key: Int): String = decryptString(src, key)

fun StringTableReader(src: ByteArray, key: Int): String = decryptString(src, key)

/**
 * Stand-in for the missing cipher: makes a String of the bytes as they are and decodes nothing,
 * so every hidden string of the program stays the empty string here.
 */
fun decrypt(src: ByteArray, key: Int): String = String(src)
