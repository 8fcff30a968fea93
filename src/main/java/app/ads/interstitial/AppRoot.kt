package app.ads.interstitial

import EvteLin.AppContextHolder
import android.content.Context

/** The app's root as callers reach it: its context and its activity tracker. */
object AppRoot {
    val context: Context? get() = AppContextHolder.appContext

    val ActivityTracker get() = app.ads.interstitial.ActivityTracker

    fun <T> getIRAPIType(type: Class<T>) = ApiTypeResolver.resolve(type)
}
