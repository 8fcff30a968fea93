/*
 * Loads an asset's bytes, using the plain asset when it exists and otherwise decrypting a copy
 * stored under a derived name. The key is the UTF-8 bytes of the hex digest from hashedFileName,
 * and the stored name is the MD5 hex of encryptAes applied to the original name under that key.
 * readDecryptedAsset and resolveAssetName each repeat this derivation, so they must change
 * together for the names to keep matching.
 */
package app.assets.encrypted

import ad.detail.keys.StringDecoder
import AdProvider.AdDialogFactory
import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import okio.ByteString.Companion.toByteString
import okio.buffer
import okio.source

internal object EncryptedAssetLoader {
    const val BUFFER_SIZE = 1024

    fun readDecryptedAsset(context: Context, originalName: String): ByteArray {
        try {
            // Any IOException from the plain asset is swallowed and the encrypted path runs;
            // failures on that path propagate to the caller.
            return context.assets.open(originalName).source().buffer().use { it.readByteArray() }
        } catch (e: IOException) {
            // Not available as a plain asset; fall back to the encrypted copy below.
        }

        val key = hashedFileName(context, originalName).toByteArray(Charsets.UTF_8)
        // The name only stays stable while encryptAes returns the same bytes for the same name and
        // key; okio's md5().hex() gives 32 lowercase hex characters.
        val encryptedName = encryptAes(originalName.toByteArray(StandardCharsets.UTF_8), key).toByteString().md5().hex()
        val cipher = Cipher.getInstance(StringDecoder.lookupKey("", ""))
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, StringDecoder.lookupKey("", "")))
        val input = context.assets.open(encryptedName)
        val output = ByteArrayOutputStream()
        CipherInputStream(input, cipher).use { stream ->
            val buffer = ByteArray(BUFFER_SIZE)
            while (true) {
                // A 2500-byte result arrives as 1024, 1024 and 452, then -1 ends the loop; only
                // the count actually read is written.
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
        }
        return output.toByteArray()
    }

    @Throws(
        IOException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun resolveAssetName(context: Context, originalName: String): String {
        return try {
            // Opening and closing only probes that the asset exists, and the derived name in the
            // catch is returned without opening it.
            context.assets.open(originalName).close()
            originalName
        } catch (e: IOException) {
            // Encrypted assets are stored under the MD5 of the encrypted original name.
            val key = hashedFileName(context, originalName).toByteArray(Charsets.UTF_8)
            val encryptedName = encryptAes(originalName.toByteArray(StandardCharsets.UTF_8), key).toByteString().md5().hex()
            encryptedName
        }
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptAes(source: ByteArray, aesKey: ByteArray): ByteArray {
        // The transformation and the key algorithm both come from StringDecoder, and the whole
        // input is encrypted in one doFinal call.
        val cipher = Cipher.getInstance(StringDecoder.lookupKey("", ""))
        val secretKey = SecretKeySpec(aesKey, StringDecoder.lookupKey("", ""))
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return cipher.doFinal(source)
    }

    // Derives the hex digest of the file name joined with a resource suffix; used as the AES key.
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun hashedFileName(context: Context, fileName: String): String {
        val suffix = context.getString(AdDialogFactory.suffixResId)
        // For fileName "a.json" and a suffix resource S the digest input is "a.json_S"; each
        // digest byte is formatted by a StringDecoder pattern and the parts are joined, with
        // Locale.ROOT keeping the key the same on every device locale.
        val input = "${fileName}_${suffix}"
        return MessageDigest.getInstance(StringDecoder.lookupKey("", ""))
            .digest(input.toByteArray(Charsets.UTF_8))
            .joinToString(separator = "") {
                StringDecoder.lookupKey("", "").format(it)
            }
            .lowercase(Locale.ROOT)
    }
}
