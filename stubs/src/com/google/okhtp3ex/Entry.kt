// Stand-in for com.google.okhtp3ex.Entry, a native library of outside code that can't be had: decode() gives the
// key for the request parameters, an MD5 hex digest of the seed in the system property "okhtp3ex.seed" (default:
// this class's name), so the app and the stand-in server derive the same key; HeartBeat signs the sorted
// parameters with a SHA-256 hex digest of the package name and the "key=value" pairs.
package com.google.okhtp3ex

import android.content.Context
import java.security.MessageDigest
import java.util.SortedMap

object Entry {
    private fun hex(algorithm: String, text: String) =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun decode(): String = hex("MD5", System.getProperty("okhtp3ex.seed", Entry::class.java.name))

    @JvmStatic
    fun HeartBeat(context: Context, params: SortedMap<String, Any>): String =
        hex("SHA-256", context.packageName + "&" + params.entries.joinToString("&") { "${it.key}=${it.value}" })
}
