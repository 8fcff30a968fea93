package app.prefs

import com.tencent.mmkv.MMKV
import EvteLin.AppContextHolder
import android.content.Context

/**
 * Hands out the app's one preference store. SdkInitializer sets it over its MMKV file; before that the
 * store is MMKV's default file, opened from the application context.
 */
object PreferenceStore {
    @Volatile
    private var store: MmkvPreferenceStore? = null

    fun setStore(store: MmkvPreferenceStore) {
        this.store = store
    }

    private var defaultStore: MmkvPreferenceStore? = null
    private var defaultContext: Context? = null

    fun getInstance(): MmkvPreferenceStore = store ?: defaultStore()

    /** MMKV's default file, opened again when the application context is another one (a new app in tests). */
    @Synchronized
    private fun defaultStore(): MmkvPreferenceStore {
        val context = AppContextHolder.getAppContext()
        if (context !== defaultContext) {
            MMKV.initialize(context)
            defaultStore = MmkvPreferenceStore(MMKV.defaultMMKV())
            defaultContext = context
        }
        return defaultStore!!
    }

    @get:JvmName("instanceValue")
    val instance: MmkvPreferenceStore get() = getInstance()
    val prefs: MmkvPreferenceStore get() = getInstance()

    fun instance() = getInstance()
    fun prefs() = getInstance()
    fun get() = getInstance()
    fun current() = getInstance()
    fun shared() = getInstance()
    fun getDefault() = getInstance()
    fun edit() = getInstance()
}
