/*
 * Converts reward settings between JSON text and the RewardConfig envelope with its nested
 * RewardConfig2. parseEnvelope reads the outer fields and passes the nested object, turned back
 * into text, to parseRewardConfig. envelopeToJson and configToJson write the same shape back.
 * Every key comes from StringTable.lookup, so reading and writing depend on matching lookups.
 * Parsing turns failures into null, while writing may throw JSONException.
 */
package app.ads.interstitial

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ad.detail.keys.StringTable

fun parseEnvelope(json: String): RewardConfig? {
    return try {
        val root = JSONObject(json)
        // Missing keys fall back to optString and optInt defaults. A missing or all-zero nested
        // object leaves appRewardSystem null.
        RewardConfig(
            wechatAppId = root.optString(StringTable.lookup("", "")),
            stdEcpm = root.optInt(StringTable.lookup("", "")),
            appRewardSystem = root.optJSONObject(StringTable.lookup("", ""))?.let { parseRewardConfig(it.toString()) }
        )
    } catch (e: Exception) {
        // Malformed text, including a root that is not an object, yields null instead of throwing.
        null
    }
}

fun parseRewardConfig(json: String): RewardConfig2? {
    return try {
        val root = JSONObject(json)
        val noviceRewardShow = root.optInt(StringTable.lookup("", ""))
        val noviceRewardGet = root.optInt(StringTable.lookup("", ""))
        val noviceDoubleRewardShow = root.optInt(StringTable.lookup("", ""))
        val noviceDoubleRewardGet = root.optInt(StringTable.lookup("", ""))
        val rewardCeilingValue = root.optInt(StringTable.lookup("", ""))
        // a config whose counters are all zero is treated as absent
        if (
            noviceRewardShow == 0 &&
            noviceRewardGet == 0 &&
            noviceDoubleRewardShow == 0 &&
            noviceDoubleRewardGet == 0 &&
            rewardCeilingValue == 0
        ) {
            // tokenRate and the cash list are not checked here, so input holding only tokenRate =
            // 5 still returns null.
            null
        } else {
            RewardConfig2(
                noviceRewardShow = noviceRewardShow,
                noviceRewardGet = noviceRewardGet,
                noviceDoubleRewardShow = noviceDoubleRewardShow,
                noviceDoubleRewardGet = noviceDoubleRewardGet,
                rewardCeilingValue = rewardCeilingValue,
                hugeCashItems = root.optJSONArray(StringTable.lookup("", ""))?.let { array ->
                    ArrayList<Int>().also { data ->
                        var index = 0
                        while (index < array.length()) {
                            // Non-numeric entries become 0, so [1, "x", 3] gives [1, 0, 3].
                            data += array.optInt(index)
                            index++
                        }
                    }
                },
                tokenRate = root.optInt(StringTable.lookup("", "")),
            )
        }
    } catch (e: Exception) {
        null
    }
}

@Throws(JSONException::class)
fun RewardConfig.envelopeToJson(): JSONObject {
    val root = JSONObject()
    root.putOpt(StringTable.lookup("", ""), wechatAppId)
    root.putOpt(StringTable.lookup("", ""), stdEcpm)
    // putOpt skips null, so when there is no nested config its key is left out.
    root.putOpt(StringTable.lookup("", ""), appRewardSystem?.configToJson())
    return root
}

@Throws(JSONException::class)
fun RewardConfig2.configToJson(): JSONObject {
    val root = JSONObject()
    root.putOpt(StringTable.lookup("", ""), noviceRewardShow)
    root.putOpt(StringTable.lookup("", ""), noviceRewardGet)
    root.putOpt(StringTable.lookup("", ""), noviceDoubleRewardShow)
    root.putOpt(StringTable.lookup("", ""), noviceDoubleRewardGet)
    root.putOpt(StringTable.lookup("", ""), rewardCeilingValue)
    // This key is always written. A null hugeCashItems becomes an empty array, which parses back
    // as an empty list rather than null.
    root.put(
        StringTable.lookup("", ""),
        JSONArray().also { array ->
            hugeCashItems?.forEach { array.put(it) }
        },
    )
    root.putOpt(StringTable.lookup("", ""), tokenRate)
    return root
}
