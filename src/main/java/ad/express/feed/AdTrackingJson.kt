/*
 * Converts AdTrackingInfo to and from org.json objects, writing and reading the same six fields
 * under keys that StringTable.decode produces.
 */
package ad.express.feed

import ad.detail.keys.StringTable
import org.json.JSONException
import org.json.JSONObject

fun fromJson(json: String?): AdTrackingInfo? = try {
    // A null input becomes an empty string, which JSONObject rejects with JSONException, so
    // fromJson returns null.
    val jsonObject = JSONObject(json ?: "")
    // Missing keys fall back to the opt defaults: 0 for the ints, and an empty string rather than
    // null for the slot ids.
    AdTrackingInfo(
        bucPositionId = jsonObject.optInt(StringTable.decode("", "")),
        feedSlotId = jsonObject.optString(StringTable.decode("", "")),
        adSlotId = jsonObject.optString(StringTable.decode("", "")),
        transactionType = jsonObject.optInt(StringTable.decode("", "")),
        pageCode = jsonObject.optInt(StringTable.decode("", "")),
        prePageCode = jsonObject.optInt(StringTable.decode("", ""))
    )
} catch (_: JSONException) {
    null
}

fun AdTrackingInfo.toJson(): JSONObject = JSONObject().apply {
    put(StringTable.decode("", ""), bucPositionId)
    // org.json drops a key whose put value is null, so null slot ids are left out.
    put(StringTable.decode("", ""), feedSlotId)
    put(StringTable.decode("", ""), adSlotId)
    put(StringTable.decode("", ""), transactionType)
    put(StringTable.decode("", ""), pageCode)
    put(StringTable.decode("", ""), prePageCode)
}
