/*
 * Wraps a nullable string and exposes it unchanged through dataString2.
 */
package app.service

class DataValue(private val dataString: String?) {
    val dataString2: String? get() = dataString
}
