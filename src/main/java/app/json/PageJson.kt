/*
 * Converts NoviceAwardDayTask to and from a JSONObject, using a key from lookupKey for each of its
 * ten fields. pageFromJson reads with opt getters, so a missing key gives 0, false or an empty
 * string rather than failing, while toJson writes every field.
 */
package app.json

import ad.detail.keys.StringDecoder.lookupKey
import org.json.JSONException
import org.json.JSONObject

/** Returns null when [json] is not valid JSON. */
fun pageFromJson(json: String?): NoviceAwardDayTask? = try {
    // A null input becomes an empty string, which JSONObject rejects with JSONException, so null
    // input also returns null.
    val resultJson = JSONObject(json ?: "")
    // Arguments are positional, so their order must match the constructor's parameter order.
    NoviceAwardDayTask(
        resultJson.optInt(lookupKey("", "")),
        resultJson.optInt(lookupKey("", "")),
        resultJson.optInt(lookupKey("", "")),
        resultJson.optBoolean(lookupKey("", "")),
        resultJson.optInt(lookupKey("", "")),
        resultJson.optString(lookupKey("", "")),
        resultJson.optInt(lookupKey("", "")),
        resultJson.optInt(lookupKey("", "")),
        resultJson.optBoolean(lookupKey("", "")),
        resultJson.optInt(lookupKey("", "")),
    )
} catch (e: JSONException) {
    null
}

/**
 * Declares the exception for Java callers, since put can throw JSONException.
 */
@Throws(JSONException::class)
fun NoviceAwardDayTask.toJson(): JSONObject = JSONObject().apply {
    put(lookupKey("", ""), id)
    put(lookupKey("", ""), day)
    put(lookupKey("", ""), dayMode)
    put(lookupKey("", ""), lockStatus)
    put(lookupKey("", ""), taskType)
    put(lookupKey("", ""), taskName)
    put(lookupKey("", ""), taskProgressTotal)
    put(lookupKey("", ""), taskProgressCurrent)
    put(lookupKey("", ""), taskReceive)
    put(lookupKey("", ""), taskReward)
}
