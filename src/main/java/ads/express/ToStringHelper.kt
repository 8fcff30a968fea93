package ads.express

/** Ends a toString() built with the appenders beside it. */
object ToStringHelper {
    @JvmStatic
    fun finish(builder: StringBuilder, value: String?, end: Char): String {
        builder.append(value)
        builder.append(end)
        return builder.toString()
    }
}
