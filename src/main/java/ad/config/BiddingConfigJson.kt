/*
 * Converts a BiddingConfig to and from a JSONObject holding a time integer and an array of AdInfo2
 * objects, each encoded or decoded by AdInfo2Json. Unlike AdConfigJson2, a parse failure returns
 * null without logging.
 */
package ad.config

import ad.config.AdInfo2Json.toJson
import ad.detail.keys.StringTable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object BiddingConfigJson {

    fun fromJson(json: String?): BiddingConfig? {
        return try {
            val jsonObject = JSONObject(json ?: "")
            var listAdInfo2: List<AdInfo2>? = null

            // An absent array leaves waterfall null, and entries that AdInfo2Json cannot decode
            // are dropped, so the list may be shorter than the array.
            listAdInfo2 = jsonObject.optJSONArray(StringTable.decode("", ""))?.let { jsonArray ->
                buildList {
                    for (i in 0 until jsonArray.length()) {
                        AdInfo2Json.fromJson(jsonArray.optJSONObject(i).toString())?.let { add(it) }
                    }
                }
            }
            BiddingConfig(
                biddingTime = jsonObject.optInt(StringTable.decode("", "")),
                waterfall = listAdInfo2
            )
        } catch (e: JSONException) {
            null
        }
    }

    fun toJson(biddingConfig: BiddingConfig): JSONObject {
        val jsonObject = JSONObject()

        jsonObject.put(
            StringTable.decode("", ""),
            biddingConfig.biddingTime
        )

        // The array key is always written, so a null waterfall comes back as an empty list after a
        // round trip.
        val array = JSONArray()
        biddingConfig.waterfall?.forEach { adInfo2 ->
            array.put(adInfo2.toJson())
        }
        jsonObject.put(
            StringTable.decode("", ""),
            array
        )

        return jsonObject
    }
}
