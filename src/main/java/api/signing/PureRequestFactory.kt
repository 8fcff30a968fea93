/*
 * Holds request configuration strings read from StringTable and assembles parameter maps for
 * signed API requests. buildBaseParams creates an insertion-ordered map of five base entries and
 * then merges in the caller's params. signParams sorts such a map and reduces it to an MD5 hex
 * signature. createRequest hands a params map to RequestBuilder for a named api. The caller
 * chooses the order of these steps, because none of these methods calls another.
 */
package api.signing

import app.sync.SyncScheduler
import app.envcheck.ConnectivityChecker
import app.sdk.tracking.AdSdkFacade
import EvteLin.AppContextHolder
import ad.detail.keys.StringTable
import config.ConfigEntry
import request.RequestBuilder
import request.ApiCall

import android.content.pm.PackageManager

import okio.ByteString.Companion.encodeUtf8

object PureRequestFactory {

    @JvmField
    @ConfigEntry(name = "TestPureUrl")
    val testPureUrl: String = StringTable.lookup("", "")
    @JvmField
    @ConfigEntry(name = "PureUrl")
    val pureUrl: String = StringTable.lookup("", "")
    @JvmField
    val testApiKey: String = StringTable.lookup("", "")
    @JvmField
    val apiKey: String = StringTable.lookup("", "")
    @JvmField
    val apiHost: String = StringTable.lookup("", "")
    @JvmField
    val signSuffix: String = StringTable.lookup("", "")
    @JvmField
    val signPrefix: String = StringTable.lookup("", "")

    // MD5 over the prefix, the sorted "key=value" pairs (two keys excluded), one key's value and the suffix
    fun signParams(pureRequestBody: LinkedHashMap<String, Any>): String {
        // Sorting by natural String key order makes the signature independent of the map's
        // insertion order.
        val params = pureRequestBody.toSortedMap()
        var str = ""
        for ((key, value) in params) {
            // Two keys are left out of the joined pairs, so for {a=1, b=2} the string becomes
            // "a=1&b=2&".
            if (!key.equals(StringTable.lookup("", "")) && !key.equals(StringTable.lookup("", ""))) {
                str = "$str$key=$value&"
            }
        }

        // The substring drops the trailing "&", which requires at least one included pair. If the
        // looked-up key is absent, Kotlin string concatenation appends "null".
        return (signPrefix + str.substring(0, str.length - 1) + params[StringTable.lookup("", "")] + signSuffix)
            .encodeUtf8()
            .md5()
            .hex()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun buildBaseParams(params: Map<String, Any>): LinkedHashMap<String, Any> = linkedMapOf<String, Any>(
        StringTable.lookup("", "") to signPrefix,
        StringTable.lookup("", "") to ((SyncScheduler.instance.getServerTimeMillis() / 1000)),
        StringTable.lookup("", "") to run {
            AdSdkFacade.getSdkConfig().ensureInitialized()
            ConnectivityChecker.getPackageNameOverride() ?: AppContextHolder.appContext!!.packageName
        },
        StringTable.lookup("", "") to AppContextHolder.appContext!!.packageName,
        StringTable.lookup("", "") to AppContextHolder.appContext!!.packageManager.getPackageInfo(
            AppContextHolder.appContext!!.packageName,
            0
        ).versionCode
    ).apply {
        // Caller entries with a key that matches a base entry overwrite its value, but that key
        // keeps its original position in the LinkedHashMap.
        putAll(params)
    }

    /**
     * This method neither adds the base parameters nor signs them; the caller must pass a params
     * map that already holds them.
     */
    fun createRequest(api: String, params: Map<String, Any>): ApiCall {
        return RequestBuilder.instance.forApi(api)
            .prepare()
            .withParams(params)
    }
}
