package text

import ads.express.StringAppender

/** Appends a field and its hidden separator to a toString(): ads.express.StringAppender under the name TaskDeepLink calls. */
object StringFieldAppender {
    @JvmStatic
    fun append(builder: StringBuilder, value: String, text: String, key: String) = StringAppender.appendString(builder, value, text, key)
}
