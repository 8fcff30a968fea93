/*
 * Converts ParallelConfig to and from org.json objects. fromJson reads two integers and an
 * optional array of AdInfo2 entries from a string. toJson writes the same three keys back and
 * hands each AdInfo2 to AdInfo2Json. Keys come from StringTable lookups, so both directions need
 * matching lookups to round-trip.
 */
package ad.config

import ad.config.AdInfo2Json.toJson
import ad.detail.keys.StringTable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** JSON serialization for ParallelConfig. */
object AdJsonCodec {
    @JvmStatic
    fun fromJson(json: String?): ParallelConfig? {
        return try {
            // A null input becomes an empty string, which org.json rejects with JSONException, so
            // null input ends in a null result.
            val jsonObj = JSONObject(json ?: "")
            // optInt yields 0 when the key is missing or not numeric.
            val parallelSize = jsonObj.optInt(StringTable.StringDecoder.lookupKey("", ""))
            val parallelTime = jsonObj.optInt(StringTable.StringDecoder.lookupKey("", ""))
            val waterfallArr = jsonObj.optJSONArray(StringTable.StringDecoder.lookupKey("", ""))
            val list: MutableList<AdInfo2>? = if (waterfallArr != null) {
                val arr = mutableListOf<AdInfo2>()
                var i = 0
                val len = waterfallArr.length()
                while (i < len) {
                    // Entries that AdInfo2Json cannot parse are skipped, so the list may be
                    // shorter than the array.
                    AdInfo2Json.fromJson(waterfallArr.optJSONObject(i).toString())?.let { arr.add(it) }
                    i++
                }
                arr
            } else null
            ParallelConfig(parallelSize, parallelTime, list)
        } catch (e: JSONException) {
            null
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toJson(parallelConfig: ParallelConfig): JSONObject {
        val json = JSONObject()
        json.put(StringTable.StringDecoder.lookupKey("", ""), parallelConfig.parallelSize)
        json.put(StringTable.StringDecoder.lookupKey("", ""), parallelConfig.parallelTime)
        val waterfallArr = JSONArray()
        // A null waterfall is written as an empty array, so reading it back gives an empty list,
        // not null.
        if (parallelConfig.waterfall != null) {
            for (info in parallelConfig.waterfall) {
                waterfallArr.put(info.toJson())
            }
        }
        json.put(StringTable.StringDecoder.lookupKey("", ""), waterfallArr)
        return json
    }
}
