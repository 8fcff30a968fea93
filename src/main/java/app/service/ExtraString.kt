/*
 * Wraps a nullable string and exposes it unchanged through extraString2.
 */
package app.service

class ExtraString(private val dataString: String?) {
    val extraString2: String? get() = dataString
}
