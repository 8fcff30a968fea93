/*
 * Converts an AdSlot2 to and from a JSONObject, taking every key from StringTable.decode. fromJson
 * reads four scalar fields and passes each nested object, re-serialized to text, to
 * BiddingConfigJson, AdJsonCodec or WaterfallConfigJson. toJson asks the same codecs for the
 * nested objects, so each field's key must match across both methods for a round trip to work.
 */
package ad.config

import ad.detail.keys.StringTable
import org.json.JSONException
import org.json.JSONObject

object AdConfigJson2 {
    fun fromJson(json: String?): AdSlot2? {
        return try {
            // Text that does not parse as a JSON object throws JSONException, which is caught
            // below, so callers get null instead of an exception.
            val jsonObject = JSONObject(json ?: "")
            // Missing scalar fields take the optInt and optString defaults, and a missing nested
            // object reaches its codec as a null string.
            AdSlot2(
                slotId = jsonObject.optInt(StringTable.decode("", "")),
                slotName = jsonObject.optString(StringTable.decode("", "")),
                enable = jsonObject.optInt(StringTable.decode("", "")),
                globalTime = jsonObject.optInt(StringTable.decode("", "")),
                biddingAd = BiddingConfigJson.fromJson(
                    json = jsonObject.optJSONObject(StringTable.decode(
                        "",
                        ""
                    ))?.toString()
                ),
                priceAd = AdJsonCodec.fromJson(
                    json = jsonObject.optJSONObject(StringTable.decode("", ""))?.toString()
                ),
                waterfallAd = WaterfallConfigJson.fromJson(
                    json = jsonObject.optJSONObject(StringTable.decode(
                        "",
                        ""
                    ))?.toString()
                ),
            )
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    fun toJson(adSlot2: AdSlot2): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put(
            StringTable.decode("", ""),
            adSlot2.slotId
        )
        jsonObject.put(
            StringTable.decode("", ""),
            adSlot2.slotName
        )
        jsonObject.put(
            StringTable.decode("", ""),
            adSlot2.enable
        )
        jsonObject.put(
            StringTable.decode("", ""),
            adSlot2.globalTime
        )
        // In org.json, put with a null value removes the key, so an absent nested config is left
        // out of the output rather than written as null.
        jsonObject.put(
            StringTable.decode("", ""), adSlot2.biddingAd?.let {
                BiddingConfigJson.toJson(
                    biddingConfig = it
                )
            })
        jsonObject.put(
            StringTable.decode("", ""),
            adSlot2.priceAd?.let { AdJsonCodec.toJson(parallelConfig = it) })
        jsonObject.put(
            StringTable.decode("", ""), adSlot2.waterfallAd?.let {
                WaterfallConfigJson.toJson(
                    waterfallConfig = it
                )
            })
        return jsonObject
    }
}
