package ad.detail.keys

// Hidden strings: the app keeps its own texts hidden; each call hands back the hidden text it is given, decoded by nothing
object StringDecoder {
    @JvmStatic fun decode(text: String, key: String): String = text
    @JvmStatic fun lookupKey(text: String, key: String): String = text
    @JvmStatic fun decrypt(text: String, key: String): String = text
    @JvmStatic fun decodeKey(text: String, key: String): String = text
}
