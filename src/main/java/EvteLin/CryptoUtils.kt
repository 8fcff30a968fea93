/*
 * Decrypts data with a javax.crypto Cipher whose transformation and key algorithm names come from
 * StringDecoder.lookupKey. The variants differ in framing: Base64 text in and decoded text out,
 * Base64 text with a key-derived IV, and raw bytes in with Base64 out. Each call builds its own
 * Cipher, so nothing is shared between calls.
 */
package EvteLin

import ad.detail.keys.StringDecoder
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.toByteString
import okio.internal.commonToUtf8String
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/*
 * 基于 Cipher 的解密工具函数，算法名通过 StringDecoder 取得。
 */

/**
 * 先 Base64 解码再解密，解密结果再按 Base64 解码成字符串。
 */
@Throws(
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
)
fun ByteString.decryptAes(keyword: ByteArray): String {
    val cipher = Cipher.getInstance(StringDecoder.lookupKey("", ""))
    val skeySpec =
        SecretKeySpec(keyword.commonToUtf8String().toByteArray(Charsets.UTF_8), StringDecoder.lookupKey("", ""))
    cipher.init(Cipher.DECRYPT_MODE, skeySpec)

    val part1 = this.utf8().decodeBase64()
    val enBytes = cipher.doFinal(part1?.toByteArray())

    // The decrypted bytes are Base64 text in turn; if they do not decode, part2 is null and the !!
    // throws.
    val part2 = enBytes.toByteString().utf8().decodeBase64()
    return part2!!.utf8()
}

/**
 * 以 keyword 的前 16 字节作 IV 解密 Base64 文本；任何异常都返回空串。
 */
fun String.decryptAesBase64(keyword: String): String {
    return try {
        val cipher = Cipher.getInstance(StringDecoder.lookupKey("", ""))
        // The first 16 UTF-8 bytes of keyword form the IV, and the whole array is the key. A
        // keyword under 16 bytes throws here, and the catch turns that into an empty string.
        val ivParameterSpec = IvParameterSpec(keyword.toByteArray(Charsets.UTF_8), 0, 16)
        val skeySpec = SecretKeySpec(keyword.toByteArray(Charsets.UTF_8), StringDecoder.lookupKey("", ""))
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)
        cipher.doFinal(this.decodeBase64()?.toByteArray()).commonToUtf8String()
    } catch (e: Exception) {
        ""
    }
}

/**
 * 解密密文字节，结果以 Base64 返回。
 */
@Throws(
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
)
fun ByteString.decryptToBase64(keyword: ByteArray): String {
    val cipher = Cipher.getInstance(StringDecoder.lookupKey("", ""))
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyword, StringDecoder.lookupKey("", "")))
    val cipherBytes: ByteArray = this.toByteArray()
    val clearBytes: ByteArray = cipher.doFinal(cipherBytes)
    // Plaintext is Base64-encoded so arbitrary bytes survive as a String; unlike decryptAesBase64,
    // failures propagate to the caller.
    return clearBytes.toByteString().base64()
}
