package app.prefs

import com.tencent.mmkv.MMKV
import EvteLin.AppContextHolder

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

    @Synchronized
    fun getInstance(): MmkvPreferenceStore = store ?: run {
        MMKV.initialize(AppContextHolder.getAppContext())
        MmkvPreferenceStore(MMKV.defaultMMKV()).also { store = it }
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
