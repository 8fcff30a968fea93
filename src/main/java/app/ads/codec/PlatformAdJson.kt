/*
 * Reads and writes PlatformAd as JSON, taking every field name from StringTable.lookupKey.
 */
package app.ads.codec

import ad.detail.keys.StringTable
import org.json.JSONException
import org.json.JSONObject

object PlatformAdJson {
    @JvmStatic
    fun parse(json: String?): PlatformAd? {
        return try {
            // Null input is parsed as empty text and throws, so the caller gets null; optInt turns
            // a missing or non-numeric duration or platform id into 0.
            val jsonObject = JSONObject(json ?: "")
            PlatformAd(
                jsonObject.optInt(StringTable.lookupKey("", "")),
                jsonObject.optInt(StringTable.lookupKey("", "")),
                jsonObject.optString(StringTable.lookupKey("", "")),
                jsonObject.optString(StringTable.lookupKey("", ""))
            )
        } catch (e: JSONException) {
            null
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toJson(platformAd: PlatformAd): JSONObject {
        return JSONObject().apply {
            put(StringTable.lookupKey("", ""), platformAd.duration)
            put(StringTable.lookupKey("", ""), platformAd.platformId)
            // JSONObject.put with a null value removes the key, so a null platformAppId or
            // platformAdId is left out of the output.
            put(StringTable.lookupKey("", ""), platformAd.platformAppId)
            put(StringTable.lookupKey("", ""), platformAd.platformAdId)
        }
    }
}
