/*
 * Maps Reward to and from JSON; parse returns null instead of throwing JSONException on null or
 * malformed input.
 */
package app.ads.codec

import ad.detail.keys.StringTable
import org.json.JSONException
import org.json.JSONObject

object RewardJson {
    @JvmStatic
    fun parse(json: String?): Reward? {
        return try {
            val jsonObject = JSONObject(json ?: "")
            // Absent fields default to an empty name and an amount of 0 rather than failing.
            Reward(
                jsonObject.optString(StringTable.lookupKey("", "")),
                jsonObject.optInt(StringTable.lookupKey("", ""))
            )
        } catch (e: JSONException) {
            null
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toJson(reward: Reward): JSONObject {
        return JSONObject().apply {
            put(StringTable.lookupKey("", ""), reward.rewardName)
            put(StringTable.lookupKey("", ""), reward.rewardAmount)
        }
    }
}
