/*
 * Converts a TaskDeepLink to and from a JSON object, taking each field name from
 * StringTable.lookupKey at call time.
 */
package app.ads.codec

import ad.detail.keys.StringTable
import org.json.JSONException
import org.json.JSONObject

object ConfigJson {
    @JvmStatic
    fun parse(json: String?): TaskDeepLink? {
        return try {
            // A null input becomes empty text, which JSONObject rejects with JSONException, so
            // parse returns null for null as well as for malformed input.
            val jsonObject = JSONObject(json ?: "")
            // Arguments are passed by position, so their order must match the TaskDeepLink
            // constructor; optString gives an empty string for any absent key.
            TaskDeepLink(
                jsonObject.optString(StringTable.lookupKey("", "")),
                jsonObject.optString(StringTable.lookupKey("", "")),
                jsonObject.optString(StringTable.lookupKey("", "")),
                jsonObject.optString(StringTable.lookupKey("", "")),
                jsonObject.optString(StringTable.lookupKey("", ""))
            )
        } catch (e: JSONException) {
            null
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toJson(taskDeepLink: TaskDeepLink): JSONObject {
        // Unlike in parse, exceptions from put are not caught here, so they reach the caller.
        return JSONObject().apply {
            put(StringTable.lookupKey("", ""), taskDeepLink.deepLink)
            put(StringTable.lookupKey("", ""), taskDeepLink.coverUrl)
            put(StringTable.lookupKey("", ""), taskDeepLink.linkUrl)
            put(StringTable.lookupKey("", ""), taskDeepLink.channel)
            put(StringTable.lookupKey("", ""), taskDeepLink.taskId)
        }
    }
}
