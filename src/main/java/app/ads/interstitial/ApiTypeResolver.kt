package app.ads.interstitial

/** The type an answer is read as: a protobuf message (by its parseFrom) or a String (UTF-8). */
class ApiType<T>(private val type: Class<T>) {
    fun parse(bytes: ByteArray): T =
        type.cast(if (type == String::class.java) String(bytes) else type.getMethod("parseFrom", ByteArray::class.java).invoke(null, bytes))
}

object ApiTypeResolver {
    @JvmStatic
    fun <T> resolve(type: Class<T>) = ApiType(type)

    fun <T> resolveType(type: Class<T>) = resolve(type)

    fun <T> typeOf(type: Class<T>) = resolve(type)

    fun <T> typeTokenOf(type: Class<T>) = resolve(type)
}
