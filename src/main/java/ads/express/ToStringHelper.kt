package ads.express

/** Builds a toString() with the appenders beside it, and ends it. */
object ToStringHelper {
    @JvmStatic
    fun appendInt(builder: StringBuilder, value: Int, text: String, key: String) = IntAppender.appendInt(builder, value, text, key)

    @JvmStatic
    fun appendValue(builder: StringBuilder, value: Int, text: String, key: String) = IntAppender.appendInt(builder, value, text, key)

    @JvmStatic
    fun finish(builder: StringBuilder, value: String?, end: Char): String {
        builder.append(value)
        builder.append(end)
        return builder.toString()
    }
}
