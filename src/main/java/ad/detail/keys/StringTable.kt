/*
 * Hands back the text it is given, unchanged, under fifteen names the callers use, and never reads
 * the key argument. The StringDecoder property returns the StringDecoder object itself, so callers
 * can reach it through this one.
 */
package ad.detail.keys

// Hidden strings under the names the callers use; as StringDecoder, each hands back the hidden text it is given
object StringTable {
    @JvmStatic fun decode(text: String, key: String): String = text
    @JvmStatic fun lookupKey(text: String, key: String): String = text
    @JvmStatic fun lookup(text: String, key: String): String = text
    @JvmStatic fun getString(text: String, key: String): String = text
    @JvmStatic fun decrypt(text: String, key: String): String = text
    @JvmStatic fun extractKey(text: String, key: String): String = text
    @JvmStatic fun getOrPut(text: String, key: String): String = text
    @JvmStatic fun of(text: String, key: String): String = text
    @JvmStatic fun xorDecode(text: String, key: String): String = text
    @JvmStatic fun keyOf(text: String, key: String): String = text
    @JvmStatic fun key(text: String, key: String): String = text
    @JvmStatic fun get(text: String, key: String): String = text
    @JvmStatic fun retrieve(text: String, key: String): String = text
    @JvmStatic fun lookupKeysetKey(text: String, key: String): String = text
    @JvmStatic fun resolveString(text: String, key: String): String = text
    /**
     * This is a getter rather than a stored copy, so each read returns the StringDecoder object.
     */
    val StringDecoder get() = ad.detail.keys.StringDecoder
}
