/*
 * Exposes EncryptedAssetLoader's reading and name resolution as Context extensions, plus a
 * top-level read for callers without an extension receiver, each passing straight through.
 */
package app.assets.encrypted

import android.content.Context
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

fun Context.readDecryptedAsset(originalName: String): ByteArray {
    return EncryptedAssetLoader.readDecryptedAsset(this, originalName)
}

@Throws(
    IOException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
)
fun Context.resolveAssetName(originalName: String): String {
    return EncryptedAssetLoader.resolveAssetName(this, originalName)
}

/**
 * The extension above also compiles to a static method taking a Context and a String, so JvmName
 * keeps the two JVM signatures from clashing.
 */
@JvmName("readDecryptedAssetOf")
fun readDecryptedAsset(context: Context, originalName: String): ByteArray = context.readDecryptedAsset(originalName)
