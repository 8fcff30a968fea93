/*
 * Keeps one application Context in a single lazily created holder; setAppContext must run before
 * either getter, which both return the same stored value.
 */
package provider

import android.content.Context

class AppContextHolder private constructor() {
    /**
     * Reading this before setAppContext throws UninitializedPropertyAccessException, because
     * lateinit fields have no default.
     */
    private lateinit var appContext: Context;

    fun getContext(): Context = getAppContext()

    fun getAppContext(): Context {
        return appContext;
    }

    fun setAppContext(context: Context) {
        this.appContext = context;
    }

    companion object {
        private val instance: Lazy<AppContextHolder> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppContextHolder()
        }

        fun getInstance() = instance.value
    }
}
