package http

/**
 * Makes the calls of the app's server API. The server's base address is a setting, read at start from
 * the system property "app.server.url" (default http://127.0.0.1:8080/, this machine); it is the only
 * address the calls use.
 */
object RequestBuilder {

    @JvmStatic
    var baseUrl: String = System.getProperty("app.server.url") ?: "http://127.0.0.1:8080/"

    val instance get() = this

    @JvmStatic
    fun create(api: String) = ApiCall(api)

    fun forApi(api: String) = create(api)

    fun forAction(action: String) = create(action).asGet()
}
