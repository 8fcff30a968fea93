/*
 * Wraps a nullable string and returns it unchanged through text2.
 */
package app.service

class TextValue(private val dataString: String?) {
    val text2: String? get() = dataString
}
