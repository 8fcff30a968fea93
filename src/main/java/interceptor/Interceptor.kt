package interceptor

import java.net.HttpURLConnection

/** Adjusts a call's connection before it is sent: sets the given headers on it (none when null). */
class Interceptor(private val headers: Map<String, String>?) {
    fun intercept(connection: HttpURLConnection) {
        headers?.forEach { (name, value) -> connection.setRequestProperty(name, value) }
    }
}
