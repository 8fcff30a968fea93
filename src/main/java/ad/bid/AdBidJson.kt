/*
 * Converts an AdBid to and from a JSON object, looking up each field key through StringTable.
 */
package ad.bid

import ad.detail.keys.StringTable

import org.json.JSONException
import org.json.JSONObject

fun AdBid.toJson(): JSONObject {
    return JSONObject().apply {
        put(StringTable.get("", ""), uuid)
        put(StringTable.get("", ""), slotId)
        put(StringTable.get("", ""), platformId)
        put(StringTable.get("", ""), adId)
        put(StringTable.get("", ""), price)
    }
}

/**
 * Absent keys get the optString and optInt defaults instead of failing; only JSON text that cannot
 * be parsed returns null.
 */
fun fromJson(json: String): AdBid? {
    return try {
        val obj = JSONObject(json)
        AdBid(
            obj.optString(StringTable.get("", "")),
            obj.optInt(StringTable.get("", "")),
            obj.optInt(StringTable.get("", "")),
            obj.optString(StringTable.get("", "")),
            obj.optInt(StringTable.get("", "")),
        )
    } catch (e: JSONException) {
        null
    }
}
