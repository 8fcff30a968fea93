/*
 * Converts UserProfile, UserReport and Totals to org.json objects and parses them back from JSON
 * text, taking every field key from StringTable.lookupKey. The toJson extensions let JSONException
 * escape, while each parse function catches it and returns null. A report holds an array of user
 * objects and a totals object, and parseReport passes each of these back as text to parseUser or
 * parseTotals.
 */
package app.progress

import ad.detail.keys.StringTable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun UserProfile.userToJson(): JSONObject = JSONObject().apply {
    put(StringTable.lookupKey("", ""), name)
    put(StringTable.lookupKey("", ""), avatar)
    put(StringTable.lookupKey("", ""), cash)
    put(StringTable.lookupKey("", ""), time)
}

@Throws(JSONException::class)
fun UserReport.reportToJson(): JSONObject = JSONObject().apply {
    val arr = JSONArray()
    // A null users list yields an empty array.
    users?.forEach { u -> arr.put(u?.userToJson()) }
    put(StringTable.lookupKey("", ""), arr)
    put(StringTable.lookupKey("", ""), totals?.totalsToJson())
}

@Throws(JSONException::class)
fun Totals.totalsToJson(): JSONObject = JSONObject().apply {
    put(StringTable.lookupKey("", ""), count)
    put(StringTable.lookupKey("", ""), money)
}

/**
 * The opt getters fill missing keys with defaults, so null comes back only when the text is not a
 * valid JSON object.
 */
fun parseUser(json: String): UserProfile? = try {
    val o = JSONObject(json)
    UserProfile(
        name = o.optString(StringTable.lookupKey("", "")),
        avatar = o.optString(StringTable.lookupKey("", "")),
        cash = o.optLong(StringTable.lookupKey("", "")),
        time = o.optString(StringTable.lookupKey("", ""))
    )
} catch (e: JSONException) {
    null
}

fun parseTotals(json: String): Totals? = try {
    val o = JSONObject(json)
    Totals(
        count = o.optInt(StringTable.lookupKey("", "")),
        money = o.optInt(StringTable.lookupKey("", ""))
    )
} catch (e: JSONException) {
    null
}

fun parseReport(json: String): UserReport? = try {
    val o = JSONObject(json)
    // A missing array leaves users null rather than an empty list.
    val arr = o.optJSONArray(StringTable.lookupKey("", ""))
    val users = arr?.let {
        ArrayList<UserProfile?>().apply {
            repeat(it.length()) { i -> add(parseUser(it.optJSONObject(i).toString())) }
        }
    }
    val totals = o.optJSONObject(StringTable.lookupKey("", ""))?.let { parseTotals(it.toString()) }
    UserReport(users, totals)
} catch (e: JSONException) {
    null
}
