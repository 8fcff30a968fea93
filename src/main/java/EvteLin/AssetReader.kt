/*
 * Decrypts an asset file into a String, using a key built from the installed versionCode and the
 * asset name, so each app version and each file gets its own key.
 */
package EvteLin

import android.content.pm.PackageManager
import android.content.res.AssetManager
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import okio.ByteString.Companion.encodeUtf8
import okio.buffer
import okio.source

/**
 * Reads an asset and decrypts it; the key is the MD5 hex of "<versionCode>_<fileName>".
 */
@Throws(
    PackageManager.NameNotFoundException::class,
    IOException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
)
fun AssetManager.readEncryptedAsset(fileName: String): String {
    val version = AppContextHolder.getAppContext().packageManager
        .getPackageInfo(AppContextHolder.getAppContext().packageName, 0)
        .versionCode
        .toString()
    val key = "${version}_$fileName".encodeUtf8()
    // The 32-character hex string, not the 16 raw digest bytes, becomes the key, so keyBytes holds
    // 32 ASCII bytes.
    val keyBytes = key.md5().hex().toByteArray()
    // use closes the buffered source even when reading or decryption throws.
    return open(fileName).source().buffer().use { spitSource ->
        val cipherText = spitSource.readByteString()
        cipherText.decryptAes(keyBytes)
    }
}
