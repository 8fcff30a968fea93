/*
 * Converts a WaterfallConfig to and from a JSONObject whose single key holds an array of AdInfo2
 * objects, handing each element to AdInfo2Json. It follows the same pattern as BiddingConfigJson
 * without the time field, and returns null on any JSONException raised while parsing.
 */
package ad.config

import ad.config.AdInfo2Json.toJson
import ad.detail.keys.StringTable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object WaterfallConfigJson {

    fun fromJson(json: String?): WaterfallConfig? {
        return try {
            val jsonObject = JSONObject(json ?: "")
            var listAdInfo2: List<AdInfo2>? = null
            // Entries that cannot be decoded are skipped rather than failing the whole config.
            listAdInfo2 = jsonObject.optJSONArray(StringTable.decode("", ""))?.let { jsonArray ->
                buildList {
                    for (i in 0 until jsonArray.length()) {
                        AdInfo2Json.fromJson(jsonArray.optJSONObject(i).toString())?.let { add(it) }
                    }
                }
            }
            WaterfallConfig(
                waterfall = listAdInfo2
            )
        } catch (e: JSONException) {
            null
        }
    }

    fun toJson(waterfallConfig: WaterfallConfig): JSONObject {
        val jsonObject = JSONObject()
        // Written even when waterfall is null, which yields an empty array.
        val array = JSONArray()
        waterfallConfig.waterfall?.forEach {
            array.put(it.toJson())
        }
        jsonObject.put(
            StringTable.decode("", ""),
            array
        )
        return jsonObject
    }
}
