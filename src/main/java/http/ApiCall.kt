package http

import com.google.protobuf.Message
import com.google.protobuf.MessageOrBuilder
import interceptor.Interceptor
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * One call to the app's server: its path under [RequestBuilder.baseUrl], headers, interceptors and
 * body (a protobuf message, or form parameters). A message travels as its bytes by POST, named in
 * [MESSAGE_HEADER]; parameters travel as a form (a GET call puts them in the query).
 */
class ApiCall(private val api: String) {

    private var method = "POST"
    private val headers = mutableListOf<Pair<String, String>>()
    private val interceptors = mutableListOf<Interceptor>()
    private val params = linkedMapOf<String, Any>()
    private var body: MessageOrBuilder? = null

    fun asGet() = apply { method = "GET" }

    fun prepare() = this

    fun addInterceptor(interceptor: Interceptor) = apply { interceptors += interceptor }

    fun addHeader(name: String, value: String) = apply { headers += name to value }

    fun setBody(message: MessageOrBuilder) = apply { body = message }

    fun add(key: String, value: Any) = apply { params[key] = value }

    fun withParams(values: Map<String, Any>) = apply { params.putAll(values) }

    /** Sends the call and answers the HTTP status with the bytes of the answer. */
    fun execute(): Pair<Int, ByteArray> {
        val form = params.entries.joinToString("&") { (k, v) ->
            URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v.toString(), "UTF-8")
        }
        val query = if (method == "GET" && form.isNotEmpty()) "?$form" else ""
        val url = RequestBuilder.baseUrl.trimEnd('/') + "/" + api.trimStart('/') + query
        val connection = URL(url).openConnection() as HttpURLConnection
        val message = body
        val payload = when {
            message != null -> {
                connection.setRequestProperty("Content-Type", "application/x-protobuf")
                connection.setRequestProperty(MESSAGE_HEADER, message.descriptorForType.fullName)
                ((message as? Message.Builder)?.build() ?: message as Message).toByteArray()
            }
            method == "POST" -> {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                form.toByteArray()
            }
            else -> null
        }
        connection.requestMethod = if (payload != null) "POST" else method
        // the code's header names are hidden; one left blank travels under UNNAMED_HEADER, in the order added
        headers.forEach { (name, value) -> connection.addRequestProperty(name.ifBlank { UNNAMED_HEADER }, value) }
        interceptors.forEach { it.intercept(connection) }
        if (payload != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(payload) }
        }
        val status = connection.responseCode
        val stream = if (status < 400) connection.inputStream else connection.errorStream
        return status to (stream?.use { it.readBytes() } ?: ByteArray(0))
    }

    companion object {
        const val MESSAGE_HEADER = "X-Protobuf-Message"
        const val UNNAMED_HEADER = "X-Header"
    }
}
