/*
 * Converts JSON text to ApiResponse and Timestamp and back. Parsers return null on malformed input
 * instead of throwing.
 */
package app.sync

import org.json.JSONException
import org.json.JSONObject
import ad.detail.keys.StringDecoder

/**
 * A missing or non-numeric key gives 0 through optLong, not null.
 */
fun parseTimestamp(json: String): Timestamp? {
    return try {
        val o = JSONObject(json)
        Timestamp(
            timestamp = o.optLong(StringDecoder.lookupKey("", ""))
        )
    } catch (_: JSONException) {
        null
    }
}

fun parseResponse(json: String): ApiResponse? {
    return try {
        val o = JSONObject(json)
        // A missing code or msg falls back to 0 or an empty string. Data that is absent or not an
        // object leaves data null.
        ApiResponse(
            code = o.optInt(StringDecoder.lookupKey("", "")),
            msg = o.optString(StringDecoder.lookupKey("", "")),
            data = o.optJSONObject(StringDecoder.lookupKey("", ""))
                ?.toString()
                ?.let(::parseTimestamp)
        )
    } catch (e: JSONException) {
        null
    }
}

@Throws(JSONException::class)
fun Timestamp.timestampToJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.lookupKey("", ""), this@timestampToJson.timestamp)
}

/**
 * org.json removes a key put with null, so a null data is left out.
 */
@Throws(JSONException::class)
fun ApiResponse.responseToJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.lookupKey("", ""), this@responseToJson.code)
    put(StringDecoder.lookupKey("", ""), this@responseToJson.msg)
    put(StringDecoder.lookupKey("", ""), this@responseToJson.data?.timestampToJson())
}
