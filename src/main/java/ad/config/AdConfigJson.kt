/*
 * Converts an AdConfig to and from a JSON object whose three member names come from
 * StringDecoder.lookupKey. fromJson reads the platform map, the integer list and the slot list,
 * handing each slot object to AdConfigJson2, and returns null on malformed JSON. toJson writes all
 * three members back, delegating each slot to AdConfigJson2.
 */
package ad.config

import ad.detail.keys.StringDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AdConfigJson {
    fun fromJson(json: String?): AdConfig? {
        return try {
            // A null input becomes an empty string, which JSONObject rejects with JSONException,
            // so the result is null.
            val root = JSONObject(json ?: "")

            val platformInfo = root.optJSONObject(
                StringDecoder.lookupKey("", "")
            )?.let { obj ->
                mutableMapOf<Int, String>().also { map ->
                    for (key in obj.keys()) {
                        // JSON names are strings, so each key must parse as an Int, e.g. "3"
                        // becomes 3.
                        map[key.toInt()] = obj.optString(key)
                    }
                }
            }

            val contents = root.optJSONArray(
                StringDecoder.lookupKey("", "")
            )?.let { arr ->
                MutableList(arr.length()) { arr.optInt(it) }
            }

            val adList = root.optJSONArray(
                StringDecoder.lookupKey("", "")
            )?.let { arr ->
                MutableList(arr.length()) { index ->
                    AdConfigJson2.fromJson(arr.optJSONObject(index).toString())
                }
            }


            AdConfig(platformInfo, contents, adList)
        } catch (e: JSONException) {
            e.printStackTrace()

            null
        }
    }

    fun AdConfig.toJson(): JSONObject {
        val root = JSONObject()

        val contents = JSONArray()

        // platformInfo
        val platformInfo = JSONObject()
        this.platformInfo?.forEach { (key, value) ->
            platformInfo.put(key.toString(), value)
        }


        // All three members are written even when a field is null, so null and empty both come out
        // as an empty object or array.
        root.put(
            StringDecoder.lookupKey("", ""),
            platformInfo
        )

        // contents
        this.contents?.forEach {
            contents.put(it)
        }
        root.put(
            StringDecoder.lookupKey("", ""),
            contents
        )

        // adList
        val adArr = JSONArray()
        this.adList?.forEach {
            adArr.put(it?.let { slot -> AdConfigJson2.toJson(slot) })
        }
        root.put(
            StringDecoder.lookupKey("", ""),
            adArr
        )


        return root
    }
}
