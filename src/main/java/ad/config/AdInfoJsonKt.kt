/*
 * Converts AdInfo2 to and from org.json objects, writing each field under its own decoded key and
 * reading it back by the same key.
 */
package ad.config

import ad.detail.keys.StringTable
import org.json.JSONException
import org.json.JSONObject

object AdInfo2Json {
    @Throws(JSONException::class)
    fun AdInfo2.toJson(): JSONObject {
        return JSONObject().apply {
            put(StringTable.decode("", ""), platformId)
            put(StringTable.decode("", ""), adId)
            put(StringTable.decode("", ""), model)
            put(StringTable.decode("", ""), price)
            put(StringTable.decode("", ""), enable)
        }
    }

    /**
     * A null input is parsed as empty text, which fails to parse; any parse failure is logged and
     * yields null, and missing keys fall back to 0 or an empty string.
     */
    fun fromJson(json: String?): AdInfo2? {
        return try {
            val j = JSONObject(json ?: "")
            AdInfo2(
                j.optInt(StringTable.decode("", "")),
                j.optString(StringTable.decode("", "")),
                j.optString(StringTable.decode("", "")),
                j.optInt(StringTable.decode("", "")),
                j.optInt(StringTable.decode("", ""))
            )
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
