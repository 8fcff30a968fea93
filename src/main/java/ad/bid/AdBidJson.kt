package ad.bid

import ad.detail.keys.StringTable

import org.json.JSONException
import org.json.JSONObject

fun AdBid.toJson(): JSONObject {
    return JSONObject().apply {
        put(StringTable["", ""], uuid)
        put(StringTable["", ""], slotId)
        put(StringTable["", ""], platformId)
        put(StringTable["", ""], adId)
        put(StringTable["", ""], price)
    }
}

fun fromJson(json: String): AdBid? {
    return try {
        val obj = JSONObject(json)
        AdBid(
            obj.optString(StringTable["", ""]),
            obj.optInt(StringTable["", ""]),
            obj.optInt(StringTable["", ""]),
            obj.optString(StringTable["", ""]),
            obj.optInt(StringTable["", ""]),
        )
    } catch (e: JSONException) {
        null
    }
}
