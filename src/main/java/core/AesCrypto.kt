package core

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The AES of the app's server answers: the key's bytes are the AES key, its first 16 bytes the CBC IV. */
object AesCrypto {
    /** Decrypts Base64 [text]; any failure gives an empty string. */
    @JvmStatic
    fun decryptAesBase64(text: String, key: String): String = try {
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(keyBytes, 0, 16))
        String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), Charsets.UTF_8)
    } catch (e: Exception) {
        ""
    }
}
