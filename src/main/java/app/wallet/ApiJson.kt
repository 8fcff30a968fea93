/*
 * Converts ApiResponse and ContentPayload to and from org.json objects, and builds and posts
 * request bodies; parseApiResponse turns its nested object back into text for parseContentPayload.
 */
package app.wallet

import ad.detail.keys.StringDecoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Null or malformed text ends in JSONException, so the parser returns null instead of throwing.
 */
fun parseContentPayload(json: String?): ContentPayload? = try {
    ContentPayload(JSONObject(json ?: "").optString(StringDecoder.lookupKey("", "")))
} catch (e: JSONException) {
    null
}

fun parseApiResponse(json: String?): ApiResponse? = try {
    JSONObject(json ?: "").run {
        // Absent fields take the opt defaults, and an absent nested object gives null data.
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
    // org.json's put removes the key when data is null.
    put(StringDecoder.lookupKey("", ""), data?.toJson())
}

/** A JSON call's body: the text as its one form field. */
fun String.toApiPayload(mediaType: String?): Map<String, Any> = mapOf((mediaType ?: "") to this)

/** Posts [payload] to [api] and answers the text of the answer. */
fun fetchApiResponse(api: String, payload: Map<String, Any>) =
    remote.ApiFlow.fromRequest(http.RequestBuilder.create(api).withParams(payload), app.ads.interstitial.ApiTypeResolver.resolve(String::class.java))
