package app.wallet

import ad.detail.keys.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun parseContentPayload(json: String?): ContentPayload? = try {
    ContentPayload(JSONObject(json ?: "").optString(StringDecoder.lookupKey("", "")))
} catch (e: JSONException) {
    null
}

fun parseApiResponse(json: String?): ApiResponse? = try {
    JSONObject(json ?: "").run {
        ApiResponse(
            optInt(StringDecoder.lookupKey("", "")),
            optString(StringDecoder.lookupKey("", "")),
            parseContentPayload(optJSONObject(StringDecoder.lookupKey("", ""))?.toString())
        )
    }
} catch (e: JSONException) {
    null
}

fun ContentPayload.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.lookupKey("", ""), content)
}

fun ApiResponse.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.lookupKey("", ""), code)
    put(StringDecoder.lookupKey("", ""), msg)
    put(StringDecoder.lookupKey("", ""), data?.toJson())
}
