// Stand-in for Tencent MMKV (its native library can't load on the JVM): the members the app calls, storing through Android SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

/** A key-value file named by its id; each write is committed at once, as MMKV's are. */
class MMKV private constructor(private val sp: SharedPreferences) {

    fun encode(key: String, value: Boolean) = sp.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Int) = sp.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long) = sp.edit().putLong(key, value).commit()
    fun encode(key: String, value: String?) = sp.edit().putString(key, value).commit()
    fun encode(key: String, value: Set<String>?) = sp.edit().putStringSet(key, value).commit()
    fun encode(key: String, value: ByteArray?) =
        encode(key, value?.let { Base64.encodeToString(it, Base64.NO_WRAP) })

    // As MMKV, a value of another type under the key is no error: here it reads as the default
    private fun <T> read(defaultValue: T, get: () -> T): T = try { get() } catch (e: ClassCastException) { defaultValue }

    fun decodeBool(key: String, defaultValue: Boolean) = read(defaultValue) { sp.getBoolean(key, defaultValue) }
    fun decodeInt(key: String, defaultValue: Int) = read(defaultValue) { sp.getInt(key, defaultValue) }
    fun decodeLong(key: String, defaultValue: Long) = read(defaultValue) { sp.getLong(key, defaultValue) }
    fun decodeString(key: String, defaultValue: String?): String? = read(defaultValue) { sp.getString(key, defaultValue) }
    fun decodeStringSet(key: String, defaultValue: Set<String>?): Set<String>? = read(defaultValue) { sp.getStringSet(key, defaultValue) }
    fun decodeBytes(key: String, defaultValue: ByteArray?): ByteArray? =
        read(null) { sp.getString(key, null) }?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defaultValue

    fun containsKey(key: String) = sp.contains(key)
    fun removeValueForKey(key: String) { sp.edit().remove(key).commit() }

    companion object {
        const val SINGLE_PROCESS_MODE = 1
        const val MULTI_PROCESS_MODE = 2
        private var context: Context? = null

        /** The root directory is kept for the caller only: the files are the app's SharedPreferences. */
        @JvmStatic
        fun initialize(context: Context, rootDir: String): String {
            this.context = context.applicationContext ?: context
            return rootDir
        }

        @JvmStatic
        fun initialize(context: Context): String = initialize(context, context.filesDir.absolutePath + "/mmkv")

        /** The mode is not used: SharedPreferences serve one process. */
        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int): MMKV {
            val ctx = checkNotNull(context) { "MMKV.initialize() was not called" }
            return MMKV(ctx.getSharedPreferences("mmkv.$mmapID", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("default", SINGLE_PROCESS_MODE)
    }
}
