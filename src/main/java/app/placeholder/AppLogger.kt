/*
 * Every level method funnels into write. write checks LogConfig.printable on each call, appends
 * the stack trace when an error is given, and prints under the instance's tag. The companion is
 * itself a logger tagged AppLog and is exposed under four field names. Its tag-taking methods
 * create a fresh logger on each call rather than caching one.
 */
package app.placeholder

import android.util.Log
import app.logging.LogConfig

/**
 * The app's one logger, over android.util.Log. AppLog and Logger (app.placeholder, logging, app.logging)
 * are imported as this class; the companion is the untagged default logger and hands out tagged ones.
 */
open class AppLogger(val tag: String) {
    fun log(msg: Any?) = d(msg)
    fun d(msg: Any?) = write(Log.DEBUG, msg, null)
    /**
     * Joins the arguments with spaces, so debug("a", 1) logs "a 1".
     */
    fun debug(vararg msg: Any?) = d(msg.joinToString(" "))
    fun info(msg: Any?) = write(Log.INFO, msg, null)
    fun w(msg: Any?) = write(Log.WARN, msg, null)
    fun warn(msg: Any?) = w(msg)
    fun e(msg: Any?, error: Throwable? = null) = write(Log.ERROR, msg, error)
    fun append(msg: Any?) = d(msg)

    private fun write(priority: Int, msg: Any?, error: Throwable?) {
        if (!LogConfig.printable) return
        // A null message prints as the text null.
        val text = if (error == null) msg.toString() else msg.toString() + '\n' + Log.getStackTraceString(error)
        Log.println(priority, tag, text)
    }

    companion object Default : AppLogger("AppLog") {
        @JvmField val logger: Default = this
        @JvmField val instance: Default = this
        @JvmField val Logger: Default = this
        @JvmField val AppLogger: Default = this

        fun tag(tag: String) = AppLogger(tag)
        fun tagged(tag: String) = AppLogger(tag)
        fun withTag(tag: String) = AppLogger(tag)
        fun forTag(tag: String) = AppLogger(tag)
        fun getLogger(tag: String) = AppLogger(tag)

        fun error(tag: String, msg: Any?, error: Throwable?) = AppLogger(tag).e(msg, error)
        fun e(tag: String, msg: Any?, error: Throwable?) = error(tag, msg, error)
        fun logInfo(tag: String, msg: Any?) = AppLogger(tag).info(msg)
        fun logError(tag: String, msg: Any?) = AppLogger(tag).e(msg)
    }
}
