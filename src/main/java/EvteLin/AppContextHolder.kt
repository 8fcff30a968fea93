package EvteLin

import android.annotation.SuppressLint
import android.content.Context

/**
 * Holds the application context; provider.InitProvider fills it at process start. The other holder names
 * (provider, common, core, util, appinfo, appcontext, app.context, app.util, app.common, AppModule,
 * runtime.AppRuntime) are imported as this class: the companion gives the static forms.
 */
class AppContextHolder private constructor() {
    val context: Context get() = getAppContext()

    @get:JvmName("appContextValue")
    val appContext: Context get() = getAppContext()

    fun getAppContext(): Context {
        return Companion.appContext!!
    }

    fun setAppContext(context: Context) {
        Companion.appContext = context
    }

    @SuppressLint("StaticFieldLeak")
    companion object {
        @JvmField
        var appContext: Context? = null

        @JvmField
        val instance = AppContextHolder()

        @JvmField
        val instanceLazy = instance

        val context: Context? get() = appContext

        val AppContextHolder: Companion get() = this

        fun getInstance() = instance

        fun getInstanceLazy() = instance

        fun get() = instance

        fun getAppContext(): Context = appContext!!

        fun setAppContext(context: Context) = instance.setAppContext(context)
    }
}
