/*
 * Looks up a string in the app's manifest meta-data via PackageManager, and supplies a fallback
 * mapping for null or empty strings.
 */
package EvteLin

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

/**
 * 从 AndroidManifest 读取 meta-data 字符串。
 *
 * 找不到包名或对应的值时返回 null。
 */

fun getMetaDataString(ctx: Context?, key: String?): String? {
    if (ctx == null || TextUtils.isEmpty(key)) return null
    return try {
        val pm = ctx.packageManager ?: return null
        val info = pm.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest declares no meta-data, so the safe call yields null
        // instead of throwing.
        info.metaData?.getString(key)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        null
    }
}

/**
 * 把空串/null 映射成兜底值。
 */
fun String?.orDefault(defaultValue: String): String =
    if (this.isNullOrEmpty()) defaultValue else this
