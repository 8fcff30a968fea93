package app.logging

/** Switches the app's logger (app.placeholder.AppLogger) on or off. */
object LogConfig {
    @Volatile
    var printable = true

    fun install(block: LogConfig.() -> Unit) = block()
}
