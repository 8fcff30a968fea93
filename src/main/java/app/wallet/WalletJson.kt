/*
 * Converts TaskProgress, CoinBalance and WithdrawState to and from org.json objects, taking every
 * key from StringDecoder.lookupKey. The data nests as CoinBalance, then a list of WithdrawState,
 * each with an optional TaskProgress, so each pair of functions calls the next one down that
 * chain. Parsers return null on JSONException, while missing fields fall back to the opt getters'
 * defaults.
 */
package app.wallet

import ad.detail.keys.StringDecoder
import org.json.JSONArray
import org.json.JSONObject

fun TaskProgress.pageToJson(): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.lookupKey("", ""), flag)
        put(StringDecoder.lookupKey("", ""), viewCount)
        put(StringDecoder.lookupKey("", ""), needViewCount)
        put(StringDecoder.lookupKey("", ""), loginDay)
        put(StringDecoder.lookupKey("", ""), needLoginDays)
        put(StringDecoder.lookupKey("", ""), canWithDraw)
    }
}
fun CoinBalance.chapterToJson(): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.lookupKey("", ""), coin)
        val sectionsArray = JSONArray()
        // A null list still writes an empty array.
        list?.forEach { sectionsArray.put(it?.sectionToJson()) }
        put(StringDecoder.lookupKey("", ""), sectionsArray)
        put(StringDecoder.lookupKey("", ""), updateTime)
    }
}
fun WithdrawState.sectionToJson(): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.lookupKey("", ""), coin)
        put(StringDecoder.lookupKey("", ""), remain)
        put(StringDecoder.lookupKey("", ""), additional?.pageToJson())
    }
}
fun pageFromJson(json: String?): TaskProgress? {
    return try {
        // A null input becomes an empty string, which org.json rejects with JSONException, so the
        // function returns null.
        val obj = JSONObject(json ?: "")
        TaskProgress(
            flag = obj.optString(StringDecoder.lookupKey("", "")),
            viewCount = obj.optInt(StringDecoder.lookupKey("", "")),
            needViewCount = obj.optInt(StringDecoder.lookupKey("", "")),
            loginDay = obj.optInt(StringDecoder.lookupKey("", "")),
            needLoginDays = obj.optInt(StringDecoder.lookupKey("", "")),
            canWithDraw = obj.optBoolean(StringDecoder.lookupKey("", ""))
        )
    } catch (e: org.json.JSONException) {
        null
    }
}
fun chapterFromJson(json: String?): CoinBalance? {
    return try {
        val obj = JSONObject(json ?: "")
        val coinVal = obj.optInt(StringDecoder.lookupKey("", ""))
        val arr = obj.optJSONArray(StringDecoder.lookupKey("", ""))
        val listVal = arr
            ?.let { a ->
                mutableListOf<WithdrawState?>().apply {
                    for (i in 0 until a.length()) {
                        // Each element is serialized and parsed again by sectionFromJson, and a
                        // failed parse adds null, so the list keeps the array's length and order.
                        this += sectionFromJson(a.optJSONObject(i).toString())
                    }
                }
            }
        val upd = obj.optString(StringDecoder.lookupKey("", ""))
        CoinBalance(coinVal, listVal, upd)
    } catch (e: org.json.JSONException) {
        null
    }
}
fun sectionFromJson(json: String?): WithdrawState? {
    return try {
        val obj = JSONObject(json ?: "")
        WithdrawState(
            coin = obj.optInt(StringDecoder.lookupKey("", "")),
            remain = obj.optInt(StringDecoder.lookupKey("", "")),
            additional = pageFromJson(obj.optJSONObject(StringDecoder.lookupKey("", ""))?.toString())
        )
    } catch (e: org.json.JSONException) {
        null
    }
}
