package app.util

import EvteLin.AppContextHolder
import android.content.Context

/** The application context as FunctionFactory reads it (null before the holder is filled). */
object ContextGetter {
    fun get(): Context? = AppContextHolder.appContext
}
